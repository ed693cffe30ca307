/*
 * Keeps a history of sync runs on disk, grouped into batches that are each stored as one
 * compressed archive file under the SyncHist folder of DrsDirectory's path and named by the
 * batch's latest record time as YYYYMMDDHHMMSS.his. Init scans that folder once, deleting files
 * whose names don't parse, and builds a static list of batches sorted oldest first, whose records
 * are only read from disk on first access through GetHistList. Append picks or creates a batch,
 * adds the record and rewrites the batch file under a name taken from its possibly newer latest
 * time, while ListSyncHistory and Get_cnt_total_sync_history walk the batches newest first. All
 * static methods lock on the shared batch list, and each record is serialized with ExportToBinary
 * and read back with ImportFromBinary inside the batch archive.
 */
package com.jalvaza.androidDrs.sync_hist;

import com.jalvaza.androidDrs.ACCore.DrsArchive;
import com.jalvaza.androidDrs.DrsDirectory;
import com.jalvaza.androidDrs.DrsLog;
import com.jalvaza.androidDrs.DrsZip;
import com.jalvaza.androidDrs.SYNCC.SyncResultInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * One sync record, plus the static store that groups these records into batch files.
 */
public class SyncHistory
{
    private static final String TAG="SyncHistory";
    
    /**
     * Defaults to construction time; it decides which batch Append puts the record in and is
     * stored as raw Date fields, year minus 1900 and a zero-based month.
     */
    public Date _SyncDate;
    public int _UserNo;
    public String _SS;
    /**
     * Stays -1 unless the caller sets it or a stored record is read back.
     */
    public int _Error;
    public int _PidCt;
    public int _DateCt;
    public int _ElapsedSec;
    
    /**
     * Null until ImportFromBinary or ExportToBinary creates an empty SyncResultInfo, so every
     * exported record carries one.
     */
    public SyncResultInfo _syncResultInfo;
    
    public SyncHistory()
    {
        _SyncDate = Calendar.getInstance().getTime();
        _UserNo = 0;
        _SS = "";
        _Error = -1;
        _PidCt = 0;
        _DateCt = 0;
        _ElapsedSec = 0;
        
        _syncResultInfo = null;
    }
    
