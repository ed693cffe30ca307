package com.jalvaza.androidDrs.ACCore;

import com.jalvaza.androidDrs.DrsLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DrsEncrypt {

	private static final String TAG = "DrsEncrypt";
	
	private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final String MESSAGEDIGEST_ALGORITHM = "MD5";
	private static final String CIPHER_ALGORITHM = "AES";
	
	private final String ID = "DRSMobile-" + TAG;
	
	private SecretKey _secretKey = null;
	private IvParameterSpec _ivParameterSpec = null;
	private byte[] _rawSecretKey = null;//16-byte value used as the IV
	
	/**
	 * Constructor
	 * @param password - password whose MD5 digest becomes the AES key
	 * @param rawSecretKey - 16-byte value used as the IV
	 */
	public DrsEncrypt(String password, byte[] rawSecretKey) {
		
		if (rawSecretKey.length != 16) {
			DrsLog.e(TAG, "key length is not correct (must be 16)");
			return;
		}
		
		byte[] passwordKey = encodeDigest(password);
		                                  
		if (passwordKey == null) {
			DrsLog.e(TAG, "passwordKey is null");
			return;
		}
		
		_rawSecretKey = rawSecretKey;
		
		//set up the encrypt operation
		_secretKey = new SecretKeySpec(passwordKey, CIPHER_ALGORITHM);

		//initialize the IV parameters based on the key
		_ivParameterSpec = new IvParameterSpec(_rawSecretKey);
	}
	
	public byte[] Encrypt(byte[] data)
	{
		return Encrypt(true, data);
	}
	
	public byte[] Encrypt(byte[] data, int offset, int len)
	{
		return EncryptCore(data, offset, len);
	}
	
	/**
	 * Encrypt data
	 * @param addIdentifyString - false encrypts the data as a single block without the ID header
	 * @param data - data to be encrypted
	 * @return encrypted data, or null on failure
	 */
	public byte[] Encrypt(boolean addIdentifyString, byte[] data) {
		
		if (!addIdentifyString) {
			//do only regular encryption, without header and blocks
			return EncryptCore(data);
		}
		
		//convert ID into binary
		byte[] identifyStr;
		
		try {
			identifyStr = ID.getBytes("UTF-8");
		} catch (Exception e) {
			DrsLog.e(TAG, "Failed to transform ID into binary", e);
			return null;
		}
		
		//prepare the encrypted data
		//ID - 20 bytes
        //version# - 4 bytes
        //number of blocks - 4 bytes
		//block - (4 bytes + variable length)..N/A for version 0
        //..... 
        //block - (4 bytes + variable length)

		//we set the block size to be 200 kb
		final int BLOCK_SIZE = 200 * 1024; 
		
		int blockCtInt = (int)Math.ceil((double)data.length/BLOCK_SIZE); //NOTE: blocks sizes are calculated in bytes, not KB.

		byte[] headerData = new byte[100 * 1024]; //this is enough space for all header info
		int index = 0;
		int version = 1;
		
		//copy ID
		System.arraycopy(identifyStr, 0, headerData, index, identifyStr.length);
		index += identifyStr.length;
		
		//copy version# - version 1
		byte[] versionArray = intToByteArray(version);
		System.arraycopy(versionArray, 0, headerData, index, versionArray.length);
		index += versionArray.length;
		
		//copy block count
		byte[] blockCtArray = intToByteArray(blockCtInt);
		System.arraycopy(blockCtArray, 0, headerData, index, blockCtArray.length);
		index += blockCtArray.length;

		//each block is segmented
		ArrayList<byte[]> segments = new ArrayList<byte[]>(); //list of blocklen/block1/blocklen/block2/...
		int offset = 0;
		while(offset < data.length)
		{
			final int maxLen = 200*1024;// max amount of data that will go into a block
			int blockLength;
			byte[] enData;
			nextBlock:
			{
				int bytesLeft = data.length - offset;
				if(bytesLeft < maxLen)
				{
					//if there is not enough for one block left than take whatever is left
					blockLength = bytesLeft;	
				}
				else
				{
					//default case
					blockLength = maxLen;
				}
				enData = EncryptCore(data, offset, blockLength);
			}
			offset += blockLength; //advance current position
			if(enData == null) 
			{
				return null;
			}
			byte[] headerSegment = new byte[4]; //length of block
			byte[] blocklenArray = intToByteArray(enData.length);
			System.arraycopy(blocklenArray, 0, headerSegment, 0, headerSegment.length);
			segments.add(headerSegment);
			segments.add(enData);
		}// end of while	
		
		//concatenate all data
		int enLen = index;//position is also the size
		for(int i = 0; i < segments.size(); i++)
		{
			byte[] segment = segments.get(i);
			enLen += segment.length;
		}

		byte[] encryptedData = new byte[enLen];
		enLen = index;
		System.arraycopy(headerData, 0, encryptedData, 0, index);
		index = 0;
		for(int i = 0; i < segments.size(); i++)
		{
			byte[] segment = segments.get(i);
			System.arraycopy(segment, 0, encryptedData, enLen + index, segment.length);			
			index += segment.length;
			segments.set(i, null); //allow gc
		}
		return encryptedData;
	}
	
	//do encryption
	private byte[] EncryptCore(byte[] data) 
	{
		return EncryptCore(data, 0, data.length);
	}
	
	private byte[] EncryptCore(byte[] data, int start, int len) {
		
		Cipher cipher = null;
		
		try {
			cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
		} catch (NoSuchAlgorithmException e) {
			DrsLog.e(TAG, "No such algorithm "+CIPHER_ALGORITHM, e);
		} catch (NoSuchPaddingException e) {
			DrsLog.e(TAG, "No such padding PKCS5", e);
		} catch (Exception e) {
			DrsLog.e(TAG, "Unknown exception", e);
		}
		
		if (cipher == null || _secretKey == null || _ivParameterSpec == null) {
			DrsLog.e(TAG, "intialization is not complete");
			return null;
		}
		
		try {
			cipher.init(Cipher.ENCRYPT_MODE, _secretKey, _ivParameterSpec);
		} catch (InvalidKeyException e) {
			DrsLog.e(TAG, "Invalid key", e);
			return null;
		} catch (InvalidAlgorithmParameterException e) {
			DrsLog.e(TAG, "Invalid algorithm "+ CIPHER_ALGORITHM, e);
			return null;
		} catch (Exception e) {
			DrsLog.e(TAG, "Unknown exception", e);
			return null;
		}
		
		//get encrypted data
		byte[] encryptedData = null;
		
		try {
			encryptedData = cipher.doFinal(data, start, len);
		} catch (IllegalBlockSizeException e) {
			DrsLog.e(TAG, "Illegal block size", e);
			return null;
		} catch (BadPaddingException e) {
			DrsLog.e(TAG, "Bad padding", e);
			return null;
		} catch (Exception e) {
			DrsLog.e(TAG, "Unknown exception", e);
			return null;
		}
		
		return encryptedData;
		
	}
	
	/**
	 * Get EncryptStream
	 * @param ostream - encrypted data is written here
	 * @return encrypting stream, or null on failure
	 */
	public CipherOutputStream GetEncryptStream(OutputStream ostream) {
		Cipher cipher = null;
		
		try {
			cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
		} catch (NoSuchAlgorithmException e) {
			DrsLog.e(TAG, "No such algorithm "+CIPHER_ALGORITHM, e);
		} catch (NoSuchPaddingException e) {
			DrsLog.e(TAG, "No such padding PKCS5", e);
		} catch (Exception e) {
			DrsLog.e(TAG, "Unknown exception", e);
		}
		
		if (cipher == null || _secretKey == null || _ivParameterSpec == null) {
			DrsLog.e(TAG, "intialization is not complete");
			return null;
		}
		
		try {
			cipher.init(Cipher.ENCRYPT_MODE, _secretKey, _ivParameterSpec);
		} catch (InvalidKeyException e) {
			DrsLog.e(TAG, "Invalid key", e);
			return null;
		} catch (InvalidAlgorithmParameterException e) {
			DrsLog.e(TAG, "Invalid algorithm "+ CIPHER_ALGORITHM, e);
			return null;
		} catch (Exception e) {
			DrsLog.e(TAG, "Unknown exception", e);
			return null;
		}
		
		CipherOutputStream strm = new CipherOutputStream(ostream, cipher);
		
		return strm;
	}
	
	/**
	 * Get decrypting inputstream
	 * @param istream - copy encrypted data from here
	 * @return - stream of decrypted data, or null on failure
	 */
	public CipherInputStream GetDecryptStream(InputStream istream) {
		Cipher cipher = null;
		
		try {
			cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
		} catch (NoSuchAlgorithmException e) {
			DrsLog.e(TAG, "No such algorithm "+CIPHER_ALGORITHM, e);
		} catch (NoSuchPaddingException e) {
			DrsLog.e(TAG, "No such padding PKCS5", e);
		} catch (Exception e) {
			DrsLog.e(TAG, "Unknown exception", e);
		}
		
		if (cipher == null || _secretKey == null || _ivParameterSpec == null) {
			DrsLog.e(TAG, "intialization is not complete");
			return null;
		}
		
		try {
			cipher.init(Cipher.DECRYPT_MODE, _secretKey, _ivParameterSpec);
		} catch (InvalidKeyException e) {
			DrsLog.e(TAG, "Invalid key", e);
			return null;
		} catch (InvalidAlgorithmParameterException e) {
			DrsLog.e(TAG, "Invalid algorithm "+ CIPHER_ALGORITHM, e);
			return null;
		} catch (Exception e) {
			DrsLog.e(TAG, "Unknown exception", e);
			return null;
		}
		
		
		CipherInputStream strm = new CipherInputStream(istream, cipher);
		
		return strm;
	}

	//converts an integer into an array of 4 bytes. 
    //Lower address byte contains the most significant bits. 
    private static final byte[] intToByteArray(int value) {
            return new byte[] {
                    (byte)(value >>> 24),
                    (byte)(value >>> 16),
                    (byte)(value >>> 8),
                    (byte)value};
    }
    
    private static final int byteArrayToInt(byte[] b) {
    	
    	return (b[0] << 24) + 
               ((b[1] & 0xFF) << 16) + 
               ((b[2] & 0xFF) << 8) + 
               (b[3] & 0xFF);

    }
	    
	/**
	 * Decrypt
	 * @param encryptedData - encrypted data, either with the ID header (version 1) or without it;
	 * data without the header is sent directly to DecryptCore, where version 0 is assumed.
	 * 
	 * @return decrypted data, or null on failure
	 */
	public byte[] Decrypt(byte[] encryptedData) {
		
		//convert ID into binary
		byte[] identifyStr;
		
		try {
			identifyStr = ID.getBytes("UTF-8");
		} catch (Exception e) {
			DrsLog.e(TAG, "Failed to transform ID into binary", e);
			return null;
		}
		
		//show data is in version 1 format or it is not
		boolean isVersion = false;
		
		if (encryptedData.length >= identifyStr.length) {
			isVersion = true;	
			for (int i=0; i<identifyStr.length; ++i) {
				if (encryptedData[i] != identifyStr[i]) {
					isVersion = false;
					break;
				}
			}
		}
		
		if (isVersion == false) {//old version use directly
			return DecryptCore(encryptedData);
		}			
	
		/*
		 * Notes for Version 1
		 * The length of data to be encrypted is used to calculate the # of blocks
		 * Max block size is used to determine how much data will fit in each block. Currently 200 kb
		 * Block header contains length of the encrypted data in that block and precedes each block 
		 */
		
		int index = identifyStr.length;
		
		byte[] smallByte = new byte[4];
		if (encryptedData.length - index < 4) {
			DrsLog.e(TAG, "Decrypt: encryptedData length too short");
			return null;
		}	
		System.arraycopy(encryptedData, index, smallByte, 0, 4);
		index += 4;
		int version = byteArrayToInt(smallByte);
		
        if (encryptedData.length - index < 4) {
            DrsLog.e(TAG, "Decrypt: encryptedData length too short");
            return null;
        }	
        System.arraycopy(encryptedData, index, smallByte, 0, 4);
        int blockCt = 0;
        blockCt = byteArrayToInt(smallByte);
        index += 4;
        if (blockCt < 0) {
        	 DrsLog.e(TAG, "Decrypt: blockCt=" + blockCt);
        	 return null;
        }
        ArrayList<byte[]> decryptedData = new ArrayList<byte[]>();
        int datalen = 0;
        while(index < encryptedData.length)
        {
        	//read data len
	        if (encryptedData.length - index < 4) {
	            DrsLog.e(TAG, "Decrypt: encryptedData length too short");
	            return null;
	        }	
	        System.arraycopy(encryptedData, index, smallByte, 0, 4);
	        index += 4;
	        int len = byteArrayToInt(smallByte);
			byte[] dec = DecryptCore(encryptedData, index, len);
			index += len;
			if(dec == null) 
			{
				return null;
			}
			datalen += dec.length;
			decryptedData.add(dec);
        }
        byte[] totalDecryptedData = new byte[datalen];
		index = 0;
		for(int i = 0; i < decryptedData.size(); i++)
		{
			byte[] bytes = decryptedData.get(i);
			System.arraycopy(bytes, 0, totalDecryptedData, index, bytes.length);			
			index += bytes.length;
			decryptedData.set(i, null); //allow gc
		}
		decryptedData.clear(); //allow gc
		return totalDecryptedData;
	}
	
	//do decryption of data without the version header (version 0)
	private byte[] DecryptCore(byte[] encryptedData) 
	{
		return DecryptCore(encryptedData, 0, encryptedData.length);
	}
	
	//do decryption
	private byte[] DecryptCore(byte[] encryptedData, int offset, int len) 
	{
		Cipher cipher = null;
		
		try {
			cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
		} catch (NoSuchAlgorithmException e) {
			DrsLog.e(TAG, "No such algorithm "+CIPHER_ALGORITHM, e);
		} catch (NoSuchPaddingException e) {
			DrsLog.e(TAG, "No such padding PKCS5", e);
		} catch (Exception e) {
			DrsLog.e(TAG, "Unknown exception", e);
		}		
		
		if (cipher == null || _secretKey == null || _ivParameterSpec == null) {
			DrsLog.e(TAG, "intialization is not complete");
			return null;
		}
		
		try {
			cipher.init(Cipher.DECRYPT_MODE, _secretKey, _ivParameterSpec);
		} catch (InvalidKeyException e) {
			DrsLog.e(TAG, "Invalid key", e);
			return null;
		} catch (InvalidAlgorithmParameterException e) {
			DrsLog.e(TAG, "Invalid algorithm "+ CIPHER_ALGORITHM, e);
			return null;
		} catch (Exception e) {
			DrsLog.e(TAG, "Unknown exception", e);
			return null;
		}
		
		//get decrypted data
		byte[] decryptedData = null;
		
		try {
			decryptedData = cipher.doFinal(encryptedData, offset, len);
			
		} catch (IllegalBlockSizeException e) {
			DrsLog.e(TAG, "Illegal block size", e);
			return null;
		} catch (BadPaddingException e) {
			DrsLog.e(TAG, "Bad padding", e);
			return null;
		} catch (Exception e) {
			DrsLog.e(TAG, "Unknown exception", e);
			return null;
		}
		
		return decryptedData;	
	}

	private byte[] encodeDigest(String password) {
		
		MessageDigest messageDigest = null;
		byte[] digestByte =null;
		
		//calculate the digest
		try {
			messageDigest = MessageDigest.getInstance(MESSAGEDIGEST_ALGORITHM);
			digestByte = messageDigest.digest(password.getBytes("US-ASCII"));
		} catch (NoSuchAlgorithmException e) {
			DrsLog.e(TAG, "No such algorithm "+ MESSAGEDIGEST_ALGORITHM, e);
			return null;
		} catch (Exception e) {
			DrsLog.e(TAG, "Unknown exception", e);
			return null;
		}
		
		return digestByte;
	}

}
