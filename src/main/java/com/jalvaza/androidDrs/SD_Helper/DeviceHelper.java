/*
 * Gathers device facts for logging and layout decisions: external storage capacity from StatFs,
 * screen size and density from the default display's DisplayMetrics, and process memory from
 * Runtime and ActivityManager. Storage figures are block size times a block count, then converted
 * to binary gigabytes. Screen size in inches comes from pixel counts divided by dpi, and a fixed
 * inch threshold turns it into a large-screen flag. Memory can be logged either by a dedicated
 * looping thread or by a Timer whose task posts messages to a Handler on the main Looper, where
 * PSS figures are read and logged.
 */
package com.jalvaza.androidDrs.SD_Helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;

import com.jalvaza.androidDrs.DrsLog;
import com.jalvaza.androidDrs.Global_Main;
import com.jalvaza.androidDrs.Main;

import java.io.File;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/** 设备信息：外部存储、屏幕、内存
 * */
public class DeviceHelper {
	
	public static final String STR_DEVICE="device";
	
	/**
	 * Each public query builds a fresh StatFs for the external storage root, so a reading reflects
	 * the file system at the moment of the call, and two readings inside one method may come from
	 * different snapshots.
	 */
	public static class ExternalStorageHelper_01{
		
		private static File Get_file_external_storage(){
			
			return Environment.getExternalStorageDirectory();
		}
		
		private static String Get_path_external_storage(){
			
			File file_external_storage=Get_file_external_storage();
			
			String str_absolute_path=file_external_storage.getAbsolutePath();
			
			return str_absolute_path;

		}
		
		private static StatFs Get_StatFs_external_storage() {

			String str_absolute_path=Get_path_external_storage();

			StatFs statfs=new StatFs(str_absolute_path);

			return statfs;
		}
		
		public static long GetBlockSize()
		{

			long n_block_size=Get_StatFs_external_storage()
					.getBlockSize();

			return n_block_size;

		}
		
		/**
		 * Total bytes are block size times block count, e.g. 4096-byte blocks and 1,000,000 blocks
		 * give 4,096,000,000 bytes; the long block size makes the product long.
		 */
		public static long GetTotalSize() {
			
			long n_block_size=GetBlockSize();

			long n_total_size=n_block_size*Get_StatFs_external_storage()
					.getBlockCount();

			return n_total_size;
		}

		/**
		 * @return 可得
		 */
		public static long GetAvailableSize(){
			
			// Available blocks are those an ordinary app may use, while the free blocks in
			// GetFreeSize also count blocks the file system reserves.
			long n_block_size=GetBlockSize();
			
			long n_available_size=n_block_size*Get_StatFs_external_storage()
					.getAvailableBlocks();

			return n_available_size;
		}

		/** 剩余
		 * */
		public static long GetFreeSize() {

			long n_block_size=GetBlockSize();
			
			long n_free_size=n_block_size*Get_StatFs_external_storage()
					.getFreeBlocks();
			
			return n_free_size;

		}

		public static double GetTotalSpace_gb(){

			long n=GetTotalSize();

			// The 1024. literal makes the first division floating point, so fractions survive:
			// 4,096,000,000 bytes give about 3.81 GB.
			double d=n/1024./1024/1024;

			return d;
		}

		public static double GetAvailableSpace_gb(){

			long n=GetAvailableSize();

			double d=n/1024./1024/1024;

			return d;
		}

		public static double GetFreeSpace_gb(){

			long n=GetFreeSize();

			double d=n/1024./1024/1024;

			return d;
		}
		
		public static double Get_ratio_available_space(){
			
			double d_total_space=GetTotalSpace_gb();
			
			double d_available_space=GetAvailableSpace_gb();
			
			// Yields a fraction between 0 and 1, e.g. 1.9 GB available of 3.81 GB total gives
			// about 0.5; a zero total makes this double division give NaN or infinity rather than
			// throw.
			double d_ratio=d_available_space/d_total_space;
			
			return d_ratio;

		}

