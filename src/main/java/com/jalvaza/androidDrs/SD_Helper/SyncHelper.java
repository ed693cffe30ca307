/*
 * Watches storage during a sync and cancels the sync when DeviceHelper's available-space ratio
 * drops below 0.03. SyncHelper_obj_01 keeps at most one Stop_Sync_Thread, starts it only while it
 * is still new, and interrupts it to stop. The thread reads Main's sync state, calls
 * Main.Perform_cancel_sync, and then posts a notice dialog to the UI thread.
 */
package com.jalvaza.androidDrs.SD_Helper;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jalvaza.androidDrs.Main;

public class SyncHelper
{
	/**
	 * Polls every 100 ms until interrupted (Main's onDestroy). While a sync is running and free
	 * external storage is below 3%, it cancels the sync and optionally shows a notice.
	 */
	public static class Stop_Sync_Thread extends Thread
	{
		private Main m_main;

		/**
		 * This is true and has no setter here, so every stop shows the notice.
		 */
		private boolean m_b_show_dialog_message=true;

		public Stop_Sync_Thread(Main p_main)
		{
			m_main=p_main;
		}

		@Override
		public void run()
		{
			super.run();
			
			Run_impl();
		}

		private void Run_impl()
		{
			Stop_sync_if_available_space_of_external_storage_less_than_3_percent();
		}

		private void Stop_sync_if_available_space_of_external_storage_less_than_3_percent()
		{
			// The sleep comes first, so the first check runs about 100 ms after the thread starts.
			while(!isInterrupted())
			{
				Sleep(100);

				if(!Is_doing_sync())
					continue;

				// Example: a ratio of 0.02 is below 0.03, so the sync is cancelled. A ratio of
				// 0.05 skips to the next poll.
				if(!Is_available_space_of_external_storage_less_than_3_percent())
					continue;
				
				Stop_sync();
			}
		}

		private void Stop_sync()
		{
			if(m_main==null)
				return;

			m_main.Perform_cancel_sync();

			if(m_b_show_dialog_message)
				Show_dialog_message();
		}
		private boolean Is_doing_sync()
		{
			return m_main.Is_doing_sync();
		}

		private static boolean Is_available_space_of_external_storage_less_than_3_percent()
		{
			return(DeviceHelper.ExternalStorageHelper_01.Get_ratio_available_space()<0.03d);
		}

		private void Sleep(int p_millis)
		{
			try
			{
				Thread.sleep(p_millis);
			}
			catch(InterruptedException e)
			{
				interrupt();	// keeps the flag, so the poll loop ends
			}
		}

		private void Show_dialog_message()
		{
			Show_dialog_message__ui_thread();
		}
		private void Show_dialog_message__ui_thread()
		{
			// The cancel runs on this worker thread. Only the dialog is posted to the UI thread,
			// because AlertDialog has to be built there.
			m_main.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Show_dialog_message__impl();
				}
			});
		}
		private void Show_dialog_message__impl()
		{
			Main mainActivity=m_main;

			// Using AlertDialog Object for creating Box
			AlertDialog.Builder alt_bld=new AlertDialog.Builder(mainActivity);
			// adding setters
			alt_bld.setTitle("Attention");
			alt_bld.setMessage("Available space of external storage is less than 3%. Sync stopped.");

			alt_bld.setNegativeButton("Close",new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog,int which)
				{
				}
			});
			AlertDialog alert=alt_bld.create();
			alert.show();
		}

	}

	public static class SyncHelper_obj_01
	{
		private Main m_main;

		private Stop_Sync_Thread m_thread;

		public SyncHelper_obj_01(Main p_main)
		{
			m_main=p_main;
		}

		public void Start_stop_sync_thread__check_available_space()
		{
			Stop_Sync_Thread thread=Get_Stop_Sync_Thread();
			// Calling start() on a thread that has already run throws IllegalThreadStateException,
			// so this state check turns repeat calls into no-ops.
			if(thread.getState()==Thread.State.NEW)
				thread.start();
		}
		public void Stop_stop_sync_thread__check_available_space()
		{
			if(m_thread!=null)
				m_thread.interrupt();
		}
		/**
		 * Only one thread object is kept, so only the first call starts that instance.
		 */
		private Stop_Sync_Thread Get_Stop_Sync_Thread()
		{
			if(m_thread==null)
			{
				m_thread=new Stop_Sync_Thread(m_main);
			}
			return m_thread;
		}
	}
}