    /**
     * Batches sorted ascending by _latest; the list is also the lock object for every static
     * method.
     */
    static private List<OneBatchSyncHistory> _histList = new LinkedList<OneBatchSyncHistory>();
    /**
     * Set after the first scan even if the scan threw, and Reset leaves it set, so the folder is
     * scanned at most once per process.
     */
    static private boolean _bInited = false;
    /**
     * Returns true on every path; if an exception stops the scan part way, the batches found so
     * far are kept and the scan is not repeated.
     */
    static public boolean Init()
    {
        synchronized(_histList)
        {
            if (_bInited) return true;
            _histList.clear();
        
            try
            {
                List<String> filePaths = new LinkedList<String>();
                
                String dir;
                // A slash is added only when missing, so a base path with or without a trailing
                // slash yields the same SyncHist folder.
                dir = DrsDirectory.GetPath();
                if (dir.charAt(dir.length()-1) != '/')
                    dir += "/";
                dir += "SyncHist/";
                
                File dirFile = new File(dir);
                // A missing folder is created and nothing is listed, so the history starts empty.
                if (!dirFile.isDirectory() || !dirFile.exists())
                {
                    DrsLog.i(TAG, dir + " doesnt exist, create.");
                    dirFile.mkdirs();
                }
                else
                {
                    DrsLog.i(TAG, dir + " exists.");
                    File[] files = dirFile.listFiles();
                    for (int i = 0; files != null && i < files.length; i++)
                    {
                        // Canonical paths let lastIndexOf('/') below find where the file name
                        // starts.
                        filePaths.add(files[i].getCanonicalPath());
                    }
                }
                
                for (int i = 0; i < filePaths.size(); i++)
                {
                    int iSlashPos = filePaths.get(i).lastIndexOf('/');
                    int iDotPos = filePaths.get(i).lastIndexOf('.');
                    
                    // The name needs a dot after the last slash; a file failing this or either
                    // check below is deleted rather than just skipped.
                    if (iSlashPos == -1 || iDotPos == -1 || iSlashPos >= iDotPos)
                    {
                        try
                        {
                            new File(filePaths.get(i)).delete();
                        }
                        catch (Exception e)
                        {
                        }
                        
                        continue;
                    }
                    
                    String cvtDate = filePaths.get(i).substring(iSlashPos + 1, iDotPos);
                    
                    // The base name must be 14 characters, the YYYYMMDDHHMMSS form Append writes.
                    if (cvtDate.length() != 14)
                    {
                        try
                        {
                            new File(filePaths.get(i)).delete();
                        }
                        catch (Exception e)
                        {
                        }
                        
                        continue;
                    }
                    
                    String dates[] ={"","","","","",""};   // Y M D H M S 
                    int iPos = 0;
                    
                    int year,month,day,hour,minute,second;
                    
                    try{
	                    
	                    dates[0]=cvtDate.substring(0,4);			//YYYY
	                    dates[1]=cvtDate.substring(4,6);			//MM
	                    dates[2]=cvtDate.substring(6,8);			//DD
	                    dates[3]=cvtDate.substring(8,10);			//HH
	                    dates[4]=cvtDate.substring(10,12);			//MM
	                    dates[5]=cvtDate.substring(12,14);			//SS
	                    
	                    // Converts to Date's own ranges: year minus 1900 and a zero-based month,
	                    // so month digits 12 become 11.
	                    year=Integer.parseInt(dates[iPos++])-1900;
	                    month=Integer.parseInt(dates[iPos++])-1;
	                    day=Integer.parseInt(dates[iPos++]);
	                    hour=Integer.parseInt(dates[iPos++]);
	                    minute=Integer.parseInt(dates[iPos++]);
	                    second=Integer.parseInt(dates[iPos++]);
                    }catch(Exception e){
                    	try
                        {
                            new File(filePaths.get(i)).delete();
                        }
                        catch (Exception e2)
                        {
                        }
                        
                        continue;
                    }
					
					// OneBatchSyncHistory is an inner class and needs an enclosing instance, so a
					// throwaway SyncHistory is built; the batch starts not imported.
					OneBatchSyncHistory entry = (new SyncHistory()).new OneBatchSyncHistory();
                    entry._latest = new Date();
                    // Day is set to 1 first so setting the month can't roll over: on the 31st,
                    // moving to a 30-day month would otherwise land in the following month.
                    entry._latest.setDate(1);
                    entry._latest.setYear(year);
                    entry._latest.setMonth(month);
                    entry._latest.setDate(day);
                    entry._latest.setHours(hour);
                    entry._latest.setMinutes(minute);
                    entry._latest.setSeconds(second);
                    // Only the path is kept here; the records are read on the first GetHistList
                    // call.
                    entry._filePath = filePaths.get(i);
                    if (_histList.size() == 0)
                    {
                        _histList.add(entry);
                    }
                    else
                    {
                        // The new batch goes after every batch that is not later, so equal times
                        // keep scan order; existing 10:00 and 12:00 with new 11:00 gives pos 1.
                        int pos = 0;
                        for (int j = 0; j < _histList.size(); j++)
                        {
                            if (entry._latest.before(_histList.get(j)._latest))
                                break;
                            pos = j+1;
                        }
                        
                        _histList.add(pos, entry);
                    }
                }
            }
            catch (Exception e)
            {
                DrsLog.e(TAG, "Exception in reading files", e);
            }
            
            _bInited = true;
            return true;
        }
    }
    
    private final static int theVersion = 2;
    /**
     * Reads the fields in the exact order ExportToBinary writes them; on any exception it returns
     * false with the fields possibly partly overwritten.
     */
    private boolean ImportFromBinary(byte[] data)
    {
        try
        {
            DrsArchive ar = new DrsArchive(data);
            int version = ar.ReadInt();
            
            int year,month,day,hours,minutes,seconds; 
            
            year=ar.ReadInt();
            month=ar.ReadInt();
            day=ar.ReadInt();
            hours=ar.ReadInt();
            minutes=ar.ReadInt();
            seconds=ar.ReadInt();
            _SyncDate = new Date();
            // Day set to 1 before the month for the same rollover reason as in Init.
            _SyncDate.setDate(1);
            _SyncDate.setYear(year);
            _SyncDate.setMonth(month);
            _SyncDate.setDate(day);
            _SyncDate.setHours(hours);
            _SyncDate.setMinutes(minutes);
            _SyncDate.setSeconds(seconds);
            
            _UserNo = ar.ReadInt();
            
            _Error = ar.ReadInt();
            _SS = ar.ReadString();
            _PidCt = ar.ReadInt();
            _DateCt = ar.ReadInt();
            _ElapsedSec = ar.ReadInt();
        
            if (_syncResultInfo == null)
                _syncResultInfo = new SyncResultInfo();
                
            // Records written with version 1 hold no result info and keep an empty SyncResultInfo.
            if (version >= 2)
                _syncResultInfo.Load(ar);
            
            return true;
        }
        catch (Exception e)
        {
            DrsLog.e(TAG, "exception in ImportFromBinary", e);
            return false;
        }
    }
    