		public static void Show_log_external_storage_info() {

			double d_total_space=GetTotalSpace_gb();

			double d_available_space=GetAvailableSpace_gb();

			// The ratio is computed from the same two readings that are printed, so the logged
			// values agree with each other.
			double d_ratio=d_available_space/d_total_space;
			
			String str_outcome="external storage info" +
					"\r\n" +
					"total space  %f" +
					"\r\n" +
					"available space  %f" +
					"\r\n" +
					"ratio  ratio  %f";
			
			// Locale.US keeps the decimal separator a dot on every device locale; each %f prints
			// six decimal places.
			String str_msg=String.format(Locale.US,str_outcome,
					d_total_space,
					d_available_space,
					d_ratio
					);
			
			DrsLog.i("external storage info",str_msg);
		}
	}
	
	public static class ScreenHelper_02{
		
		/** 大屏幕的尺寸下限（英寸）
		 * */
		public static final double VAL_INCH_THRESHOLD_LARGE_SCREEN=6.2f;

		/**
		 * Measures the globally registered Main activity; with none registered it reports false
		 * without measuring.
		 */
		public static boolean Is_device_large_screen(){

			Main global_main=Global_Main.Get_global_Main();

			if(global_main==null){

				return false;
			}else{

				boolean b_outcome=Is_device_large_screen(global_main);

				return b_outcome;
			}
		}
		
		public static boolean Is_device_large_screen(
				Activity activity) {
			
			double d_inch=ScreenHelper_01.Get_display_inch(activity);
			
			boolean b_large_screen=Is_large_screen(d_inch);

			return b_large_screen;
		}

		/**
		 * The test is inclusive, e.g. 6.0 inches gives false and 6.5 gives true; the threshold is
		 * a float literal widened to double, so it sits a hair below 6.2 and a measured 6.2
		 * passes.
		 */
		public static boolean Is_large_screen(double d_inch) {

			if(d_inch>=VAL_INCH_THRESHOLD_LARGE_SCREEN){

				return true;
			}else{
				
				return false;
			}
		}
	}
	
	/** 计算屏幕尺寸（英寸）的几种方法
	 * */
	public static class ScreenHelper_01a{
		
		/**
		 * Each side in inches is its pixel count over the dpi of the same axis, and the diagonal
		 * is their Pythagorean sum: 1080 px at 400 xdpi and 1920 px at 400 ydpi give 2.7 and 4.8
		 * inches, about 5.51 inches diagonal.
		 */
		private static double Get_display_inch__inaccurate_1(
				Activity activity) {
			
			DisplayMetrics display_metrics=activity.getResources().getDisplayMetrics();
			
			float f_width_inch=display_metrics.widthPixels/display_metrics.xdpi;
			
			float f_height_inch=display_metrics.heightPixels/display_metrics.ydpi;
			
			double d_inch=Math.sqrt(Math.pow(f_width_inch, 2.0)+Math.pow(f_height_inch, 2.0));
			
			return d_inch;
		}
		
		/**
		 * Scales each pixel count by density before dividing by dpi; with density 2.0 the
		 * 1080-by-1920 example at 400 dpi becomes 5.4 by 9.6 inches.
		 */
		private static double Get_display_inch__inaccurate_2(
				Activity activity) {
			
			DisplayMetrics display_metrics=new DisplayMetrics();
			
			activity.getWindowManager().getDefaultDisplay().getMetrics(display_metrics);
			
			int n_heightPixels=display_metrics.heightPixels;
			
			int n_widthPixels=display_metrics.widthPixels;
			
			float f_density=display_metrics.density;
			
			float f_xdpi=display_metrics.xdpi;
			
			float f_height_inch=n_heightPixels*f_density/display_metrics.ydpi;
			
			float f_width_inch=n_widthPixels*f_density/f_xdpi;
			
			double d_inch=Math.sqrt(f_height_inch*f_height_inch+f_width_inch*f_width_inch);
			
			return d_inch;
		}
		
