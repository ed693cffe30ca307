package com.jalvaza.androidDrs;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

/**
 * Mirrors each message to logcat and appends it, with a timestamp, to LogDog.txt through one
 * background thread, so callers never wait on file I/O.
 */
public class DrsLog {

	public static String logPath = DrsDirectory.GetPath() + "LogDog.txt";
	private static SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
	private static StringBuilder sbOut = new StringBuilder();
	private static SynchronousQueue<Integer> sq = new SynchronousQueue<Integer>();

	static{
		LogThread logThread = new LogThread();
		logThread.setPriority(Thread.MIN_PRIORITY);
		logThread.start();
	}

	private static class LogThread extends Thread{
		@Override
		public void run(){
			try{
				try {
					File f =new File(logPath);
					long filesize = f.length();
					// At thread start the file is dropped once it exceeds 1024*1000*10 =
					// 10,240,000 bytes. This is checked only at start-up.
					if(f.exists() && filesize > 1024*1000*10){
						f.delete();
					}
				} catch (Exception e) {
				}
				String strTmp = null;
				// after a failed write, retry without waiting for a new signal
				boolean haveException = false;
				// Waits until write() signals or text is left in sbOut. A value of -1 from abort()
				// ends the loop and the thread.
				while(haveException||nextSignal()!= -1){
					// While this sleeps, further messages pile up in sbOut and go out in a single
					// append.
					Thread.sleep(1000L);
					if(haveException){
						haveException = false;
					}
					String strOut = null;
					synchronized (sbOut) {
						if(strTmp == null){
							strOut = sbOut.toString();
						}else{
							strOut = strTmp + sbOut.toString();
						}
						sbOut.delete(0, sbOut.length());
					}
					try{
						FileWriter  fw = new FileWriter(logPath, true);

						try {
							fw.write(strOut);
						} finally {
							fw.close();
						}
						strTmp = null;

					}catch(IOException ex){
						// Unwritten text is kept, with the first exception text after it, and placed in
						// front of the next batch.
						strTmp = (strTmp == null) ? strOut+ex.toString() : strOut;
						haveException = true;
					}

				}
			}catch(InterruptedException ex){
				ex.printStackTrace();
			}
		}
	}
	private static int nextSignal() throws InterruptedException {
		while (true) {
			Integer v = sq.poll(1000L, TimeUnit.MILLISECONDS);
			if (v != null) return v;
			synchronized (sbOut) {
				if (sbOut.length() > 0) return 0;
			}
		}
	}
	public static void i(String tag,String msg){
		android.util.Log.i(tag, msg);
		tag = "INFO/" + tag;
		write(tag,msg);
	}
	
	public static void d(String tag,String msg){
		android.util.Log.d(tag, msg);
		tag = "DEBUG/" + tag;
		write(tag,msg);
	}
	
	public static void e(String tag,String msg){
		android.util.Log.e(tag, msg);
		tag = "ERROR/" + tag;
		write(tag,msg);
	}
	public static void w(String tag,String msg){
		android.util.Log.w(tag, msg);
		tag = "WARN/" + tag;
		write(tag,msg);
	}

	
	public static void v(String tag,String msg){
		android.util.Log.v(tag, msg);
		tag = "VERBOSE/" + tag;
		write(tag,msg);
	}

	public static void write(String tag,String msg){
		Date dtNow = new Date();
		// Milliseconds are appended with three digits, e.g. 45 ms gives ".045".
		synchronized (sbOut) {
			String strDate = String.format("%s.%03d", formatter.format(dtNow), dtNow.getTime()%1000);
			sbOut.append(strDate).append(" [").append(tag).append("]\t").append(msg).append("\n");
		}
		// offer on a SynchronousQueue succeeds only while the thread waits in poll(). Otherwise
		// the signal is dropped, but the text stays in sbOut and goes out with the next batch.
		sq.offer(0);
	}
	public static void write(String tag,String msg,Exception ex) {
		write(tag,msg+"\r\n"+Log.getStackTraceString(ex));
	}

	public static void i(String tag,String msg,Throwable tr){
		android.util.Log.i(tag, msg,tr);
		tag = "INFO/" + tag;
		String strException = Log.getStackTraceString(tr);
		DrsLog.write(tag,msg+"\r\n"+strException);
	}

	public static void d(String tag,String msg,Throwable tr){
		android.util.Log.d(tag, msg,tr);
		tag = "DEBUG/" + tag;
		String strException = Log.getStackTraceString(tr);
		DrsLog.write(tag,msg+"\r\n"+strException);
	}

	public static void e(String tag,String msg,Throwable tr){
		android.util.Log.e(tag, msg,tr);
		tag = "ERROR/" + tag;
		String strException = Log.getStackTraceString(tr);
		DrsLog.write(tag,msg+"\r\n"+strException);
	}

	public static void w(String tag,String msg,Throwable tr){
		android.util.Log.w(tag, msg,tr);
		tag = "WARN/" + tag;
		String strException = Log.getStackTraceString(tr);
		DrsLog.write(tag,msg+"\r\n"+strException);
	}
	
	/**
	 * Returns false, and the thread keeps running, if it is not waiting in poll() at that moment.
	 */
	public static boolean abort(){
		return sq.offer(-1);
	}
}