    /**
     * Returns null on any failure, which Export treats as a failure of the whole batch.
     */
    private byte[] ExportToBinary()
    {
        try
        {
            DrsArchive ar = new DrsArchive();
            
            ar.WriteInt(theVersion);
            int year,month,day,hours,minutes,seconds; 
            
            // Raw getters give year minus 1900 and a zero-based month, matching the setters in
            // ImportFromBinary.
            year=_SyncDate.getYear();
            month=_SyncDate.getMonth();
            day=_SyncDate.getDate();
            hours=_SyncDate.getHours();
            minutes=_SyncDate.getMinutes();
            seconds=_SyncDate.getSeconds();
            
            ar.WriteInt(year);
            ar.WriteInt(month);
            ar.WriteInt(day);
            ar.WriteInt(hours);
            ar.WriteInt(minutes);
            ar.WriteInt(seconds);
            
            ar.WriteInt(_UserNo);
            ar.WriteInt(_Error);
            ar.WriteString(_SS);
            ar.WriteInt(_PidCt);
            ar.WriteInt(_DateCt);
            ar.WriteInt(_ElapsedSec);
            
            if (_syncResultInfo == null)
                _syncResultInfo = new SyncResultInfo();
                
            _syncResultInfo.Save(ar);
            
            return ar.GetBinary();
        }
        catch (Exception e)
        {
            DrsLog.e(TAG, "exception in ImportFromBinary", e);
            return null;
        }
    }
    
    /**
     * Runs Init first so files on disk that were never scanned are removed too; deletion errors
     * are ignored.
     */
    static public boolean Reset()
    {
        synchronized(_histList)
        {
            if (!Init())
                return false;
            
            for (int i = 0; i < _histList.size(); i++)
            {
                try
                {
                    File file = new File(_histList.get(i)._filePath);
                    if (file.exists())
                        file.delete();
                }
                catch (Exception e){}
            }
            
            _histList.clear();
            
            return true;
        }
    }
    
    /**
     * Returns true only when the batch file holding the new record was written.
     */
    static public boolean Append(SyncHistory entry)
    {
        synchronized(_histList)
        {
            if (!Init())
                return false;
        
            OneBatchSyncHistory oneBatch = null;
            // Backward scan ends on the earliest batch whose _latest is not before the entry: with
            // batches at 10:00, 12:00 and 14:00, an entry at 11:00 picks the 12:00 batch.
            for (int i = _histList.size() - 1; i >= 0; i--)
            {
                if (!entry._SyncDate.after(_histList.get(i)._latest))
                    oneBatch = _histList.get(i);
                else
                    break;
            }
            if (oneBatch != null)
            {
                // Loads the chosen batch; if its file couldn't be read it is dropped, so it isn't
                // rewritten with only the new record.
                oneBatch.GetHistList();
                if (!oneBatch.IsImported())
                    oneBatch = null;
            }
            
            if (oneBatch == null)
            {
                // Fallback is the newest batch when it is loaded and under BATCH_SIZE; the batch
                // picked by date above is not size-checked.
                if (_histList.size() > 0)
                {
                    OneBatchSyncHistory lastOneBatch = _histList.get(_histList.size() - 1);
                    if (lastOneBatch.GetHistList().size() < OneBatchSyncHistory.BATCH_SIZE && lastOneBatch.IsImported())
                        oneBatch = lastOneBatch;
                }
            }
            
            if (oneBatch == null)
            {
                // A new batch goes at the end with an empty path, so GetHistList below marks it
                // imported without reading a file.
                oneBatch = (new SyncHistory()).new OneBatchSyncHistory();
                _histList.add(oneBatch);
            }
            
            // _latest only moves forward, and it names the file.
            if (oneBatch._latest == null || entry._SyncDate.after(oneBatch._latest))
                oneBatch._latest = entry._SyncDate;
            oneBatch.GetHistList().add(entry);
            
            try
            {
                // The old file is removed because its name comes from the previous _latest; when
                // that time is unchanged, the same name is rewritten.
                if (!oneBatch._filePath.equals(""))
                {
                    File file = new File(oneBatch._filePath);
                    if (file.exists())
                        file.delete();
                }
            }
            catch (Exception e)
            {
                DrsLog.e(TAG, "Failed to delete " + oneBatch._filePath);
            }
            
            String filePath;
            
            String dir;
            dir = DrsDirectory.GetPath();
            if (dir.charAt(dir.length()-1) != '/')
                dir += "/";
            dir += "SyncHist/";
                
            filePath = dir;
            // Name built from _latest as year+1900, month+1 and zero-padded fields, giving the
            // 14-digit form Init parses back.
            filePath += String.format("%04d", oneBatch._latest.getYear()+1900);
            filePath += String.format("%02d", oneBatch._latest.getMonth()+1);
            filePath += String.format("%02d", oneBatch._latest.getDate()+0);
            filePath += String.format("%02d", oneBatch._latest.getHours()+0);
            filePath += String.format("%02d", oneBatch._latest.getMinutes()+0);
            filePath += String.format("%02d", oneBatch._latest.getSeconds()+0);
            filePath += ".his";
            
            if (oneBatch.Export(filePath))
            {
                oneBatch._filePath = filePath;
                DrsLog.i(TAG, "written " + filePath);
                return true;
            }
            else
            {
                // On failure the path is cleared, but the record stays in memory and the batch
                // stays marked imported.
                oneBatch._filePath = "";
                DrsLog.e(TAG, "Failed to write " + filePath);
                return false;
            }
        }
    }
    