		/**
		 * Divides height pixels by xdpi and width pixels by ydpi, so it matches the per-axis
		 * method only when both dpi values are equal.
		 */
		private static double Get_display_inch__wrong_1(
				Activity activity) {
			
			DisplayMetrics display_metrics=new DisplayMetrics();
			
			activity.getWindowManager().getDefaultDisplay().getMetrics(display_metrics);
			
			float f_height_inch=display_metrics.heightPixels/display_metrics.xdpi;
			
			float f_width_inch=display_metrics.widthPixels/display_metrics.ydpi;
			
			double d_inch=Math.sqrt(f_height_inch*f_height_inch+f_width_inch*f_width_inch);
			
			return d_inch;
		}
		
		/**
		 * Divides the pixel diagonal by densityDpi rather than a measured dpi: 1080 by 1920 gives
		 * about 2203 px, and at densityDpi 480 that is about 4.59 inches.
		 */
		private static double Get_display_inch__wrong_2(
				Activity activity) {
			
			DisplayMetrics display_metrics=new DisplayMetrics();
			
			activity.getWindowManager().getDefaultDisplay().getMetrics(display_metrics);
			
			int n_heightPixels=display_metrics.heightPixels;
			
			int n_widthPixels=display_metrics.widthPixels;
			
			double d_inch=Math.sqrt(n_heightPixels*n_heightPixels+n_widthPixels*n_widthPixels)
					/display_metrics.densityDpi;
			
			return d_inch;
		}
		
		/**
		 * Same computation as Get_display_inch__wrong_2.
		 */
		private static double Get_display_inch__wrong_3(
				Activity activity) {
			
			DisplayMetrics display_metrics=new DisplayMetrics();
			
			activity.getWindowManager().getDefaultDisplay().getMetrics(display_metrics);
			
			int n_heightPixels=display_metrics.heightPixels;
			
			int n_widthPixels=display_metrics.widthPixels;
			
			double d_inch=Math.sqrt(n_heightPixels*n_heightPixels+n_widthPixels*n_widthPixels)
					/display_metrics.densityDpi;
			
			return d_inch;
		}
	}
	
	/**
	 * Every Activity overload refills one shared static DisplayMetrics from the default display
	 * and then reads a single field, so that object holds only the most recent fill; the
	 * DisplayMetrics overloads just read fields from whatever object is passed.
	 */
	public static class ScreenHelper_01{
		
		private static DisplayMetrics g_display_metrics;
		
		/**
		 * Creates the shared instance on first use; later calls return the same object.
		 */
		public static DisplayMetrics Get_display_metrics() {
			
			if(g_display_metrics==null){
				
				g_display_metrics=new DisplayMetrics();
			}
			
			return g_display_metrics;
		}
		
		/**
		 * @return Display
		 */
		public static Display Get_default_display(
				Activity activity) {

			Display display = activity.getWindowManager().getDefaultDisplay();

			return display;

		}
		
		/**
		 * Must run before any field of the shared metrics is read, since a new DisplayMetrics has
		 * not yet been filled from a display.
		 */
		private static void Init_display_metrics(
				Activity activity,
				DisplayMetrics display_metrics) {
			
			Display display = Get_default_display(activity);
			
			display.getMetrics(display_metrics);
		}

		/**
		 * dip-independent pixels (约等于一个160dpi的屏幕上的一个像素)
		 * 
		 * @return 获取设备的密度系数
		 */
		public static float Get_density(
				Activity activity) {

			DisplayMetrics display_metrics=Get_display_metrics();

			Init_display_metrics(activity,display_metrics);
			
			float f_density = Get_density(display_metrics);

			return f_density;
		}

		/**
		 * density系数为屏幕密度除以一个基准值（默认为160）
		 * 
		 * @return 获取设置的密度系数
		 */
		public static float Get_density(DisplayMetrics display_metrics) {

			return display_metrics.density;
		}

		/**
		 * @return 获取设备的dpi
		 */
		public static int Get_density_in_dpi(
				Activity activity) {

			DisplayMetrics display_metrics=Get_display_metrics();

			Init_display_metrics(activity, display_metrics);
			
			int n_density_in_dpi = Get_density_in_dpi(display_metrics);

			return n_density_in_dpi;
		}

