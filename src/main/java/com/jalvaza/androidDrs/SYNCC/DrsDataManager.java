/*
 * Stores synced record data in one local SQLite file and serves it back to the app, keeping each
 * record's payload encrypted with the caller's DrsEncrypt. Construction checks a version file,
 * then builds or upgrades the schema. After that, writeComeh takes each incoming record and routes
 * it by pid and cvisit into the gtmp, person, kusuri, byoumei, userdbf and shokenlist tables, plus
 * the chunked comeh table. Read methods decrypt and reassemble comeh chunks, search the lookup
 * tables, or build a binary index of stored keys. A read-write lock per instance lets reads run
 * together while the write helpers run alone, and each database method opens and closes its own
 * connection.
 */
package com.jalvaza.androidDrs.SYNCC;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.jalvaza.androidDrs.ACCore.DrsEncrypt;
import com.jalvaza.androidDrs.DrsDirectory;
import com.jalvaza.androidDrs.DrsLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DrsDataManager {

	static boolean isOld = false;
	
	/*
	 * Member variables
	 */
	boolean isNeedInitDB = false;
	/**
	 * Schema level set by checkVersion: 3 when the version file is current, 2 when it is missing
	 * or moderately old, and left at 0 when clearData has already scheduled a full rebuild. The
	 * constructor runs initDB2 for any value below 3.
	 */
	int dblv = 0;
	
	/**
	 * Each instance owns its lock, so it orders only calls made through the same DrsDataManager.
	 * Read methods take the shared side and the write helpers take the exclusive side.
	 */
	private ReentrantReadWriteLock lock = null;

	/**
	 * Created on the first parseComeh call and then reused for later SAX parses.
	 */
	DrsXmlUtil xmlUtil = null;
	
	/*
	 * Constructor
	 */
	public DrsDataManager() {
		// The steps run in a fixed order. The folders must exist before the version file is read
		// or written. checkVersion must run before the database file is tested, because it may set
		// isNeedInitDB, set dblv, or delete every file in Folder, including the database.
		lock = new ReentrantReadWriteLock();
		
		new File(Folder).mkdirs();
		new File(MiscFolder).mkdirs();
		
		checkVersion();
		
		File dbfile = new File(Get_dbPath());
		// A missing file or a pending clearData gives a full rebuild of all tables. An existing
		// file at an older schema level gets only the initDB2 upgrade, which keeps its comeh rows
		// other than pid 5.
		if(dbfile.exists()==false || isNeedInitDB) {
			initDB();
			Log.i("SYNCC", "DB initialized");
		}
		else if(dblv<3) {
			initDB2();
		}

		Log.i("SYNCC", "SDData Path=" + Folder);
	}

	/**
	 * Upgrades to schema level 3 without a rebuild. It removes the comeh rows stored for pid 5 and
	 * recreates the gtmp table empty, so template lookups return nothing until writeComeh stores
	 * the templates again.
	 */
	private void initDB2() {
		try {
			SQLiteDatabase db = getWriteDB();
			int n = db.delete(TBL_COMEH, FLD_PID + "=5", null);
			if(n==-1) DrsLog.e("SYNCC", "initDB2 > failed to delete PID=5 from COMEH table");
			createTableForGlobalTemplate(db);
			db.close();
		}catch(Exception ex) {
			DrsLog.e("SYNCC", "initDB2 Exception", ex);
		}
	}
	
	/**
	 * Rebuilds the schema by running Init_db twice, once with the eval flag set and once with it
	 * cleared, then restores the flag's value from entry so callers see no change.
	 */
	private void initDB() {
		
		// Cleared before the first getWriteDB call, because getWriteDB calls initDB again while
		// this flag is set and would otherwise recurse without end.
		isNeedInitDB = false;
		
		// keep previous settings
		boolean b_eval_db = Get_b_eval_db();
		
		// eval DB
		Switch_to_eval_db();
		SQLiteDatabase db = getWriteDB();
		Init_db(db);
		
		// full DB
		Switch_to_full_db();
		db = getWriteDB();
		Init_db(db);
		
		// restore db setting
		Set_b_eval_db(b_eval_db);
	}
	
	/**
	 * Drops person, comeh, kusuri and shokenlist, then creates empty person, comeh, shokenlist and
	 * gtmp tables with their indexes; kusuri is only recreated by writeKusuriData. Any failure is
	 * logged and swallowed, so the constructor carries on even with a partial schema.
	 */
	private void Init_db(SQLiteDatabase db) {
		
		isNeedInitDB = false;
		try {
			db.execSQL("drop table if exists " + TBL_PERSON);
			db.execSQL("drop table if exists " + TBL_COMEH);
			db.execSQL("drop table if exists " + TBL_KUSURI);
			db.execSQL("drop table if exists " + TBL_SHOKENLIST);

			db.execSQL("create table if not exists " + TBL_PERSON + "("
						+ FLD_PID + " integer primary key, "
						+ FLD_PDATA + " BLOB)");
			
			// One record key can own several rows here, one per encrypted chunk of at most
			// MAX_DATA_UNIT plaintext bytes. dcon holds the byte count from the chunk's start to
			// the end of the payload, and readAndDecryptComehData uses it to order and place the
			// chunks.
			db.execSQL("create table if not exists " + TBL_COMEH + "("
						+ AUTO_ID 
						+ FLD_KEY + " int8, "
						+ FLD_PID + " integer, "
						+ FLD_CVT + " integer, "
						+ FLD_DBHNDL + " integer, "
						+ FLD_ST + " integer, "
						+ FLD_UPD + " integer, "
						+ FLD_DCON + " integer, "
						+ FLD_CDATA + " BLOB)");
			db.execSQL("create index if not exists " + IDX_COMEH_PID + " on " 
						+ TBL_COMEH + "(" 
						+ FLD_PID + ")");
			db.execSQL("create index if not exists " + IDX_COMEH_KEY + " on " 
						+ TBL_COMEH + "(" 
						+ FLD_KEY + ")");
			
			// Rows are appended by writeShokenlistData and found by skey in readShokenlistData;
			// deleteOneComehData removes a pid's rows.
			db.execSQL("create table if not exists " + TBL_SHOKENLIST + "("
						+ AUTO_ID 
						+ FLD_PID + " integer, "
						+ FLD_SKEY + " TEXT, "
						+ FLD_SDATA + " TEXT)");
			db.execSQL("create index if not exists " + IDX_SHOKENLIST_PID + " on " 
					+ TBL_SHOKENLIST + "(" 
					+ FLD_PID + ")");
			db.execSQL("create index if not exists " + IDX_SHOKENLIST_KEY + " on " 
					+ TBL_SHOKENLIST + "(" 
					+ FLD_SKEY + ")");
			
			createTableForGlobalTemplate(db);
			db.close();
		}catch(Exception ex) {
			DrsLog.e("SYNCC", "initDB Exception", ex);
		}
	}

	/**
	 * Drops and recreates gtmp, so every call leaves it empty. Each row maps a template name
	 * (skey) to the comeh key that holds that template.
	 */
	private void createTableForGlobalTemplate(SQLiteDatabase db) throws Exception{
		
		db.execSQL("drop table if exists " + TBL_GLOBALTEMPLATE);
		
		db.execSQL("create table if not exists " + TBL_GLOBALTEMPLATE + "("
				+ AUTO_ID 
				+ FLD_SKEY + " TEXT, "
				+ FLD_KEY + " int8)");
		db.execSQL("create index if not exists " + IDX_GLOBALTEMPLATE_KEY + " on " 
				+ TBL_GLOBALTEMPLATE + "(" 
				+ FLD_SKEY + ")");
	}
	
	/**
	 * Called at the start of every writeKusuriData, so each load replaces the whole table rather
	 * than merging with earlier rows; createByoumeiDb and createUserDb do the same for their
	 * tables.
	 */
	private void createKusuriDb(SQLiteDatabase db){
		
		db.execSQL("drop table if exists " + TBL_KUSURI);
		
		db.execSQL("create table if not exists " + TBL_KUSURI + "("
					+ AUTO_ID 
					+ FLD_ID + " int2, "
					+ FLD_NCODE + " integer, "
					+ FLD_SEQ + " int2, "
					+ FLD_YOMI + " int8, "
					+ FLD_KIGEN + " integer, "
					+ FLD_KDATA + " TEXT)");
		db.execSQL("create index if not exists " + IDX_KUSURI_ID + " on " 
					+ TBL_KUSURI + "(" 
					+ FLD_ID + ")");
		db.execSQL("create index if not exists " + IDX_KUSURI_YOMI + " on " 
					+ TBL_KUSURI + "(" 
					+ FLD_YOMI + ")");
	}
	
	private void createByoumeiDb(SQLiteDatabase db) {
		
		db.execSQL("drop table if exists " + TBL_BYOUMEI);
		
		db.execSQL("create table if not exists " + TBL_BYOUMEI + "("
					+ AUTO_ID 
					+ FLD_BY_ID + " int2, "
					+ FLD_BY_NCODE + " integer, "
					+ FLD_BY_YOMI + " int8, "
					+ FLD_BY_DATA + " TEXT)");
		db.execSQL("create index if not exists " + IDX_BYOUMEI_ID + " on " 
					+ TBL_BYOUMEI + "(" 
					+ FLD_BY_ID + ")");
		db.execSQL("create index if not exists " + IDX_BYOUMEI_YOMI + " on " 
					+ TBL_BYOUMEI + "(" 
					+ FLD_BY_YOMI + ")");
	}
	
	private void createUserDb(SQLiteDatabase db) {
		
		db.execSQL("drop table if exists " + TBL_USERDBF);
		
		db.execSQL("create table if not exists " + TBL_USERDBF + "("
					+ AUTO_ID 
					+ FLD_USER_NO + " integer, "
					+ FLD_USER_ID + " TEXT, "
					+ FLD_USER_NAME + " TEXT)");
		db.execSQL("create index if not exists " + IDX_USER_NO + " on " 
					+ TBL_USERDBF + "(" 
					+ FLD_USER_NO + ")");
	}

	/**
	 * Opens a new connection on each call, and the caller must close it. A pending rebuild runs
	 * first, so callers see the rebuilt schema.
	 */
	private SQLiteDatabase getWriteDB() {
		
		if(isNeedInitDB) initDB();
		// CREATE_IF_NECESSARY lets the first open create the file; NO_LOCALIZED_COLLATORS skips
		// the locale collator setup.
		return SQLiteDatabase.openDatabase(Get_dbPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	/**
	 * Read-only counterpart of getWriteDB, used by the lookup methods.
	 */
	private SQLiteDatabase getReadDB() {
		
		if(isNeedInitDB) initDB();
		return SQLiteDatabase.openDatabase(Get_dbPath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	/**
	 * Returns the sync and update times of a stored record, or null when no comeh row has that key
	 * or the query fails. The first row the cursor returns supplies the values; every chunk of one
	 * write carries the same times.
	 */
	public RecordInfo getRecord(long key) {

		lock.readLock().lock();
		try {
			SQLiteDatabase db = getReadDB();
			Cursor cur = db.query(TBL_COMEH, new String[]{FLD_ST, FLD_UPD}, FLD_KEY + "=" + key, null, null, null, null);
			if(cur.getCount()<1) {
				cur.close();
				db.close();
				return null;
			}
			cur.moveToFirst();
			RecordInfo rec = new RecordInfo(key);
			// Both times were stored as 32-bit ints by DrsConvert.toInt32 and are turned back into
			// Date here.
			rec.setLastSyncTime(DrsConvert.toDate(cur.getInt(0)));
			rec.setUpdtime(DrsConvert.toDate(cur.getInt(1)));
			
			cur.close();
			db.close();
			return rec;
		}catch(Exception ex) {
			DrsLog.e("SYNCC", "getRecord Exception", ex);
			return null;
		}finally{
			lock.readLock().unlock();
		}
	}

	/**
	 * Lists every pid in the person table in the order SQLite returns them. An empty table gives a
	 * zero-length array and a failure gives null.
	 */
	public int[] getPidList(int target) {
		
		lock.readLock().lock();
		try {
			SQLiteDatabase db = getReadDB();
			Cursor cur = db.query(TBL_PERSON, new String[]{FLD_PID}, null, null, null, null, null);
			int[] ret = new int[cur.getCount()];
			cur.moveToFirst();
			for(int i=0; i<ret.length; i++) {
				ret[i] = cur.getInt(0);
				cur.moveToNext();
			}
			
			cur.close();
			db.close();
			return ret;
		}catch(Exception ex) {
			DrsLog.e("SYNCC", "getPidList error", ex);
			return null;
		}finally{
			lock.readLock().unlock();
		}
	}

	/**
	 * Returns the distinct cvisit values above 10000 for one pid, in ascending order, each turned
	 * into a Date by DrsConvert.getCvisitTime. getCvisitList runs the same query but returns the
	 * raw ints.
	 */
	public Date[] getDateList(int pid, int target) {
		
		lock.readLock().lock();
		try {
			SQLiteDatabase db = getReadDB();
			// The distinct flag collapses the extra rows that a multi-chunk record adds for the
			// same cvisit.
			Cursor cur = db.query(true, TBL_COMEH, new String[]{FLD_CVT}, FLD_PID+"="+pid+" and "+FLD_CVT+">10000", null, null, null, FLD_CVT, null);
			Date[] days = new Date[cur.getCount()];
			
			cur.moveToFirst();
			for(int i=0; i<days.length; i++) {
				days[i] = DrsConvert.getCvisitTime(cur.getInt(0));
				cur.moveToNext();
			}
			
			cur.close();
			db.close();
			return days;
		}catch(Exception ex) {
			DrsLog.e("SYNCC", "getDateList error", ex);
			return null;
		}finally{
			lock.readLock().unlock();
		}
	}
	
	public int[] getCvisitList(int pid, int target) {
		
		lock.readLock().lock();
		try {
			SQLiteDatabase db = getReadDB();
			Cursor cur = db.query(true, TBL_COMEH, new String[]{FLD_CVT}, FLD_PID+"="+pid+" and "+FLD_CVT+">10000", null, null, null, FLD_CVT, null);
			int[] visitlist = new int[cur.getCount()];
			
			cur.moveToFirst();
			for(int i=0; i<visitlist.length; i++) {
				visitlist[i] = cur.getInt(0);
				cur.moveToNext();
			}
			
			cur.close();
			db.close();
			return visitlist;
		}catch(Exception ex) {
			DrsLog.e("SYNCC", "getDateList error", ex);
			return null;
		}finally{
			lock.readLock().unlock();
		}
	}

	/**
	 * Builds a binary index that lists each stored key once with its sync and update times. Rows
	 * are sorted by key so the chunks of one record sit next to each other, and a row is kept only
	 * when its key differs from the previous one.
	 */
	public byte[] getIndexListBytes() {

		lock.readLock().lock();
		try {
			SQLiteDatabase db = getReadDB();
			Cursor cur = db.query(TBL_COMEH, new String[]{FLD_KEY, FLD_ST, FLD_UPD}, null, null, null, null, FLD_KEY);
			int cnt = cur.getCount();
			
			int cnt2 = 0;
			long lastkey = 0;
			// Sized by row count, an upper bound on the number of distinct keys; only the first
			// cnt2 entries are filled.
			RecordInfo[] infos = new RecordInfo[cnt];
			cur.moveToFirst();
			for(int i=0; i<cnt; i++) {
				long key = cur.getLong(0);
				if(key != lastkey) {
					RecordInfo rec = new RecordInfo(key);
					rec.setLastSyncTime(DrsConvert.toDate(cur.getInt(1)));
					rec.setUpdtime(DrsConvert.toDate(cur.getInt(2)));
					
					infos[cnt2++] = rec;
					
					lastkey = key;
				}
				cur.moveToNext();
			}
			cur.close();
			db.close();

			// 8-byte header with the record count at offset 4, then 14 bytes per record
			int totalLen = 8;
			// Worked size: three distinct keys stored as five chunk rows give cnt 5, cnt2 3 and an
			// array of 8 + 3*14 = 50 bytes. Header bytes 0 to 3 stay zero.
			byte[] ret = new byte[totalLen + cnt2 * 14];
			DrsConvert.copyTo(ret, 4, cnt2);
			int pos = totalLen;
			for(int j=0; j<cnt2; j++) {
				RecordInfo rec = infos[j];
				rec.copyTo(ret, pos);
				pos += 14;
			}
			return ret;
			
		}catch(Exception ex) {
			DrsLog.e("SYNCC", "getIndexList error", ex);
			return null;
		}finally{
			lock.readLock().unlock();
		}
	}

	/**
	 * The person row is found by the pid that DrsConvert.getPid extracts from the key. Returns
	 * null when no row exists or when decryption or decoding throws.
	 */
	public String readPidAtamagaki(long key, DrsEncrypt ae) {
		// PID データを読み出して、復号化して返す
		lock.readLock().lock();
		try {
			SQLiteDatabase db = getReadDB();
			Cursor cur = db.query(TBL_PERSON, new String[]{FLD_PDATA}, FLD_PID+"="+DrsConvert.getPid(key), null, null, null, null);
			if(cur.getCount()<1) {
				cur.close();
				db.close();
				return null;
			}

			// read
			cur.moveToFirst();
			byte[] data = cur.getBlob(0);
			cur.close();
			db.close();
			
			// decrypt
			data = ae.Decrypt(data);
			// writeComeh stored these bytes after encrypting the ATAMAGAKI section taken from the
			// record by DrsConvert.getATAMAGAKI.
			String ret = new String(data, G.ENC);
			
			return ret;
		}catch(Exception ex) {
			DrsLog.e("SYNCC", "readPidAtamagaki error", ex);
			return null;
		}finally{
			lock.readLock().unlock();
		}
	}

	/**
	 * Returns the decrypted record parsed into a DOM tree, or null when the record is missing or
	 * cannot be parsed; errors are printed, not logged or rethrown. The read lock is held only
	 * while the chunks are loaded.
	 */
	public Document readComeh(long key, DrsEncrypt ae) {
		// COMEH データを読みだして、復号化して、DOMでパースする
		
		Document doc = null;
		try {
			byte[] src = readAndDecryptComehData(key, ae);
			if(src==null) throw new IOException("readComeh() data NOT exist!");
			ByteArrayInputStream bais = new ByteArrayInputStream(src);
			
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			// Set before the builder is created, because a factory's settings apply only to
			// builders made after them.
			f.setNamespaceAware(true);
			
			DocumentBuilder builder = f.newDocumentBuilder();
			doc = builder.parse(bais);
			
			bais.close();
		
		}catch(SAXException se){
			se.printStackTrace();
		}catch(IOException ie){
			ie.printStackTrace();
		}catch(ParserConfigurationException pe){
			pe.printStackTrace();
		}catch(FactoryConfigurationError fe) {
			fe.printStackTrace();
		}
		
		return doc;
	}

	public Document readGlobalTemplate(String name, DrsEncrypt ae) {
		
		Document doc = null;
		long key = searchGlobalTemplate(name);
		// searchGlobalTemplate returns 0 both when the name is unknown and when the query fails,
		// so 0 is treated as not found.
		if(key==0) return null;
		doc = readComeh(key, ae);
		return doc;
	}

	private byte[] readAndDecryptComehData(long key, DrsEncrypt ae) {
		return readAndDecryptComehData(key, ae, 0);
	}
	
	/**
	 * Joins a record's chunks into one decrypted array, leaving the first pos bytes free for a
	 * caller's header. Rows arrive in descending dcon order, which is chunk order. Example: a
	 * payload of 2,500,000 bytes was written with dcon 2,500,000, 1,500,000 and 500,000. With pos
	 * 14, the buffer is 2,500,014 bytes and the chunks land at offsets 14, 1,000,014 and
	 * 2,000,014.
	 */
	private byte[] readAndDecryptComehData(long key, DrsEncrypt ae, int pos) {
		
		lock.readLock().lock();
		SQLiteDatabase db = null;
		Cursor cur = null;
		try {
			db = getReadDB();
			cur = db.query(TBL_COMEH, new String[]{FLD_DCON, FLD_CDATA}, 
						FLD_KEY+"="+key, null, null, null, FLD_DCON+" desc");
			if(cur.getCount()<1) {
				cur.close();
				db.close();
				return null;
			}

			// read
			cur.moveToFirst();

			byte[] data = null;
			for(int i=0; i<cur.getCount(); i++) {

				int dcon = cur.getInt(0);
				byte[] d = ae.Decrypt(cur.getBlob(1));

				if(data==null) {
					// A single chunk that decrypts to exactly dcon bytes, with no header room
					// requested, is returned as it is and skips the copy.
					if(d.length==dcon && pos==0) {
						data = d;
						break;
					}else {
						// The first row's dcon is the full payload length, so this buffer fits all
						// chunks, provided each decrypted chunk is as long as the plaintext that
						// was encrypted.
						data = new byte[pos + dcon];
					}
				}
				System.arraycopy(d, 0, data, pos, d.length);
				pos += d.length;

				cur.moveToNext();
			}
			cur.close();
			db.close();

			return data;
		}catch(Exception ex) {
			DrsLog.e("SYNCC", "readComehData error", ex);
			if(cur!=null) cur.close();
			if(db!=null) db.close();
			return null;
		}finally{
			lock.readLock().unlock();
		}
	}

	/**
	 * Returns the decrypted record prefixed with its 14-byte RecordInfo block: getRecord supplies
	 * the times, and readAndDecryptComehData leaves the first 14 bytes free for them. A missing
	 * record gives null.
	 */
	public byte[] getComehByteArray(long key, DrsEncrypt ae) {

		RecordInfo rec = getRecord(key);
		if(rec==null) return null;
		byte[] data = readAndDecryptComehData(key, ae, 14);
		if(data==null) return null;
		rec.copyTo(data, 0);
		return data;
	}

	/**
	 * Stores one incoming record whose payload starts at data[pos]. Pid 5, except cvisit 20101,
	 * also registers its template name in gtmp. Pids 6, 8 and 10 are parsed into kusuri, byoumei
	 * and userdbf. For other pids, cvisit 101 also saves the encrypted ATAMAGAKI in person. Cvisit
	 * 104, and pid 5 with cvisit 20101, are split into shokenlist rows. Finally the record, or a
	 * placeholder, goes to comeh. Returns a negative value on failure.
	 */
	public int writeComeh(RecordInfo rec, byte[] data, int pos, DrsEncrypt ae) {

		try {
			boolean isCommitFlag = true;
			byte[] b_atm = null;

			int pid = rec.getPid();
			int cvt = rec.getCvisit();
			if(pid==5) {
				// GLOBALTEMPLATE
				if(cvt==20101) {
					// ユーザー別テンプレート
					// CVTが20101のユーザー別テンプレートは、GLOBALTEMPLATEのDBに保存しない
				}else {
					// GLOBALTEMPLATEは、テンプレート名を読み出して、DB GLOBALTEMPLATEに保存する
					
					String atm = DrsConvert.searchGlobalTemplateName(data, pos);
					if(atm==null || atm.length()==0) {
						DrsLog.e("SYNCC", "failed to get gtname from Comeh XML. PID=" + rec.getPid()+" CVT="+rec.getCvisit());
						return -1;
					}
					
					int r = writeGlobalTemplateData(atm, rec.getKey());
					if(r<0) return r;
					
					// The full template payload stays in comeh, because readGlobalTemplate and
					// parseGlobalTemplate read it back through the key stored in gtmp.
					isCommitFlag = false;
				}
			}else if(pid==10) {
				// USERDBF
				int r = writeUserDbfData(data, pos);
				if(r<0) return r;
				// A zero-filled 4-byte placeholder keeps a comeh row for this key, so getRecord
				// and getIndexListBytes still report the record and its times while the parsed
				// rows hold the content.
				data = new byte[4];
				pos = 0;

				isCommitFlag = false;
			}else if(pid==8) {
				// BYOUMEI
				int r = writeByoumeiData(data, pos);
				if(r<0) return r;
				data = new byte[4];
				pos = 0;

				isCommitFlag = false;
			}else if(pid==6) {
				// KUSURI
				int r = writeKusuriData(data, pos);
				if(r<0) return r;
				data = new byte[4];
				pos = 0;

				isCommitFlag = false;
			}else {
				if(cvt==101) {
					// PIDの場合、ATAMAGAKIを暗号化して、DB PERSONに保存する
					b_atm = DrsConvert.getATAMAGAKI(data, pos);
					b_atm = ae.Encrypt(b_atm);
					
					int r = writePersonData(rec.getPid(), b_atm);
					if(r<0) return r;

					isCommitFlag = false;
				}else if(cvt!=104) {
					// Any other cvisit except 104 is stored only in comeh, with its full payload.
					isCommitFlag = false;
				}
				
			}

			if(isCommitFlag) {
				// SHOKENLIST(CVT 104)とユーザー別テンプレートは、DB SHOKENLISTに保存する
				
				RecordInfo rec2 = getRecord(rec.getKey());
				if(rec2!=null) {
					// Old rows are removed only when the incoming update time is more than 20,000
					// ms newer; otherwise the new shokenlist rows are added to those already
					// there. Example: stored 1,000,000 ms and incoming 1,030,000 ms differ by
					// 30,000, so the old rows are deleted. deleteOneComehData clears the pid's
					// shokenlist rows only when the key's cvisit is 104.
					if(rec2.getUpdtime().getTime()+20000 < rec.getUpdtime().getTime()) {
						deleteOneComehData(rec.getKey());
					}
				}
				
				int r = writeShokenlistData(rec.getPid(), data, pos);
				if(r<0) return r;
				// After this swap, comeh receives only the 4-byte placeholder for shokenlist
				// records.
				data = new byte[4];
				pos = 0;
			}
			// writeComehData deletes any rows still under this key before it inserts the new
			// chunks.
			int r = writeComehData(rec, data, pos, ae);
			
			return r;

		}catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return -1;
	}

	/**
	 * Keeps one gtmp row per template name: the old row is deleted before the insert, so a resent
	 * template points to its latest key. Returns 0, or -1 when the insert fails or an exception is
	 * thrown.
	 */
	private int writeGlobalTemplateData(String n, long key) {
		
		lock.writeLock().lock();
		long r;
		try {
			ContentValues cv = new ContentValues();
			cv.put(FLD_SKEY, n);
			cv.put(FLD_KEY, key);
			
			SQLiteDatabase db = getWriteDB();
			db.delete(TBL_GLOBALTEMPLATE, FLD_SKEY+"=?", new String[]{n});
			
			r = db.insert(TBL_GLOBALTEMPLATE, null, cv);
			
			db.close();
			DrsLog.i("SYNCC", "writeGTempData("+n+"),"+r);
			
		}catch(Exception ex) {
			DrsLog.e("SYNCC", "writeGlobalTemplateData error", ex);
			return -1;
		}finally{
			lock.writeLock().unlock();
		}
		
		if(r==-1) {
			return -1;
		}
		return 0;
	}

	/**
	 * Uses the same replace-by-key pattern as writeGlobalTemplateData, keyed on pid; the caller
	 * has already encrypted the pdata blob.
	 */
	private int writePersonData(int pid, byte[] b_atm) {
		lock.writeLock().lock();
		long r;
		try {
			ContentValues cv = new ContentValues();
			cv.put(FLD_PID, pid);
			cv.put(FLD_PDATA, b_atm);
			
			SQLiteDatabase db = getWriteDB();
			db.delete(TBL_PERSON, FLD_PID+"="+pid, null);
			
			r = db.insert(TBL_PERSON, null, cv);
	
			db.close();
			DrsLog.i("SYNCC", "writePersonData("+pid+"),"+r);
			
		}catch(Exception ex) {
			DrsLog.e("SYNCC", "writePersonData error", ex);
			return -1;
		}finally{
			lock.writeLock().unlock();
		}
		
		if(r==-1) {
			return -1;
		}
		return 0;
	}

	/**
	 * Replaces the kusuri table with the entries KusuriParser reads from data[pos..] and returns
	 * how many were inserted, or -1. The drop and create run before beginTransaction, so a failed
	 * load rolls back only the inserts and leaves the new table empty.
	 */
	private int writeKusuriData(byte[] data, int pos) {
		
		lock.writeLock().lock();
		int cnt = 0;
		SQLiteDatabase db = null;
		DatabaseUtils.InsertHelper helper = null;
		try {
			db = getWriteDB();
			createKusuriDb(db);
		
			KusuriParser parser = new KusuriParser(data, pos);

			// insert all rows in one transaction with InsertHelper
			long r = 0;
			db.beginTransaction();
			// InsertHelper compiles one insert statement and reuses it for each row, so the column
			// indexes are looked up once before the loop.
			helper = new DatabaseUtils.InsertHelper(db, TBL_KUSURI);
			int colID3 = helper.getColumnIndex( FLD_ID);
			int colNC =  helper.getColumnIndex( FLD_NCODE);
			int colSEQ = helper.getColumnIndex( FLD_SEQ);
			int colYOMI = helper.getColumnIndex( FLD_YOMI);
			int colKIGEN = helper.getColumnIndex( FLD_KIGEN);
			int colKDATA = helper.getColumnIndex( FLD_KDATA);
			nextkusuri_transaction:
			while(true) {
				int kuslen = parser.getNextKus();
				// A non-positive length from the parser ends the input, so an empty payload
				// commits an empty table and returns 0.
				if(kuslen<=0) break nextkusuri_transaction;
				cnt++;
				
				helper.prepareForInsert();
				helper.bind(colID3, parser.getKuId());
				helper.bind(colNC, parser.getNcode());
				helper.bind(colSEQ, parser.getSeq());
				helper.bind(colYOMI, parser.getYomi());
				helper.bind(colKIGEN, parser.getKigen());
				helper.bind(colKDATA, parser.getKus());
				r = helper.execute();
				// Calling endTransaction without setTransactionSuccessful rolls back every row
				// inserted so far in this load.
				if(r<0) {
					helper.close();
					db.endTransaction();
					db.close();
					DrsLog.e("SYNCC", "writeKusuriData transaction error "+r);
					return -1;
				}
			}
			helper.close();
			// Must come after all inserts and before endTransaction, which commits only when this
			// mark was set.
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();

			DrsLog.i("SYNCC", "writeKusuriData,"+cnt);

		}catch(Exception ex) {
			DrsLog.e("SYNCC", "writeKusuriData error", ex);
			// Closes whatever the try block opened, and rolls back if the exception came inside
			// the transaction.
			abortWrite(db, helper);
			return -1;
		}finally{
			lock.writeLock().unlock();
		}
		
		return cnt;
	}

	/**
	 * Same flow as writeKusuriData for the byoumei table, with ByoumeiParser supplying id, code,
	 * reading and text for each row.
	 */
	private int writeByoumeiData(byte[] data, int pos) {
		
		lock.writeLock().lock();
		int cnt = 0;
		SQLiteDatabase db = null;
		DatabaseUtils.InsertHelper helper = null;
		try {
			db = getWriteDB();
			createByoumeiDb(db);
		
			ByoumeiParser parser = new ByoumeiParser(data, pos);
			
			long r = 0;
			db.beginTransaction();
			helper = new DatabaseUtils.InsertHelper(db, TBL_BYOUMEI);
			int colID = helper.getColumnIndex(FLD_BY_ID);
			int colNC =  helper.getColumnIndex(FLD_BY_NCODE);
			int colYOMI = helper.getColumnIndex(FLD_BY_YOMI);
			int colDATA = helper.getColumnIndex(FLD_BY_DATA);
			nextbyoumei_transaction:
			while(true) {
				int len = parser.getNextByoumei();
				if(len<=0) break nextbyoumei_transaction;
				cnt++;
				
				helper.prepareForInsert();
				helper.bind(colID, parser.getBy_id());
				helper.bind(colNC, parser.getBy_ncode());
				helper.bind(colYOMI, parser.getBy_yomi());
				helper.bind(colDATA, parser.getByoumei());
				r = helper.execute();
				if(r<0) {
					helper.close();
					db.endTransaction();
					db.close();
					DrsLog.e("SYNCC", "writeByoumeiData transaction error "+r);
					return -1;
				}
			}
			helper.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();

			DrsLog.i("SYNCC", "writeByoumeiData,"+cnt);
	
		}catch(Exception ex) {
			DrsLog.e("SYNCC", "writeByoumeiData error", ex);
			abortWrite(db, helper);
			return -1;
		}finally{
			lock.writeLock().unlock();
		}
		return cnt;
	}

	/**
	 * Same flow for userdbf: the table is rebuilt and filled with the user number, id and name
	 * from UserDbfParser.
	 */
	private int writeUserDbfData(byte[] data, int pos) {
		
		lock.writeLock().lock();
		int cnt = 0;
		SQLiteDatabase db = null;
		DatabaseUtils.InsertHelper helper = null;
		try {
			db = getWriteDB();
			createUserDb(db);
		
			UserDbfParser parser = new UserDbfParser(data, pos);
			
			long r = 0;
			db.beginTransaction();
			helper = new DatabaseUtils.InsertHelper(db, TBL_USERDBF);
			int colNO = helper.getColumnIndex(FLD_USER_NO);
			int colID =  helper.getColumnIndex(FLD_USER_ID);
			int colNAME = helper.getColumnIndex(FLD_USER_NAME);
			nextuser_transaction:
			while(true) {
				int len = parser.getNextUser();
				if(len<=0) break nextuser_transaction;
				cnt++;
				
				helper.prepareForInsert();
				helper.bind(colNO, parser.getUserNo());
				helper.bind(colID, parser.getUserId());
				helper.bind(colNAME, parser.getUserName());
				r = helper.execute();
				if(r<0) {
					helper.close();
					db.endTransaction();
					db.close();
					DrsLog.e("SYNCC", "writeUserDbfData transaction error "+r);
					return -1;
				}
			}
			helper.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();

			DrsLog.i("SYNCC", "writeUserDbfData,"+cnt);
	
		}catch(Exception ex) {
			DrsLog.e("SYNCC", "writeUserDbfData error", ex);
			abortWrite(db, helper);
			return -1;
		}finally{
			lock.writeLock().unlock();
		}
		
		return cnt;
	}

	/**
	 * Unlike the other bulk loaders, this does not drop the table. Rows are appended under the
	 * given pid, and earlier rows stay until deleteOneComehData removes them. Returns the inserted
	 * count or -1.
	 */
	private int writeShokenlistData(int pid, byte[] data, int pos) {
		
		lock.writeLock().lock();
		int cnt = 0;
		SQLiteDatabase db = null;
		DatabaseUtils.InsertHelper helper = null;
		try {
			db = getWriteDB();
		
			// readShokenlistData looks rows up by a key that ShokenListParser.makeKey builds from
			// pid, separator and number.
			ShokenListParser parser = new ShokenListParser(pid, data, pos);
			
			long r = 0;
			db.beginTransaction();
			helper = new DatabaseUtils.InsertHelper(db, TBL_SHOKENLIST);
			int colPID = helper.getColumnIndex(FLD_PID);
			int colKey =  helper.getColumnIndex(FLD_SKEY);
			int colDATA = helper.getColumnIndex(FLD_SDATA);
			nextshokenlist_transaction:
			while(true) {
				int len = parser.getNextKodshokenPos();
				if(len<=0) break nextshokenlist_transaction;
				cnt++;
				
				helper.prepareForInsert();
				helper.bind(colPID, pid);
				helper.bind(colKey, parser.getKey());
				helper.bind(colDATA, parser.getKodshoken());
				r = helper.execute();
				if(r<0) {
					helper.close();
					db.endTransaction();
					db.close();
					DrsLog.e("SYNCC", "writeShokenlistData transaction error "+r);
					return -1;
				}
			}
			helper.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();

			DrsLog.i("SYNCC", "writeShokenlistData,"+cnt);
	
		}catch(Exception ex) {
			DrsLog.e("SYNCC", "writeShokenlistData error", ex);
			abortWrite(db, helper);
			return -1;
		}finally{
			lock.writeLock().unlock();
		}
		return cnt;
	}

	/**
	 * Cleanup for failed bulk loads. Each step checks state first, so it works whether the failure
	 * came before or after the connection, helper or transaction existed.
	 */
	private static void abortWrite(SQLiteDatabase db, DatabaseUtils.InsertHelper helper) {
		if(helper!=null) helper.close();
		if(db!=null && db.isOpen()) {
			// Ending a transaction that was never marked successful rolls it back.
			if(db.inTransaction()) db.endTransaction();
			db.close();
		}
	}

	/**
	 * Returns the sdata text of the first shokenlist row whose skey matches, or null when none
	 * matches or the query fails. The key is bound as a query argument, so separator and num need
	 * no escaping.
	 */
	public String readShokenlistData(int pid, String seperator, String num) {
		
		lock.readLock().lock();
		try {
			SQLiteDatabase db = getReadDB();
			
			StringBuilder b = new StringBuilder();
			ShokenListParser.makeKey(b, pid, seperator, num);
			
			Cursor cur = db.query(TBL_SHOKENLIST, new String[]{FLD_SDATA}, 
					FLD_SKEY + "=?", new String[]{b.toString()}, null, null, null);
			if(cur.getCount()<1) {
				cur.close();
				db.close();
				return null;
			}

			// read
			cur.moveToFirst();
			String data = cur.getString(0);
			cur.close();
			db.close();
			
			return data;
		}catch(Exception ex) {
			DrsLog.e("SYNCC", "readShokenlistData error", ex);
			return null;
		}finally{
			lock.readLock().unlock();
		}
	}
	
	/**
	 * Returns {user_id, user_name} for the first userdbf row with this user number, or null.
	 */
	public String[] readUserDbfData(int userno) {
		
		lock.readLock().lock();
		try {
			SQLiteDatabase db = getReadDB();
			Cursor cur = db.query(TBL_USERDBF, new String[]{FLD_USER_ID, FLD_USER_NAME}, 
					FLD_USER_NO+"="+userno, null, null, null, null);
			if(cur.getCount()<1) {
				cur.close();
				db.close();
				return null;
			}

			// read
			cur.moveToFirst();
			String[] data = new String[]{cur.getString(0), cur.getString(1)};
			cur.close();
			db.close();
			
			return data;
		}catch(Exception ex) {
			DrsLog.e("SYNCC", "readUserDbfData error", ex);
			return null;
		}finally{
			lock.readLock().unlock();
		}
	}

	/**
	 * Replaces every comeh row of rec's key with the bytes data[pos..], split into encrypted
	 * chunks. The delete runs outside the transaction, so if an insert later fails the old rows
	 * are already gone. A pos at or past the end inserts nothing, commits, and returns 0.
	 */
	private int writeComehData(RecordInfo rec, 
					byte[] data, int pos, DrsEncrypt ae) {
		
		lock.writeLock().lock();
		long r = 0;
		try {
			long key = rec.getKey();
			int pid = rec.getPid();
			int cvt = rec.getCvisit();
			
			int dbHndl = rec.getDbhndl();
			int lastST = 0;
			// A sync time not after the cutoff built here leaves synctime unbound for these rows.
			// The deprecated Date constructor takes the year minus 1900 and a zero-based month.
			if(rec.getLastSyncTime().after(new Date(2001-1900, 0, 1))==true) {
				lastST = DrsConvert.toInt32(rec.getLastSyncTime());
			}
			int updtime = DrsConvert.toInt32(rec.getUpdtime());
						
			SQLiteDatabase db = getWriteDB();
			db.delete(TBL_COMEH, FLD_KEY+"="+key, null);
			
			// data is split into chunks of at most MAX_DATA_UNIT bytes, one row each
			int MAX_DATA_UNIT = 1000000;
			db.beginTransaction();			
			DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(db, TBL_COMEH);
			int colKEY = helper.getColumnIndex(FLD_KEY);
			int colPID =  helper.getColumnIndex(FLD_PID);
			int colCVT = helper.getColumnIndex(FLD_CVT);
			int colDBHNDL = helper.getColumnIndex(FLD_DBHNDL);
			int colST = helper.getColumnIndex(FLD_ST);
			int colUPD = helper.getColumnIndex(FLD_UPD);
			int colDCON = helper.getColumnIndex(FLD_DCON);
			int colDATA = helper.getColumnIndex(FLD_CDATA);
			int offset = pos;
			nextdata_transaction:
			while(true) {
				if(offset>=data.length) break nextdata_transaction;
				int datalen = data.length - offset;
				if(datalen>MAX_DATA_UNIT) datalen = MAX_DATA_UNIT;
				// dcon counts from this chunk's start to the end of the payload, not just this
				// chunk. Example: 1,200,000 bytes from offset 0 give two rows: chunk lengths
				// 1,000,000 and 200,000, with dcon 1,200,000 and 200,000.
				int dcon = data.length - offset;
				try {
					helper.prepareForInsert();
					helper.bind(colKEY, key);
					helper.bind(colPID, pid);
					helper.bind(colCVT, cvt);
					helper.bind(colDBHNDL, dbHndl);
					if(lastST!=0) helper.bind(colST, lastST);
					helper.bind(colUPD, updtime);
					helper.bind(colDCON, dcon);
					helper.bind(colDATA, ae.Encrypt(data, offset, datalen));
					// メインデータ登録
					r = helper.execute();
					offset += datalen;
				}catch(Exception ex) {
					r = -1;
					DrsLog.e("SYNCC", "writeComehData transaction error", ex);
					// Leaving the loop with r at -1 keeps the transaction from being marked
					// successful, so none of this key's new chunks are kept.
					break nextdata_transaction;
				}
			}
			helper.close();
			// commit only when the last insert succeeded
			if(r>=0) db.setTransactionSuccessful();
			db.endTransaction();
			
			db.close();

		}catch(Exception ex) {
			DrsLog.e("SYNCC", "writeComehData error", ex);
			return -1;
		}finally{
			lock.writeLock().unlock();
		}
		
		if(r<0) {
			return -1;
		}
		return 0;
	}

	/**
	 * Saves a file sent as one buffer: a 4-byte name length, the UTF-8 name, a 4-byte data length,
	 * then the data. The file goes into MiscFolder and replaces any file of that name. Returns 0,
	 * or -1 for a bad name, a truncated or negative length, or an I/O error.
	 */
	public int writeFile(byte[] data) {
		
		lock.writeLock().lock();
		try {
			int pos = 0;
			
			// name length
			int len = DrsConvert.getInt32(data, pos);
			pos += 4;
			
			// name
			String fn = new String(data, pos, len, "UTF-8");
			pos += len;
			
			// data length
			len = DrsConvert.getInt32(data, pos);
			pos += 4;
			
			// data
			byte[] fd = new byte[len];
			System.arraycopy(data, pos, fd, 0, len);
			
			// Created again here because deleteOldFiles can remove the empty misc folder after the
			// constructor made it.
			new File(MiscFolder).mkdirs();
			String fullpath = MiscFolder + File.separator + fn;
			// Names that resolve outside MiscFolder are refused. For example, "../drs.ver"
			// resolves to a file directly in Folder, whose path does not start with the misc path
			// plus a separator.
			if(!isInMiscFolder(new File(fullpath))) {
				DrsLog.e("SYNCC", "writeFile invalid name " + fn);
				return -1;
			}
			return finalWrite(fullpath, fd);
			
		}catch(Exception ex) {
			ex.printStackTrace();
			DrsLog.e("SYNCC", "writeFile error", ex);
		}finally{
			lock.writeLock().unlock();
		}
		
		return -1;
	}

	private static boolean isInMiscFolder(File f) throws IOException {
		String base = new File(MiscFolder).getCanonicalPath();
		String path = f.getCanonicalPath();
		// The trailing separator stops a sibling such as "misc2" from matching by prefix, and it
		// also rejects MiscFolder itself.
		return path.startsWith(base + File.separator);
	}

	/**
	 * Creates or truncates the file. The stream is closed even when the write throws, and the
	 * exception still reaches writeFile.
	 */
	private int finalWrite(String fullpath, byte[] data) throws IOException{
		
		FileOutputStream fos = new FileOutputStream(fullpath);
		
		try {
			fos.write(data);
		} finally {
			fos.close();
		}
		Log.i("SYNCC", "write("+fullpath+")="+data.length);
		
		return 0;
	}

	/**
	 * Compares the first line of drs.ver with the current version string to choose the upgrade
	 * path. Strings compare character by character, so "1.2.0530.8" sorts first because '2' < '3'
	 * at index 2. Older than "1.2.0530.8" schedules a full rebuild; at most "1.1.0815.2" also
	 * empties Folder and queues a notification. A missing file, or any other older value, gives
	 * dblv 2; current or newer gives dblv 3. The file is rewritten whenever it was missing or
	 * older.
	 */
	private void checkVersion() {
		
		lock.writeLock().lock();
		try {
			File ver = new File(Folder + File.separator + "drs.ver");
			String prev = null;
			if(ver.exists()) {
				BufferedReader r = new BufferedReader(new FileReader(ver));
				prev = r.readLine();
				r.close();
			}
			
			if(prev==null || prev.compareTo("1.3.0924.9")<0) {
				DrsLog.i("SYNCC", "version check failed.");
				if(prev!=null && prev.compareTo("1.2.0530.8")<0) {
					clearData();
					if(prev!=null && prev.compareTo("1.1.0815.2")<=0) {
						deleteOldFiles();
						waitReadyAndShowNotification("DB upgraded. Please sync from server to get data");
					}
				}else {
					dblv = 2;
				}
			}else {
				dblv = 3;
			}
			// Runs after the branch above, so a version file removed by deleteOldFiles is written
			// again before the method returns.
			if(prev==null || prev.compareTo("1.3.0924.9")<0) {
				PrintWriter pw = new PrintWriter(ver);
				// update version in the version file
				String currentver = "1.3.0924.9";
				pw.println(currentver);
				pw.flush();
				pw.close();

				DrsLog.i("SYNCC", "ver " +currentver+" (prev "+(prev==null?"0.0.0.0":prev)+")");
			}else{
				DrsLog.i("SYNCC", "ver " + "1.3.0924.9");
			}

		}catch(IOException e){
			DrsLog.e("SYNCC", "CheckVersion failed");
			e.printStackTrace();
		}finally{
			lock.writeLock().unlock();
		}
	}

	/**
	 * Background thread that polls Engine.IsReady once a second and waits a further 500 ms once it
	 * is true, then shows the message. Any exception, including an interrupt, is logged and the
	 * notification is dropped.
	 */
	class WaitReadyAndShowNotificationDelegate extends Thread {
		String msg = null;
		public WaitReadyAndShowNotificationDelegate(String _m) {
			msg = _m;
		}
		public void run() {
			super.run();
			try {
				while(Engine.IsReady()==false) Thread.sleep(1000);
				Thread.sleep(500);
				(new Engine()).showNotification(msg);
			}catch(Exception ex) {
				DrsLog.e("SYNCC", "waitReadyAndShowNotification", ex);
			}
		}
	}
	/**
	 * Returns at once: the notification appears later on a minimum-priority thread, so calling
	 * this from the constructor does not hold up construction.
	 */
	public void waitReadyAndShowNotification(String m) {
		Thread th = new WaitReadyAndShowNotificationDelegate(m);
		th.setPriority(Thread.MIN_PRIORITY);
		th.start();
	}
	
	/**
	 * Deletes each entry directly inside Folder that File.delete can remove. That covers plain
	 * files, such as the database and drs.ver, and empty folders, but not non-empty ones. Only the
	 * count is logged.
	 */
	private void deleteOldFiles() {

		try {
			File dir = new File(Folder);
			int deletecnt = 0;
			String[] allfiles = dir.list();
			if(allfiles!=null && allfiles.length>0) {
				for(String name : allfiles) {
					File df = new File(Folder + File.separator + name);
					if(df.delete()) deletecnt++;
				}
			}
			DrsLog.i("SYNCC", "removed " + deletecnt + " files.");
		}catch(Exception ex) {
			DrsLog.e("SYNCC", "deleteOldFiles failed");
		}
	}
	
	public void clearData() {
		// Only sets the flag; the tables are rebuilt by initDB on the next getWriteDB or getReadDB
		// call, or by the constructor.
		isNeedInitDB = true;
	}
	
	/**
	 * Removes every comeh chunk of the key. It also removes the pid's person row when the key's
	 * cvisit is 101, or its shokenlist rows when the cvisit is 104. Failures are logged and not
	 * reported to the caller.
	 */
	public void deleteOneComehData(long key) {
		
		lock.writeLock().lock();
		try {
			SQLiteDatabase db = getWriteDB();
			int n = db.delete(TBL_COMEH, FLD_KEY+"="+key, null);
			if(n>0) DrsLog.i("SYNCC", "deleted "+Long.toHexString(key)+"="+n);
			
			int cvt = DrsConvert.getCvisit(key);
			if(cvt==101) {
				int pid = DrsConvert.getPid(key);
				n = db.delete(TBL_PERSON, FLD_PID+"="+pid, null);
				if(n>0) DrsLog.i("SYNCC", "deleted pid "+pid+"="+n);
			}else if(cvt==104) {
				int pid = DrsConvert.getPid(key);
				n = db.delete(TBL_SHOKENLIST, FLD_PID+"="+pid, null);
				if(n>0) DrsLog.i("SYNCC", "deleted shokenlist "+pid+"="+n);
			}
			
			db.close();
		}catch(Exception ex) {
			DrsLog.e("SYNCC", "deleteOneComehData failed", ex);
		}finally{
			lock.writeLock().unlock();
		}
	}

	public void close() {
	}

	/**
	 * The whole record is decrypted into memory before the stream is returned; null means the
	 * record is missing or could not be read.
	 */
	public InputStream getReadStream(long key, DrsEncrypt ae) {
		// 復号化したデータをストリームで返す
		byte[] src = readAndDecryptComehData(key, ae);
		if(src==null) return null;
		ByteArrayInputStream bais = new ByteArrayInputStream(src);
		return bais;
	}

	/**
	 * Like readComeh, but streams the decrypted XML through a SAX handler via DrsXmlUtil. Returns
	 * doParse's result, or -1 when the record is missing or parsing throws.
	 */
	public int parseComeh(long key, DrsEncrypt ae, DefaultHandler hand) {
		// COMEH データを読みだして、復号化して、SAXでパースする
		
		int ret = -1;
		try {
			byte[] src = readAndDecryptComehData(key, ae);
			if(src==null) throw new IOException("parseComeh() data NOT exist!");
			ByteArrayInputStream bais = new ByteArrayInputStream(src);
			if(xmlUtil==null) xmlUtil = new DrsXmlUtil();
			
			ret = xmlUtil.doParse(bais, hand);
			
			bais.close();
		
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * Also returns -1 when no gtmp row matches the name.
	 */
	public int parseGlobalTemplate(String name, DrsEncrypt ae, DefaultHandler hand){
		
		long key = searchGlobalTemplate(name);
		if(key==0) return -1;
		
		int ret = -1;
		ret = parseComeh(key, ae, hand);
		return ret;
	}

	/**
	 * Returns the path of an existing file inside MiscFolder, or null when the name resolves
	 * outside it, the file is absent, or the path cannot be resolved.
	 */
	public String getFileFullPath(String fd) {
		try {
			String fullpath = MiscFolder + File.separator + fd;
			File chk = new File(fullpath);
			if(!isInMiscFolder(chk)) return null;
			if(chk.exists()) return fullpath;
		}catch(Exception ex) {
			ex.printStackTrace();
			DrsLog.e("SYNCC", "getFileFullPath error", ex);
		}
		return null;
	}

	/**
	 * Searches kusuri and returns up to 1000 kdata strings ordered by id3, reading and code, or
	 * null when nothing matches. id3, ncode and seq accept makeSearchKey lists. A maxKigen above 0
	 * keeps rows whose ki is 0 or at least maxKigen. With no criteria the selection is empty, and
	 * the first 1000 rows are returned.
	 */
	public String[] readKusuriData(String id3, String ncode, String seq, String yomi, int maxKigen) {
		
		lock.readLock().lock();
		try {
			SQLiteDatabase db = getReadDB();
			
			StringBuilder b = new StringBuilder();
			if(id3!=null && id3.length()>0) makeSearchKey(b, FLD_ID, id3);
			if(ncode!=null && ncode.length()>0) makeSearchKey(b, FLD_NCODE, ncode);
			if(seq!=null && seq.length()>0) makeSearchKey(b, FLD_SEQ, seq);
			// The reading is packed big-endian into a long, one byte at a time. Six or more bytes
			// give an exact match on their first 6 bytes, the bytes the stored key holds.
			// Shorter input is padded to 6 bytes: 0x00 for the lower bound and 0xff for the
			// upper bound. Example: bytes 0x41 0x42 give the range 0x414200000000 to
			// 0x4142FFFFFFFF, which covers every stored reading starting with those two bytes.
			if(yomi!=null && yomi.length()>0) {
				if(b.length()>0) b.append(" and ");
				
				byte[] data = yomi.getBytes(G.ENC);
				long axis1 = 0;
				long axis2 = 0;
				if(data.length>=6) {
					for(byte v : Arrays.copyOf(data, 6)) {
						int iv = 0;
						// A Java byte is signed, so the byte 0xE3 widens to the int 0xFFFFFFE3.
						// The mask on the next line keeps only 0xE3, so sign bits never reach
						// axis1.
						iv |= v;
						iv = iv & 0xff;
						axis1 = (axis1<<8) | iv;
					}
					
					// exact search
					b.append(FLD_YOMI).append("=").append(axis1);
				}else {
					for(int i=0; i<6; i++) {
						if(i<data.length) {
							int iv = 0;
							iv |= data[i];
							iv = iv & 0xff;
							axis1 = (axis1<<8) | iv;
							axis2 = (axis2<<8) | iv;
						}else {
							axis1 = (axis1<<8) | 0x00;
							axis2 = (axis2<<8) | 0xff;
						}
					}
					
					// prefix range search
					b.append(FLD_YOMI).append(">=").append(axis1);
					b.append(" and ");
					b.append(FLD_YOMI).append("<=").append(axis2);
				}
			}
			// The parentheses keep this or from binding to the and-joined terms before it.
			if(maxKigen>0) {
				if(b.length()>0) b.append(" and ");
				b.append("(");
				b.append(FLD_KIGEN).append("=0").append(" or ");
				b.append(FLD_KIGEN).append(">=").append(maxKigen);
				b.append(")");
			}
			
			// The order string names the same columns as ORDER_KUSURI.
			Cursor cur = db.query(TBL_KUSURI, new String[]{FLD_KDATA}, 
					b.toString(), null, null, null, "id3, ym, nc", "1000");
			
			int rowcount = cur.getCount();
			if(rowcount<1) {
				cur.close();
				db.close();
				return null;
			}

			// read
			cur.moveToFirst();
			String[] data = new String[rowcount];
			for(int i=0; i<rowcount; i++) {
				data[i] = cur.getString(0);
				cur.moveToNext();
			}
			cur.close();
			db.close();
			
			return data;
		}catch(Exception ex) {
			DrsLog.e("SYNCC", "readComehData error", ex);
			return null;
		}finally{
			lock.readLock().unlock();
		}
	}
	
	/**
	 * Runs the same search as readKusuriData on byoumei, without a seq or ki filter, ordered by
	 * ORDER_BYOUMEI and capped at 1000 rows.
	 */
	public String[] readByoumeiData(String id, String ncode, String yomi) {
		
		lock.readLock().lock();
		try {
			SQLiteDatabase db = getReadDB();
			
			StringBuilder b = new StringBuilder();
			if(id!=null && id.length()>0) makeSearchKey(b, FLD_BY_ID, id);
			if(ncode!=null && ncode.length()>0) makeSearchKey(b, FLD_BY_NCODE, ncode);
			// Readings are packed into the same 6-byte big-endian key as in readKusuriData: 6 or
			// more bytes give an exact match, and fewer give a range padded with 0x00 and 0xff.
			if(yomi!=null && yomi.length()>0) {
				if(b.length()>0) b.append(" and ");
				
				byte[] data = yomi.getBytes(G.ENC);
				long axis1 = 0;
				long axis2 = 0;
				if(data.length>=6) {
					for(byte v : Arrays.copyOf(data, 6)) {
						int iv = 0;
						iv |= v;
						iv = iv & 0xff;
						axis1 = (axis1<<8) | iv;
					}
					
					// exact search
					b.append(FLD_BY_YOMI).append("=").append(axis1);
				}else {
					for(int i=0; i<6; i++) {
						if(i<data.length) {
							int iv = 0;
							iv |= data[i];
							iv = iv & 0xff;
							axis1 = (axis1<<8) | iv;
							axis2 = (axis2<<8) | iv;
						}else {
							axis1 = (axis1<<8) | 0x00;
							axis2 = (axis2<<8) | 0xff;
						}
					}
					
					// prefix range search
					b.append(FLD_BY_YOMI).append(">=").append(axis1);
					b.append(" and ");
					b.append(FLD_BY_YOMI).append("<=").append(axis2);
				}
			}
			
			Cursor cur = db.query(TBL_BYOUMEI, new String[]{FLD_BY_DATA}, 
					b.toString(), null, null, null, ORDER_BYOUMEI, "1000");
			
			int rowcount = cur.getCount();
			if(rowcount<1) {
				cur.close();
				db.close();
				return null;
			}

			// read
			cur.moveToFirst();
			String[] data = new String[rowcount];
			for(int i=0; i<rowcount; i++) {
				data[i] = cur.getString(0);
				cur.moveToNext();
			}
			cur.close();
			db.close();
			
			return data;
		}catch(Exception ex) {
			DrsLog.e("SYNCC", "readComehData error", ex);
			return null;
		}finally{
			lock.readLock().unlock();
		}
	}

	// key is a comma separated list of values or "from-to" ranges
	private static void makeSearchKey(StringBuilder b, String fld, String key) {
		if(b.length()>0) b.append(" and ");
		b.append("(");
		// Example: key "1,5-9,-3" for field id3 gives "(id3='1' or id3>='5' and id3<='9' or
		// id3<='3')". SQL binds and tighter than or, so each range stays one term. A range with
		// nothing after the dash, such as "5-", sets only the lower bound.
		String[] ar = key.split("\\,");
		int cnt = 0;
		for(String range : ar) {
			if(cnt++>0) b.append(" or ");
			int pos = range.indexOf("-");
			if(pos>=0) {
				String s2 = range.substring(0, pos);
				// Each value is quoted and escaped by sqlEscapeString, so the input text stays
				// inside its string literal.
				if(s2!=null && s2.length()>0) b.append(fld).append(">=").append(DatabaseUtils.sqlEscapeString(s2));
				String s3 = range.substring(pos+1, range.length());
				if(s3!=null && s3.length()>0) {
					if(s2!=null && s2.length()>0) b.append(" and ");
					b.append(fld).append("<=").append(DatabaseUtils.sqlEscapeString(s3));
				}
			}else {
				b.append(fld).append("=").append(DatabaseUtils.sqlEscapeString(range));
			}
		}
		b.append(")");
	}

	/**
	 * Returns the comeh key stored for a template name, or 0 when none is found or the query
	 * fails. The name is bound as an argument.
	 */
	private long searchGlobalTemplate(String name) {
		
		lock.readLock().lock();
		try {
			SQLiteDatabase db = getReadDB();
			Cursor cur = db.query(TBL_GLOBALTEMPLATE, new String[]{FLD_KEY}, 
					FLD_SKEY+"=?", new String[]{name}, null, null, null);
			if(cur.getCount()<1) {
				cur.close();
				db.close();
				return 0;
			}

			// read
			cur.moveToFirst();
			long key = cur.getLong(0);
			cur.close();
			db.close();
			
			return key;
		}catch(Exception ex) {
			DrsLog.e("SYNCC", "searchGlobalTemplate error", ex);
			return 0;
		}finally{
			lock.readLock().unlock();
		}
	}

	static final String TBL_PERSON = "person";
	static final String TBL_COMEH = "comeh";
	static final String TBL_USERDBF = "userdbf";
	static final String TBL_BEDINFO = "bedinfo";
	static final String TBL_KUSURI = "kusuri";
	static final String TBL_BYOUMEI = "byoumei";
	static final String TBL_GLOBALTEMPLATE = "gtmp";
	static final String TBL_SHOKENLIST = "shokenlist";
	
	/**
	 * Ends with a comma and a space, so it must come first in each column list and the next column
	 * follows it directly.
	 */
	static final String AUTO_ID = BaseColumns._ID + " integer primary key autoincrement, ";
	
	static final String FLD_PID = "pid";
	static final String FLD_PDATA = "pdata";

	static final String FLD_KEY = "ckey";
	static final String FLD_CVT = "cvisit";
	static final String FLD_DBHNDL = "dbhndl";
	static final String FLD_ST = "synctime";
	static final String FLD_UPD = "updtime";
	static final String FLD_DCON = "dcon";
	static final String FLD_CDATA = "cdata";
	
	// bedinfo
	static final String FLD_BYOUSHITSU = "BYOUSHITSU";
	static final String FLD_BYOUTOU = "BYOUTOU";
	static final String FLD_BED = "BED";
	
	// shokenlist
	static final String FLD_SKEY = "skey";
	static final String FLD_SDATA = "sdata";
	
	// kusuri
	static final String FLD_ID = "id3";
	static final String FLD_NCODE = "nc";
	static final String FLD_SEQ = "sq";
	static final String FLD_YOMI = "ym";
	static final String FLD_KIGEN = "ki";
	static final String FLD_KDATA = "kdata";
	
	// byoumei
	static final String FLD_BY_ID = "by_id";
	static final String FLD_BY_NCODE = "by_ncode";
	static final String FLD_BY_YOMI = "by_yomi";
	static final String FLD_BY_DATA = "by_data";
	
	// userdbf
	static final String FLD_USER_NO = "user_no";
	static final String FLD_USER_ID = "user_id";
	static final String FLD_USER_NAME = "user_name";
	
	// indexes
	static final String IDX_COMEH_PID = "comeh_pid_idx";
	static final String IDX_COMEH_KEY = "comeh_key_idx";
	static final String IDX_KUSURI_ID = "kusuri_id_idx";
	static final String IDX_KUSURI_YOMI = "kusuri_ym_idx";
	static final String IDX_BYOUMEI_ID = "byoumei_id_idx";
	static final String IDX_BYOUMEI_YOMI = "byoumei_yomi_idx";
	static final String IDX_GLOBALTEMPLATE_KEY = "gtmp_key_idx";
	static final String IDX_USER_NO = "user_no_idx";
	static final String IDX_SHOKENLIST_PID = "shokenlist_pid_idx";
	static final String IDX_SHOKENLIST_KEY = "shokenlist_key_idx";
	
	static final String ORDER_KUSURI = FLD_ID + ", " + FLD_YOMI + ", " + FLD_NCODE;
	static final String ORDER_BYOUMEI = FLD_BY_ID + ", " + FLD_BY_YOMI + ", " + FLD_BY_NCODE;
	
	static final String ORDER_COMEH_DCON = FLD_DCON + " desc";

	/**
	 * Built once when the class loads, from the directory that DrsDirectory.GetPath returns; the
	 * database, version and misc paths below all derive from it.
	 */
	public static final String Folder = DrsDirectory.GetPath() + "sddata";
	public static final String MiscFolder = Folder + File.separator + "misc";
	private static final String dbPath_full = Folder + File.separator + "sddata.db";
	private static final String dbPath_eval = Folder + File.separator + "sddata_eval.db";
	private static final String dbPath_01 = Folder + File.separator + "sddata.db";
	/**
	 * Static, so every instance shares one flag; initDB changes it for a while and then restores
	 * it.
	 */
	public static boolean m_b_eval_db = false;

	public static boolean Get_b_eval_db()
	{
		boolean bRet = m_b_eval_db;
		return bRet;
	}
	public static void Set_b_eval_db(boolean b)
	{
		m_b_eval_db = b;
	}

	/**
	 * Every connection this class opens uses the path returned here, dbPath_01.
	 */
	private static String Get_dbPath()
	{
		return dbPath_01;
	}

	/**
	 * Sets the flag only when it is not already set, so the net effect matches
	 * Set_b_eval_db(true); Switch_to_full_db mirrors this for false.
	 */
	public static void Switch_to_eval_db()
	{
		boolean b = Get_b_eval_db();
		if (b) return; //既に是の状態

		Set_b_eval_db(true);
	}
	public static void Switch_to_full_db()
	{
		boolean b = Get_b_eval_db();
		if ( b == false) return; //既に否の状態

		Set_b_eval_db(false);
	}

	public static void Switch_db(boolean bDownload_eval)
	{
		if ( bDownload_eval)
			Switch_to_eval_db();
		else
			Switch_to_full_db();
	}
	
	
	public boolean checkDataCompleteness() {
		
		return true;
	}
}