    /**
     * pageNo is zero-based and order is newest batch first, last-added record first within a
     * batch; pageSize 20 with pageNo 2 skips 40 records and returns up to 20. Each batch visited
     * is loaded from disk.
     */
    static public List<SyncHistory> ListSyncHistory(int pageSize, int pageNo)
    {
        List<SyncHistory> retVal = new LinkedList<SyncHistory>();
        
        synchronized(_histList)
        {
            if (!Init())
                return retVal;
        
            int iStartIndex = pageSize * pageNo;
            
            // j is the index of the current record in newest-first order across all batches.
            int j = -1;
            
            for (int i = _histList.size() - 1; i >= 0; i--)
            {
                List<SyncHistory> thisList = _histList.get(i).GetHistList();
                
                for (int k = thisList.size() - 1; k >= 0; k--)
                {
                    j++;
                    if (j >= iStartIndex)
                    {
                        retVal.add(thisList.get(k));
                        if (retVal.size() == pageSize)
                            break;
                    }
                }
                
                if (retVal.size() == pageSize)
                    break;
            }
            
            return retVal;
        }
    }
    
    /**
     * Does not call Init, so before Init the list is empty and the count is 0; every batch gets
     * loaded to be counted.
     */
    static public int Get_cnt_total_sync_history()
    {
        synchronized(_histList)
        {
            int retVal = 0;
            for (int i = _histList.size() - 1; i >= 0; i--)
            {
                retVal += _histList.get(i).GetHistList().size();
            }
            
            return retVal;
        }
    }
    
    /**
     * One batch file; its records are loaded lazily and replaced as a whole on Import.
     */
    private class OneBatchSyncHistory
    {
        /**
         * Limit Append checks only when falling back to the newest batch.
         */
        public static final int BATCH_SIZE = 10000;
        public String _filePath;
        public Date _latest;
        private List<SyncHistory> _histList;
        /**
         * True after a successful read or an empty path; a failed read leaves it false, so each
         * GetHistList retries the file.
         */
        private boolean _bIsImported;
        
        public OneBatchSyncHistory()
        {
            _filePath = "";
            _latest = null;
            _histList = new LinkedList<SyncHistory>();
            _bIsImported = false;
        }
        
        public List<SyncHistory> GetHistList()
        {
            if (!IsImported())
                Import(_filePath);
            return _histList;
        }
        
        public boolean IsImported()
        {
            return _bIsImported;
        }
        