		/**
		 * @return 得到最终的dpi
		 */
		public static int Get_density_in_dpi(DisplayMetrics display_metrics) {

			return display_metrics.densityDpi;
		}

		/**
		 * @return 得到x方向的ppi
		 */
		public static float Get_ppi_x(
				Activity activity) {

			DisplayMetrics display_metrics=Get_display_metrics();

			Init_display_metrics(activity, display_metrics);
			
			float f_ppi_x = Get_ppi_x(display_metrics);

			return f_ppi_x;
		}

		/**
		 * @return 得到x方向的ppi
		 */
		public static float Get_ppi_x(DisplayMetrics display_metrics) {

			return display_metrics.xdpi;
		}

		public static float Get_ppi_y(
				Activity activity) {

			DisplayMetrics display_metrics=Get_display_metrics();

			Init_display_metrics(activity, display_metrics);
			
			float f_ppi_y = Get_ppi_y(display_metrics);

			return f_ppi_y;
		}

		/**
		 * @return 得到y方向的ppi
		 */
		public static float Get_ppi_y(DisplayMetrics display_metrics) {

			return display_metrics.ydpi;
		}

		/**
		 * @return 获取设备的宽度（单位是像素）
		 */
		public static int Get_widthPixels(
				Activity activity) {

			DisplayMetrics display_metrics=Get_display_metrics();

			Init_display_metrics(activity, display_metrics);
			
			int n_widthPixels = Get_widthPixels(display_metrics);

			return n_widthPixels;
		}

		/**
		 * @return 得到屏幕的像素宽度
		 */
		public static int Get_widthPixels(DisplayMetrics display_metrics) {

			return display_metrics.widthPixels;
		}

		/**
		 * @return 获取设备的高度（单位是像素）
		 */
		public static int Get_heightPixels(
				Activity activity) {

			DisplayMetrics display_metrics=Get_display_metrics();

			Init_display_metrics(activity, display_metrics);
			
			int n_heightPixels = Get_heightPixels(display_metrics);

			return n_heightPixels;
		}

		/**
		 * @return 得到屏幕的像素高度
		 */
		public static int Get_heightPixels(DisplayMetrics display_metrics) {

			return display_metrics.heightPixels;
		}

		/**
		 * @return 获取设备的屏幕尺寸（英寸），不完全准确
		 */
		public static double Get_display_inch(
				Activity activity) {

			// Delegates to the first per-axis method in ScreenHelper_01a; Is_device_large_screen
			// compares this value against the threshold.
			double d_inch = ScreenHelper_01a.Get_display_inch__inaccurate_1(activity);

			return d_inch;
		}
	}
	
	public static class MemHelper_03{
		
		/** 延时n_delay后，在新线程中每隔n_period记录一次内存使用情况
		 * */
		public static void Log_mem_periodically_new_thread(
				final Context context,
				final long n_delay,
				final long n_period) {

			// The loop has no exit of its own; the thread ends only when interrupted, and the
			// InterruptedException from sleep then ends run silently.
			Thread thread_log_mem = new Thread() {
				@Override
				public void run() {
					try {
						
						run_impl();
					} catch (InterruptedException e) {
					}
				}

				private void run_impl() throws InterruptedException {
					
					// Waits n_delay milliseconds once before the first reading; after that, each
					// reading is followed by an n_period sleep.
					Thread.sleep(n_delay);
					
					while (true) {

						// Requests a collection before each reading so that the used-heap figure
						// holds less garbage still waiting to be reclaimed.
						System.gc();

						String str_outcome = MemHelper_00
								.Get_str_log_MemorySize();

						DrsLog.i("memory", str_outcome);

						Thread.sleep(n_period);
					}
				}
			};

			thread_log_mem.start();
		}
	}
	
	/**
	 * A Timer thread runs Mem_TimerTask, which wraps the context in a message and posts it to a
	 * Handler on the main Looper; the handler then logs PSS figures on the main thread.
	 */
	public static class MemHelper_02 {

		private static final int VAL_MSG_01=1;
		
		private static class MemHandler_01 extends Handler {

			private MemHandler_01(Looper looper) {

				super(looper);
			}

