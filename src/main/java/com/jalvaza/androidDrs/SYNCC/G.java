/*
 * Constants shared by the sync package: small PID values, visit-type (CVT_) numbers, negative
 * error codes, the log tag and the text encoding. Engine passes CVT_BASIC_INFO as the visit part
 * of DrsConvert.getLong to look up a patient's header record. It also uses TAG for logging and ENC
 * as the charset of the stream returned by getWriteStream.
 */
package com.jalvaza.androidDrs.SYNCC;

import com.jalvaza.androidDrs.SD_Helper.EncodingHelper;

public class G {
	/**
	 * PID_PREFERENCE_OLD and PID_GLOBALTEMPLATE share the value 5, so code that only has the
	 * number cannot tell them apart.
	 */
	public static final int PID_PREFERENCE = 3;
	public static final int PID_PREFERENCE_OLD = 5;
	public static final int PID_GLOBALTEMPLATE = 5;
	public static final int PID_KUSURI = 6;
	public static final int PID_NOMIKATA = 7;
	public static final int PID_BYOUMEI = 8;
	public static final int PID_SHOHOUORDERSETTING = 9;// 処方オーダリング設定のデータを格納する場所
	public static final int PID_USERDBF = 10;

	public static final int CVT_KEIKA_MOD = 1001;
	public static final int CVT_GLOBAL_SHOKEN_LIST = 20101;
	public static final int CVT_BASIC_INFO= 101;//患者台帳
	public static final int CVT_NULL_CDT= 102;//未記載経過 CDT
	public static final int CVT_ONDOBAN=105;//温度板
	public static final int CVT_TODAY=103;//本日の患者画面
	public static final int CVT_SHOKEN_LIST = 104;//食品情報検索結果を一時的に格納する場所の入外番号
	
	/**
	 * Error codes are all negative and not contiguous. Engine.writeComeh separately returns -1
	 * when an exception is thrown.
	 */
	public static final int ERR_QUERYSS_FAILED = -2;
	public static final int ERR_PREPARE_SECURE_SESSION_FAILED = -3;
	public static final int ERR_NODATA = -4;
	public static final int ERR_SOCKET_SEND_FAIL = -5;
	public static final int ERR_SOCKET_CLOSED = -6;
	public static final int ERR_DATA_NOT_COMPLETED = -7;
	public static final int ERR_NO_NETWORK = -8;
	public static final int ERR_NOT_LOGIN = -9;
	public static final int ERR_TIMEOUT = -12;
	public static final int ERR_TIME_DIFFERENT = -14;
	public static final int ERR_VER_OUTDATED = -20;
	public static final int ERR_SYNC_CANCELED = -21;
	public static final int ERR_PREPARE_CONNECTION_FAILED = -22;
	
	public static final String TAG = "SYNCC";
	public static final int ID = 10;
	/**
	 * Evaluated once when the class loads. KusuriParser encodes its tags with it at load time as
	 * well.
	 */
	public static final String ENC=EncodingHelper.EncodingHelper_01.Get_xml_encode_string_01();
	public static final String VER_STR="1.3.0924.9";

}