        /**
         * The list is cleared first, so a failed read leaves the batch with no records.
         */
        public boolean Import(String filePath)
        {
            _histList.clear();
            
            if (filePath.equals(""))
            {
                _bIsImported = true;
                return true;
            }
            
            List<SyncHistory> entryList = new LinkedList<SyncHistory>();
            
            try
            {
                FileInputStream fstr = new FileInputStream(filePath);
                
                byte[] wholeContent = null;
                
                try
                {
                    // Reads 1024-byte chunks, copying everything read so far into a grown array
                    // each time.
                    while (true)
                    {
                        byte buffer[] = new byte[1024];
                        int nread = fstr.read(buffer);
                        if (nread == -1)
                            break;
                        
                        byte[] newWholeContent = new byte[(wholeContent == null ? 0 : wholeContent.length) + nread];
                        if (wholeContent != null)
                            System.arraycopy(wholeContent, 0, newWholeContent, 0, wholeContent.length);
                        System.arraycopy(buffer, 0, newWholeContent, wholeContent == null ? 0 : wholeContent.length, nread);
                        
                        wholeContent = newWholeContent;
                    }
                }
                finally
                {
                    fstr.close();
                }
                
                // A zero-byte file counts as a read failure.
                if (wholeContent == null)
                {
                    DrsLog.e(TAG, "Failed to read " + filePath);
                    return false;
                }
                
                // Layout after decompressing: format version, six date ints, record count, then
                // one byte array per record.
                byte[] exportedContent = DrsZip.Decompress(wholeContent);
                
                DrsArchive ar = new DrsArchive(exportedContent);
                
                ar.ReadInt();
                // batch format version
                
                int year,month,day,hours,minutes,seconds; 
                year=ar.ReadInt();
                month=ar.ReadInt();
                day=ar.ReadInt();
                hours=ar.ReadInt();
                minutes=ar.ReadInt();
                seconds=ar.ReadInt();
                _latest = new Date();
                // Day set to 1 before the month for the same rollover reason as in Init.
                _latest.setDate(1);
                _latest.setYear(year);
                _latest.setMonth(month);
                _latest.setDate(day);
                _latest.setHours(hours);
                _latest.setMinutes(minutes);
                _latest.setSeconds(seconds);
                
                int entryCount = ar.ReadInt();
                
                for (int i = 0; i < entryCount; i++)
                {
                    byte[] entryContent = ar.ReadByteArray();
                    SyncHistory hist = new SyncHistory();
                    if (!hist.ImportFromBinary(entryContent))
                    {
                        DrsLog.e(TAG, "Failed to import " + filePath);
                        return false;
                    }
                    
                    entryList.add(hist);
                }
                
                // The new list is swapped in only after every record is read.
                _histList = entryList;
                _bIsImported = true;
                
                return true;
            }
            catch (Exception e)
            {
                DrsLog.e(TAG, "Failed to read " + filePath, e);
                return false;
            }
        }
        
        /**
         * An empty batch deletes its file and reports success without writing.
         */
        public boolean Export(String filePath)
        {
            try
            {
                if (_histList.size() == 0)
                {
                    try
                    {
                        File file = new File(filePath);
                        if (file.exists())
                            file.delete();
                    }
                    catch (Exception e)
                    {
                    }
                    
                    return true;
                }
                
                DrsArchive ar = new DrsArchive();
                
                // Batch format version 1, separate from the per-record theVersion.
                ar.WriteInt(1);
                
                int year,month,day,hours,minutes,seconds; 
                year=_latest.getYear();
                month=_latest.getMonth();
                day=_latest.getDate();
                hours=_latest.getHours();
                minutes=_latest.getMinutes();
                seconds=_latest.getSeconds();
            
                ar.WriteInt(year);
                ar.WriteInt(month);
                ar.WriteInt(day);
                ar.WriteInt(hours);
                ar.WriteInt(minutes);
                ar.WriteInt(seconds);
                
                ar.WriteInt(_histList.size());
                
                for (int i = 0; i < _histList.size(); i++)
                {
                    byte[] entryData = _histList.get(i).ExportToBinary();
                    // A record that fails to serialize aborts the batch before the file is
                    // touched.
                    if (entryData == null)
                    {
                        DrsLog.e(TAG, "Failed to export");
                        return false;
                    }
                    
                    ar.WriteByteArray(entryData);
                }
                
                // The whole archive is compressed; Import decompresses it with DrsZip before
                // parsing.
                byte[] wholeContent = DrsZip.Compress(ar.GetBinary());
                
                File file = new File(filePath);
                if (!file.exists())
                    file.createNewFile();
                
                // FileOutputStream truncates any existing content before the write.
                FileOutputStream ostr = new FileOutputStream(file);
                try
                {
                    ostr.write(wholeContent);
                    ostr.flush();
                }
                finally
                {
                    ostr.close();
                }
                
                return true;
            }
            catch (Exception e)
            {
                DrsLog.e(TAG, "Failed to write " + filePath, e);
                return false;
            }
        }
    }
}