			@Override
			public void handleMessage(Message message) {

				// obj is cast before what is checked, so every message sent to this handler must
				// carry a Temp_mem_msg_obj_01.
				Temp_mem_msg_obj_01 temp_mem_msg_obj_01=
				(Temp_mem_msg_obj_01) message.obj;
				
				Context context=temp_mem_msg_obj_01.m_context;
				
				// Only VAL_MSG_01 triggers logging; other codes go straight to the base handler.
				if(message.what==VAL_MSG_01){
					
					MemHelper_01.Log_mem(context);
				}
				
				super.handleMessage(message);
			}
		}
		
		private static class Temp_mem_msg_obj_01{
			
			private Context m_context;
			
			public Temp_mem_msg_obj_01(Context context) {

				m_context=context;
			}
		}
		
		private static class Mem_TimerTask extends TimerTask {

			private Context m_context;
			
			public Mem_TimerTask(Context context) {
				
				super();
				
				m_context=context;
			}
			
			/** Handler绑定主线程的Looper，Message在主线程中处理，这个线程每次运行后返回
			 * */
			@Override
			public void run() {
				
				// The handler is bound to the main Looper, so this timer thread needs no Looper
				// of its own and returns after each run.
				MemHandler_01 mem_handler=Get_mem_handler();
									
				Temp_mem_msg_obj_01 temp_mem_msg_obj_01=
				new Temp_mem_msg_obj_01(m_context);
				
				Message message=new Message();
				message.what=VAL_MSG_01;
				message.obj=temp_mem_msg_obj_01;
				
				mem_handler.sendMessage(message);
				
			}
			/**
			 * Created on the first run and reused by later runs of the same task.
			 */
			private MemHandler_01 m_mem_handler;

			private MemHandler_01 Get_mem_handler() {

				if(m_mem_handler==null){
					
					m_mem_handler=new MemHandler_01(Looper.getMainLooper());
				}

				return m_mem_handler;
			}
		}
		/**
		 * Holds one Timer and one task per helper object, each created lazily on first use.
		 */
		public static class Mem_helper_obj_01{
			
			private Context m_context;

			public Mem_helper_obj_01(Context context) {

				m_context=context;

			}
			
			private Timer m_mem_timer;

			private Timer Get_mem_timer() {

				if(m_mem_timer==null){
					
					m_mem_timer=new Timer();
				}

				return m_mem_timer;
			}
			private Mem_TimerTask m_mem_task;

			private Mem_TimerTask Get_mem_task() {

				if(m_mem_task==null){
					
					m_mem_task=new Mem_TimerTask(m_context);
				}

				return m_mem_task;
			}
			
			/**
			 * Timer.schedule with a period runs at fixed delay, each run timed from the previous
			 * one; the timer and task are reused, so a second call on the same object hands Timer
			 * an already scheduled task, which it rejects with IllegalStateException.
			 */
			public void Schedule_log_mem(long n_delay, long n_period) {

				Get_mem_timer().schedule(Get_mem_task(), n_delay, n_period);
			}
		}
	}
	
	public static class MemHelper_01 {

		public static double Get_d_mem_01(Context context) {

			double d_mem_01 = MemHelper_00.Get_total_private_dirty__mb(context);

			return d_mem_01;
		}

		public static void Log_mem(Context context) {

			Log_d_mem(context);
		}

		private static void Log_d_mem(Context context) {

			// Each figure triggers its own ActivityManager query, so the logged values come from
			// separate snapshots.
			DrsLog.i("device", "total pss     "
					+ MemHelper_00.Get_total_pss__mb(context) + " mb");

			// Prints dalvik PSS minus dalvik private dirty plus dalvik shared dirty, each
			// converted to MB.
			DrsLog.i("device", "dalvik        "
					+ (MemHelper_00.Get_total_dalvik_pss__mb(context)-MemHelper_00.Get_total_dalvik_private_dirty__mb(context)
							+MemHelper_00.Get_total_dalvik_shared_dirty__mb(context)) + " mb");
		}
	}
	
	public static class MemHelper_00 {

