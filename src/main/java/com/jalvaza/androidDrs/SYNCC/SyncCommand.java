package com.jalvaza.androidDrs.SYNCC;

/**
 * 送信コマンド定義
 */
class SyncCommand {
	
	/** データ送信開始 16 */
	public static final short StartSync = 0x0010;
	/** 端末設定設定 48 */
	public static final short SettingSend = 0x0030;
	/** 同期概要情報 32 */
	public static final short SyncSummarySend = 0x0020;
	/** 病床情報設定 64 */
	public static final short BedInfoSend = 0x0040;
	
	/** データ送信 512 */
	public static final short DataSend = 0x0200;
	/** インデックス送信 256 */
	public static final short IndexSend = 0x0100;
	/** インデックス送信完了 1024 */
	public static final short IndexSentFinish = 0x0400;

	/** データ廃棄 599 */
	public static final short DataDelete = 0x0257;
	/** リクエストデータ送信 768 */
	public static final short RequestSend = 0x0300;

	/** ファイル送信 1280 */
	public static final short SendFile = 0x0500;

	/** エラー通知送信 1792 */
	public static final short SendErrMsg = 0x0700;
	
	/** KeepAlive 1568 */
	public static final short KeepAlive = 0x0620;
	/** KeepAlive返信 1569 */
	public static final short KeepAliveReply = 0x0621;

	// ダミーデータ 1536
	public static final short DummyData = 0x0600;
}
