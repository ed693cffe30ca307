/*
 * Extends the progress counts with the sync's result and moves those counts three ways: Save and
 * Load write and read a version-1 archive record, and readFromServer decodes a server reply. Save
 * and Load must keep the same field order. The server layout differs, carrying numPid_SyncRange
 * and no finished counts.
 */
package com.jalvaza.androidDrs.SYNCC;

import com.jalvaza.androidDrs.ACCore.DrsArchive;
import com.jalvaza.androidDrs.DrsLog;
import com.jalvaza.androidDrs.SyncProgressInfo;

public class SyncResultInfo extends SyncProgressInfo {
	// 現在のバージョン
	public static final int CUR_VER = 1;
	
	public int errorCode = 0;// 同期のエラーコード
	public String SSPcName = "";//レセコンpc名
	public int dateXmlCount = 0;
	// バックグラウンド同期、false=フォアグラウンド同期
	public boolean isBackgroundSync = false;
	
	// 同期開始時のタイム
	public long timeMillis = 0;
	
	public SyncResultInfo(){
		super();
	}
	
	/**
	 * An error code of zero is success; any other value is failure.
	 */
	public boolean success(){
		return errorCode == 0;
	}
	
	/**
	 * 保存する
	 */
	public int Save(DrsArchive aca) {
		// The version goes first so Load can reject older records before reading any count.
		aca.WriteInt(CUR_VER); // 現在のバージョン

		aca.WriteInt(this.numPid); // 対象患者数
		aca.WriteInt(this.numCvt); // 対象カルテ数

		aca.WriteInt(this.numTotal); // 短期/中長期、短期中長期
		aca.WriteInt(this.numImp); // 生データ/受信
		aca.WriteInt(this.numExp); // 生データ/送信
		aca.WriteInt(this.numDel); // 期限切れデータ数
		aca.WriteInt(this.numSync); // 重複データ数
		aca.WriteInt(this.numImpFinished); // 変換/受信
		aca.WriteInt(this.numExpFinished); // 変換/送信
		aca.WriteInt(this.numDelFinished); // 期限切れ削除数
		aca.WriteString(this.strSyncOp); // 同期動作
		
		return 0;
	}

	/**
	 * 読み込む。バージョンが1未満なら1を返す。
	 */
	public int Load(DrsArchive aca) {
		int nVer = aca.ReadInt();
		// Nothing past the version is read then, so all fields keep their values.
		if (nVer < 1)
			return 1;

		numPid = aca.ReadInt(); //対象患者数
		numCvt = aca.ReadInt(); //対象カルテ数
		
		numTotal = aca.ReadInt(); // 短期/中長期、短期中長期
		numImp= aca.ReadInt(); // 生データ/受信
		numExp = aca.ReadInt(); // 生データ/送信
		numDel = aca.ReadInt(); //期限切れデータ数
		numSync = aca.ReadInt(); // 重複データ数
		numImpFinished = aca.ReadInt(); // 変換/受信
		numExpFinished = aca.ReadInt(); // 変換/送信
		numDelFinished = aca.ReadInt(); // 期限切れ削除数
		
		strSyncOp = aca.ReadString();	
		return 0;
	}
	
	public int readFromServer(byte[] bytes){
		try{
			int pos = 0;
			int ver = DrsConvert.getInt32(bytes, pos);
			// Returns 0, the same value as success, with every field left unchanged.
			if(ver < 1){
				return 0;
			}
			// Each field is a 4-byte int, so pos grows by 32 / 8 = 4 per field.
			pos += Integer.SIZE / Byte.SIZE;
			
			numPid_SyncRange = DrsConvert.getInt32(bytes, pos);
			pos += Integer.SIZE / Byte.SIZE;
			
			numPid = DrsConvert.getInt32(bytes, pos);
			pos += Integer.SIZE / Byte.SIZE;
			
			numCvt = DrsConvert.getInt32(bytes, pos);
			pos += Integer.SIZE / Byte.SIZE;
			
			numTotal = DrsConvert.getInt32(bytes, pos);
			pos += Integer.SIZE / Byte.SIZE;
			
			numImp = DrsConvert.getInt32(bytes, pos);
			pos += Integer.SIZE / Byte.SIZE;
			
			numExp = DrsConvert.getInt32(bytes, pos);
			pos += Integer.SIZE / Byte.SIZE;
			
			numDel = DrsConvert.getInt32(bytes, pos);
			pos += Integer.SIZE / Byte.SIZE;
			
			numSync = DrsConvert.getInt32(bytes, pos);
			pos += Integer.SIZE / Byte.SIZE;
			
			// After ten ints the length sits at offset 36 and the text starts at 40.
			int strLen = DrsConvert.getInt32(bytes, pos);
			pos += Integer.SIZE / Byte.SIZE;
			
			// A negative or too-long length throws and the catch returns -1, with the counts
			// already read left updated.
			byte[] sbyte = new byte[strLen];
			System.arraycopy(bytes, pos, sbyte, 0, strLen);
			strSyncOp = new String(sbyte, "UTF-8");
			return 0;
		}catch(Exception e){
			DrsLog.e("SYNCC", "SyncResultInfo.readFromServer() failed", e);
			return -1;
		}
	}

}