		private static Debug.MemoryInfo Get_memory_info_0(Context context) {

			// Queries only the calling process; the result has one entry per pid requested, so
			// index 0 is this process.
			int[] intArrays = new int[] { android.os.Process.myPid() };

			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);

			Debug.MemoryInfo[] memoryInfoArray = activityManager
					.getProcessMemoryInfo(intArrays);

			Debug.MemoryInfo memoryInfo = memoryInfoArray[0];

			return memoryInfo;
		}

		/**
		 * Used heap is the memory the runtime has currently reserved minus the free part of it;
		 * heap not yet grown toward maxMemory is not counted.
		 */
		public static long getUsedMemorySize(Runtime rt) {

			long totalSize = rt.totalMemory();

			long freeSize = rt.freeMemory();

			long usedSize = totalSize - freeSize;

			return usedSize;

		}

		private static double Get_total_pss__mb(Context context) {

			return kb_to_mb(Get_total_pss__kb(context));
		}

		private static double Get_total_pss__kb(Context context) {

			return Get_memory_info_0(context).getTotalPss();
		}

		private static double Get_total_private_dirty__mb(Context context) {

			return kb_to_mb(Get_total_private_dirty__kb(context));

		}

		private static double Get_total_private_dirty__kb(Context context) {

			return Get_memory_info_0(context).getTotalPrivateDirty();

		}

		private static double Get_total_dalvik_pss__mb(Context context) {

			return kb_to_mb(Get_total_dalvik_pss__kb(context));

		}

		private static double Get_total_dalvik_pss__kb(Context context) {

			return Get_memory_info_0(context).dalvikPss;

		}

		private static double Get_total_dalvik_private_dirty__mb(
				Context context) {

			return kb_to_mb(Get_total_dalvik_private_dirty__kb(context));

		}

		private static double Get_total_dalvik_private_dirty__kb(
				Context context) {

			return Get_memory_info_0(context).dalvikPrivateDirty;

		}

		private static double Get_total_dalvik_shared_dirty__mb(Context context) {

			return kb_to_mb(Get_total_dalvik_shared_dirty__kb(context));

		}

		private static double Get_total_dalvik_shared_dirty__kb(Context context) {

			return Get_memory_info_0(context).dalvikSharedDirty;

		}

		/**
		 * MemoryInfo reports kilobytes, so dividing by 1024 gives MB, e.g. 51200 kB becomes 50.0.
		 */
		private static double kb_to_mb(double d) {

			return d / 1024;
		}

		/** 剩余可用内存不足2MB时返回true
		 * 
		 * @return
		 */
		public static boolean IsLowMemory() {

			long maxSize;

			long usedSize;

			try {

				Runtime info = Runtime.getRuntime();

				maxSize = info.maxMemory();

				usedSize = getUsedMemorySize(info);

			} catch (Exception e) {

				DrsLog.e("memory", "function   IsLowMemory()   ", e);

				return false;
			}

			// Headroom is maxMemory minus used heap, in MB: a 64 MB maximum with 62.5 MB used
			// leaves 1.5 MB and returns true; any exception while reading the runtime is logged
			// and reported as not low.
			return (maxSize - usedSize) / 1024.0f / 1024.0f < 2.0;
		}

		/**
		 * @return
		 */
		public static String Get_str_log_MemorySize() {

			String str_outcome = "";

			try {

				Runtime info = Runtime.getRuntime();

				long maxSize = info.maxMemory();

				long usedSize = getUsedMemorySize(info);

				float maxMemorySize = maxSize / 1024.0f / 1024.0f;

				float memorySize = usedSize / 1024.0f / 1024.0f;

				// String.format without a locale follows the device default, so unlike the storage
				// log the decimal separator may vary; on an exception the empty string is
				// returned.
				str_outcome = String.format("maxMem=%fMB" + "   " + "usedMem=%fMB", maxMemorySize, memorySize);

			} catch (Exception e) {

				DrsLog.e("memory", "function   Get_str_log_MemorySize()   ", e);

				return str_outcome;
			}

			return str_outcome;
		}
	}
}
