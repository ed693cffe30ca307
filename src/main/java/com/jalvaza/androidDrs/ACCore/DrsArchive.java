/*
 * Builds and parses a binary record as a sequence of length-prefixed blocks: every value is a
 * 4-byte little-endian length followed by that many bytes. Writers append at the cursor into a
 * buffer that grows in 128-byte steps, and GetBinary returns the used part. Readers wrap an
 * existing array and walk the same cursor forward. Ints go out as a 4-byte block (8 bytes in
 * total) and strings as UTF-8 blocks, so values must be read back in the order and types they were
 * written.
 */
package com.jalvaza.androidDrs.ACCore;

import android.util.Log;

public class DrsArchive
{
    // ログ出力時のタグ
    private static final String TAG = "DrsArchive";
    /**
     * Growth step in bytes when a write does not fit the spare capacity.
     */
    private static final int _increase_size = 128;

    // ワークバッファ
    private byte[] _buf;
    /**
     * Next position to read or write; both directions share it.
     */
    private int _cursor;
    /**
     * Number of bytes of valid data in _buf, which is what GetBinary copies out.
     */
    private int _length;
    /**
     * Capacity of _buf, which can exceed _length after growth.
     */
    private int _alloc_length;

    public DrsArchive()
    {
        _buf = null;
        _cursor = 0;
        _length = 0;
        _alloc_length = 0;
    }

    /**
     * Wraps the given array for reading: all of it counts as data and the cursor starts at 0.
     */
    public DrsArchive(byte[] buf)
    {
        _buf = buf;
        _cursor = 0;
        _alloc_length = buf.length;
        _length = buf.length;
    }

    public int GetCursorPos()
    {
        return _cursor;
    }

    /**
     * Returns a copy of only the first _length bytes, leaving out spare capacity.
     */
    public byte[] GetBinary()
    {
        byte[] result = new byte[_length];
        System.arraycopy(_buf, 0, result, 0, _length);
        return result;
    }

    /**************************************************************************/
    /* 低レベルアクセス関連                                                   */
    /**************************************************************************/
    private void WriteCore(byte[] data)
    {
        System.arraycopy(data, 0, _buf, _cursor, data.length);
    }

    /**
     * Copies len bytes at the cursor without moving it. Returns null for a negative length or when
     * fewer than len bytes remain, so callers advance _cursor themselves only after success.
     */
    private byte[] ReadCore(int len)
    {
        if (len < 0 || _cursor < 0 || _length - _cursor < len)
        {
        	// エラー
            return null;
        }
        byte[] result = new byte[len];
        System.arraycopy(_buf, _cursor, result, 0, len);
        return result;
    }

    /**************************************************************************/
    /* intとbyte[]のリトルエンディアン変換                                    */
    /**************************************************************************/
    private static byte[] Int2CSByteArr(int num)
    {
        // Low byte first, e.g. 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
        byte[] result = new byte[]{
            (byte)(num & 0xFF),
            (byte)((num >> 8) & 0xFF),
            (byte)((num >> 16) & 0xFF), 
            (byte)((num >> 24) & 0xFF), 
        };
        return result;
    }

    /**
     * Inverse of Int2CSByteArr for a 4-byte array. Step i shifts arr[3-i] into byte slot 3-i and
     * masks off sign extension, so {0x78, 0x56, 0x34, 0x12} gives 0x12345678.
     */
    private static int CSByteArr2Int(byte[] arr)
    {
        int ret = 0;
        for (int i = 0; i < arr.length; i++)
        {
            int x = arr[3 - i] << (3 - i) * 8;
            switch (i)
            {
                case 0:
                    x = x & 0xFF000000;
                    break;

                case 1:
                    x = x & 0x00FF0000;
                    break;

                case 2:
                    x = x & 0x0000FF00;
                    break;
                case 3:
                    x = x & 0x000000FF;
                    break;
            }
            ret |= x;
        }
        return ret;
    }

    /**************************************************************************/
    /* バイト列の書き込み・読み出し                                           */
    /**************************************************************************/
    public void WriteByteArray(byte[] data)
    {
        // Room is needed for the data plus its 4-byte length prefix. Example: an empty archive
        // writing 10 bytes needs 14, so capacity grows from 0 to 128 and there are no existing
        // bytes to copy.
        if (_alloc_length - _length < data.length + 4)
        {
            // メモリを拡張
            int inc_len = _alloc_length;
            while (inc_len - _length < data.length + 4)
            {
                inc_len += _increase_size;
            }
            byte[] tmp = new byte[inc_len];
            if (_length > 0)
            {
                System.arraycopy(_buf, 0, tmp, 0, _length);
            }
            _buf = tmp;
            _alloc_length = inc_len;
        }
        byte[] len = Int2CSByteArr(data.length);
        WriteCore(len);
        _cursor += len.length;
        _length += len.length;
        WriteCore(data);
        _cursor += data.length;
        _length += data.length;
    }

    public byte[] ReadByteArray()
    {
        // Reads the 4-byte length, then exactly that many bytes; returns null if either part runs
        // past the end of the data.
        byte[] tmp = ReadCore(4);
        if (tmp == null)
        {
            return null;
        }
        _cursor += 4;
        int len = CSByteArr2Int(tmp);
        byte[] result = ReadCore(len);
        if (result == null)
        {
            return null;
        }
        _cursor += len;
        return result;
    }

    /**************************************************************************/
    /* 整数値の書き込み・読み出し                                             */
    /**************************************************************************/
    public void WriteInt(int i)
    {
        byte[] data = Int2CSByteArr(i);
        WriteByteArray(data);
    }

    /**
     * Returns 0 both for a stored 0 and for a missing or wrongly sized block, so a caller cannot
     * tell them apart.
     */
    public int ReadInt()
    {
        byte[] data = ReadByteArray();
        if (data == null || data.length != 4)
        {
            return 0;
        }
        int ret = CSByteArr2Int(data);
        return ret;
    }

    /**************************************************************************/
    /* 文字列の書き込み・読み出し                                             */
    /**************************************************************************/
    public void WriteString(String str)
    {
        byte[] data;
        // Null is written as an empty string, so it reads back as "". If encoding fails, nothing
        // is written and the next read sees the following value.
        if (str == null) {
            str = "";
        }
        try {
            data = str.getBytes("UTF-8");
        } catch (Exception ex) {
            Log.e(TAG, "Failed to transform string into binary", ex);
            return;
        }
        WriteByteArray(data);
    }

    /**
     * If the block cannot be read, the null data makes the String constructor throw, and the catch
     * turns that into a null result.
     */
    public String ReadString()
    {
        byte[] data = ReadByteArray();
        try {
            return new String(data, "UTF-8");
        } catch (Exception ex) {
            return null;
        }
    }


}
