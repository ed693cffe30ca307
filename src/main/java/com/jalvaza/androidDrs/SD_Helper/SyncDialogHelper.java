/*
 * Shows sync-related dialogs on the Main activity and provides row views for a simple list. Each
 * dialog kind pairs an instance class, which lazily builds one AlertDialog and caches it, with a
 * static front class that keeps one instance per Main and posts work to the UI thread through
 * runOnUiThread. The progress dialog embeds a SyncProgressView_01 that is fed SyncProgressInfo
 * values, and the completion dialog shows a fixed message. A low-priority background thread polls
 * once a second and shows an evaluation-mode notice after a period without interaction. The last
 * group ties an info holder, a row view, a BaseAdapter and a white ListView together.
 */
package com.jalvaza.androidDrs.SD_Helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaza.androidDrs.DrsLog;
import com.jalvaza.androidDrs.Main;
import com.jalvaza.androidDrs.SyncProgressInfo;
import com.jalvaza.androidDrs.UI_Global;

import java.util.List;

public class SyncDialogHelper
{
	/**
	 * Owns one progress AlertDialog and its SyncProgressView_01 for a single Main. Both are built
	 * lazily on the first pop, close or update and then reused, so every later call works on the
	 * same dialog and view. The private methods run on the UI thread through the *_ui_thread
	 * wrappers.
	 */
	public static class SyncDialogHelper_obj_32
	{
		/**
		 * Assigned only by Get_progress_view while the dialog is being built, so it stays null
		 * until the dialog exists.
		 */
		private SyncProgressView_01 m_progress_view;
		private AlertDialog m_alert;
		private Main m_main;

		public SyncDialogHelper_obj_32(Main p_main)
		{
			m_main=p_main;
		}

		/**
		 * Posts the pop to the UI thread because dialogs must be built and shown there, while
		 * callers may be on any thread.
		 */
		private void Pop_dialog__sync_progress__ui_thread()
		{
			m_main.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Pop_dialog__sync_progress();

				}
			});
		}
		/**
		 * Builds the dialog if needed, then returns early when it is already visible, so repeated
		 * pops during a sync leave a single dialog on screen.
		 */
		private void Pop_dialog__sync_progress()
		{
			Create_dialog_if_not__sync_progress();
			
			if(Is_showing_dialog())
				return;
			
			Show_dialog_impl();
		}
		private void Create_dialog_if_not__sync_progress()
		{
			if(Is_dialog_created()==false)
			{
				Create_dialog__impl(m_main);
			}	
		}
		/**
		 * A failure in show() is logged rather than thrown, so the sync code that triggered the
		 * pop keeps running.
		 */
		private void Show_dialog_impl()
		{
			try
			{
				m_alert.show();
			}
			catch(Exception e)
			{
				DrsLog.e("Exception","Sync Progress Dialog   m_alert.show()   : ",e);	
			}	
		}
		private void Close_dialog__sync_progress__ui_thread()
		{
			m_main.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Close_dialog();

				}
			});	
		}
		private void Close_dialog()
		{
			// Building before closing means a close that arrives before any pop still leaves a
			// ready dialog and view for later updates.
			Create_dialog_if_not__sync_progress();

			Close_dialog__impl();		
		}
		private void Close_dialog__impl()
		{
			if(m_alert==null)
				return;
			
			m_alert.dismiss();	
		}

		/**
		 * info is final so the Runnable can capture it. The UI thread may apply it after this call
		 * has returned.
		 */
		private void Update_dialog__sync_progress__ui_thread(final SyncProgressInfo info)
		{
			m_main.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Creation has to come first because m_progress_view is only assigned while
					// the dialog is built. Without it, Set_info would hit a null view.
					Create_dialog_if_not__sync_progress();

					// Set_info only stores the info. Update_view is what copies the values into
					// the text views and the bar.
					m_progress_view.Set_info(info);
					
					m_progress_view.Update_view();

				}
			});	
		}
		private boolean Is_showing_dialog()
		{
			if(!Is_dialog_created())
				return false;

			return m_alert.isShowing();
		}
		private boolean Is_dialog_created()
		{
			return(m_alert!=null);
		}	
		/**
		 * The Close listener is empty, and AlertDialog dismisses itself after a button click, so
		 * dismissing is all that pressing Close does.
		 */
		private void Create_dialog__impl(Context p_ctx)
		{
			// get base alert dialog object
			AlertDialog.Builder builder=new AlertDialog.Builder(p_ctx);
			// set title, buttons and progress view

			builder.setTitle("Sync progress")
				.setNegativeButton("Close", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface p_dialog,int p_which)
					{

					}
				});

			// Reuses the cached progress view if one exists, so the view keeps its last info.
			builder.setView(Get_progress_view(p_ctx));
			
						
			// get alert dialog object
			m_alert = builder.create();
		}
		private SyncProgressView_01 Get_progress_view(Context p_context)
		{
			if(m_progress_view==null)
				m_progress_view=new SyncProgressView_01(p_context);
			
			return m_progress_view;
		}

	}

	/**
	 * Static entry points for the progress dialog. Each one returns at once when UI_Global's pop
	 * flag is off, and otherwise forwards to the shared helper on the UI thread.
	 */
	public static class SyncDialogHelper_31
	{
		/**
		 * The single shared helper. When it is replaced, the old helper and its dialog are no
		 * longer referenced here.
		 */
		private static SyncDialogHelper_obj_32 g_obj_32;

		/**
		 * A new helper is made when p_main differs from the Main the current one holds.
		 */
		private static SyncDialogHelper_obj_32 Get_obj_32(Main p_main)
		{
			if(g_obj_32==null||g_obj_32.m_main!=p_main)
				g_obj_32=new SyncDialogHelper_obj_32(p_main);
			
			return g_obj_32;
		}
		
		public static void Pop_sync_progress_dialog_01(Main p_main)
		{
			if(UI_Global.Get_b_pop_sync_progress_dialog()==false)
				return;
				
			Get_obj_32(p_main).Pop_dialog__sync_progress__ui_thread();
		}
		public static void Close_sync_progress_dialog_01(Main p_main)
		{
			if(UI_Global.Get_b_pop_sync_progress_dialog()==false)
				return;
			
			Get_obj_32(p_main).Close_dialog__sync_progress__ui_thread();
		}
		public static void Update_sync_progress_dialog_01(Main p_main,final SyncProgressInfo info)
		{
			if(UI_Global.Get_b_pop_sync_progress_dialog()==false)
				return;
			Get_obj_32(p_main).Update_dialog__sync_progress__ui_thread(info);
		}
	}

	/**
	 * Uses the same lazy single-dialog pattern as the progress helper, but for a fixed completion
	 * message with no custom view. Its show() is not wrapped in a try.
	 */
	public static class SyncDialogHelper_obj_22
	{
		private Main m_main;
		private AlertDialog m_alert;
		
		public SyncDialogHelper_obj_22(Main p_main)
		{
			m_main=p_main;
		}
		
		private void Pop_dialog__sync_end__ui_thread()
		{
			m_main.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Pop_dialog__sync_end();
					
				}
			});
		}
		/**
		 * A completion dialog that is already visible is left as it is, so repeated sync-end calls
		 * show it only once.
		 */
		private void Pop_dialog__sync_end()
		{
			if(Is_dialog_created()==false)
				Create_dialog__impl(m_main);

			if(Is_showing_dialog())
				return;
			
			Show_dialog_impl();
		}
		
		private void Show_dialog_impl()
		{
			m_alert.show();
		}

		private boolean Is_showing_dialog()
		{
			if(Is_dialog_created()==false)
				return false;
			
			return m_alert.isShowing();
		}

		private boolean Is_dialog_created()
		{
			return(m_alert!=null);
		}

		private void Create_dialog__impl(Context p_ctx)
		{
			// get base alert dialog object
			AlertDialog.Builder builder=new AlertDialog.Builder(p_ctx);
			// set title, message and button
			builder.setTitle("DRS Mobile")
				   .setMessage("Sync completed.")
				   .setNegativeButton("Close",new DialogInterface.OnClickListener()
				   {
						@Override
						public void onClick(DialogInterface p_dialog,int p_which)
						{
							
						}
					});

			// get alert dialog object
			m_alert=builder.create();
		}
	}

	public static class SyncDialogHelper_21
	{
		private static SyncDialogHelper_obj_22 g_obj_22;

		/**
		 * Replaced whenever a different Main is passed, the same way Get_obj_32 works for the
		 * progress helper.
		 */
		private static SyncDialogHelper_obj_22 Get_obj_22(Main p_main)
		{
			if(g_obj_22==null||g_obj_22.m_main!=p_main)
				g_obj_22=new SyncDialogHelper_obj_22(p_main);
			
			return g_obj_22;
		}
		
		/**
		 * Unlike the progress calls, this one is not gated by UI_Global's flag.
		 */
		public static void Pop_sync_end_dialog_01(Main p_main)
		{
			Get_obj_22(p_main).Pop_dialog__sync_end__ui_thread();
		}
	}

	/**
	 * Holds the evaluation-mode notice dialog. It is built once, using the context passed to the
	 * first pop, and then reused.
	 */
	public static class SyncDialogHelper_obj_12
	{
		private Main m_main;
		private AlertDialog m_alert;
		
		public SyncDialogHelper_obj_12(Main p_main)
		{
			m_main=p_main;
		}
		
		/**
		 * Calls show() without checking whether the dialog is visible, so each call from the
		 * polling thread shows the cached dialog again.
		 */
		public void Pop_dialog__showing_eval_mode(Context p_context)
		{
			if(Is_dialog_created()==false)
				Create_dialog__impl(p_context);
			
			Show_dialog_impl();
		}
		
		private void Show_dialog_impl()
		{
			m_alert.show();
		}

		private boolean Is_showing_dialog()
		{
			if(Is_dialog_created()==false)
				return false;
			
			return m_alert.isShowing();
		}

		private boolean Is_dialog_created()
		{
			return(m_alert!=null);
		}
		private void Set_last_interaction_tick_as_current_tick__main()
		{
			m_main.touch();
		}

		private void Create_dialog__impl(Context p_context)
		{
			// get base alert dialog object
			AlertDialog.Builder builder=new AlertDialog.Builder(p_context);
			// set title, message and button
			builder.setTitle("DRS Mobile")
				   .setMessage("It is showing evaluation mode.")
				   .setNegativeButton("Close",new DialogInterface.OnClickListener()
				   {
						@Override
						public void onClick(DialogInterface p_dialog,int p_which)
						{
							// Closing the notice calls Main.touch() on the UI thread.
							Set_last_interaction_tick_as_current_tick__main();
						}
					});

			// get alert dialog object
			m_alert=builder.create();
		}
	}

	public static class SyncDialogHelper_11
	{
		/**
		 * Starts only when UI_Global's evaluation-mode flag is set. Each call creates a new
		 * thread, so two calls run two pollers.
		 */
		public static void Start_thread__pop_eval_showing(Main p_main)
		{
			if(!UI_Global.m_b_pop_dialog_showing_evalution_mode_if_no_user_action_for_x_sec)
				return;
			
			Thread thread=new Pop_eval_showing__thread(p_main);
			// Minimum priority lets the scheduler favor other threads over this once-a-second
			// poll.
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		}

		public static class Pop_eval_showing__thread extends Thread
		{
			/**
			 * The idle limit in seconds; the loop converts it to milliseconds.
			 */
			private static long TICK_SEC__POP_DIALOG_SHOWING_EVALUATION_MODE=20L;
			private Main m_main;
			/**
			 * Created lazily inside the UI-thread Runnable, so the dialog is built on the UI
			 * thread. It is kept for the life of the thread so the same dialog is reused.
			 */
			private SyncDialogHelper_obj_12 m_obj_12;
			
			public Pop_eval_showing__thread(Main p_main)
			{
				m_main=p_main;
			}
			
			private SyncDialogHelper_obj_12 Get_obj_12()
			{
				if(m_obj_12==null)
					m_obj_12=new SyncDialogHelper_obj_12(m_main);
					
				return m_obj_12;
			}
			private long Get_lastInteractionTick()
			{
				return m_main.Get_lastInteractionTick();
			}
			private boolean IsEvaluationMode()
			{
				return m_main.IsEvaluationMode();
			}

			@Override
			public void run()
			{
				super.run();
				
				// Gives this worker thread a Looper. It is called once, before the loop, because a
				// second prepare on the same thread throws.
				Looper.prepare();
				
				// Each pass reads Main's last interaction tick and evaluation state, then sleeps
				// 1000 ms. An exception in one pass is logged and the loop continues.
				while(true)
				{
					try
					{
						long lastInteractionTick=Get_lastInteractionTick();
						boolean b_isEvaluationMode=IsEvaluationMode();
	
						long diff=System.currentTimeMillis()-lastInteractionTick;
	
						long tick_sec_diff_limit=TICK_SEC__POP_DIALOG_SHOWING_EVALUATION_MODE*1000L;
	
						boolean b_over_limit=(diff>tick_sec_diff_limit);
	
						// A zero tick never triggers the notice. Example: the limit is 20 * 1000 =
						// 20000 ms, and a last tick 25000 ms ago gives a diff of 25000 > 20000. In
						// evaluation mode the notice is posted, and it is posted again every
						// second while both conditions hold.
						if(lastInteractionTick!=0&&b_over_limit&&b_isEvaluationMode)
						{
							Pop_dialog__showing_eval_mode__in_ui_thread();
						}
					}
					catch(Exception e)
					{
						DrsLog.e("UI","Pop_eval_showing__thread",e);
					}

					try
					{
						Thread.sleep(1000);
					}
					catch(Exception e)
					{
						
					}
				}
			}

			// the dialog has to be shown from the UI thread
			private void Pop_dialog__showing_eval_mode__in_ui_thread()
			{
				m_main.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Get_obj_12().Pop_dialog__showing_eval_mode(m_main);
						
					}
				});
			}
		}
	}

	/**
	 * Row-building pieces for a list of named items, each with two optional condition lines.
	 * Info_ss_01 holds the strings, ContentView_ss_01 draws one row, ListAdapter_ss_01 binds a
	 * list of infos to rows, and ListView_ss_01 supplies the white background.
	 */
	public static class SyncDialogHelper_02
	{
		/**
		 * Passed, together with a context, to the adapter and to each row view. Both fields can be
		 * swapped through the setters.
		 */
		public static class Ctrl_01
		{
			private Context m_context;
			private AlertDialog m_alert;

			public Ctrl_01(Context p_context,AlertDialog p_alert)
			{
				m_context=p_context;
				m_alert=p_alert;
			}

			public Context Get_context()
			{
				return m_context;
			}

			public void Set_context(Context p_context)
			{
				this.m_context=p_context;
			}

			public AlertDialog Get_alert()
			{
				return m_alert;
			}

			public void Set_alert(AlertDialog p_alert)
			{
				this.m_alert=p_alert;
			}
		}

		/**
		 * One list row: a large name line above two smaller, indented condition lines, all filled
		 * from m_info.
		 */
		public static class ContentView_ss_01 extends LinearLayout
		{
			private static int DEFAULT_LEFT_PADDING_CONDITION=20;
			private static int DEFAULT_TEXT_SIZE_01=20;
			private static int DEFAULT_TEXT_SIZE_02=16;

			private Context m_context;
			private int m_textSize_1;
			private int m_textSize_2;
			private int m_left_padding;
			private Ctrl_01 m_ctrl;

			public TextView m_tv_ss_name;
			public TextView m_tv_condition_pid;
			public TextView m_tv_condition_cv;

			public Info_ss_01 m_info;

			public ContentView_ss_01(Context p_context,Ctrl_01 p_ctrl)
			{
				super(p_context);
				m_context=p_context;
				m_ctrl=p_ctrl;

				Init1();
			}

			public ContentView_ss_01(Context p_context,Ctrl_01 p_ctrl, Info_ss_01 p_info)
			{
				super(p_context);
				m_context=p_context;
				m_ctrl=p_ctrl;

				Init1();
				Init2(p_info);
			}

			/**
			 * Builds the three text views in display order, then calls Update_text, so a row with
			 * no info shows empty text with both condition lines hidden.
			 */
			private void Init1()
			{
				m_textSize_1=DEFAULT_TEXT_SIZE_01;
				m_textSize_2=DEFAULT_TEXT_SIZE_02;
				m_left_padding=DEFAULT_LEFT_PADDING_CONDITION;

				setOrientation(LinearLayout.VERTICAL);

				//=============================================================================
				// 01
				//=============================================================================
				{
					// tv ss name
					m_tv_ss_name=new TextView(m_context);
					this.addView(m_tv_ss_name);

					// setTextSize(float) takes scaled pixels: 20 for the name and 16 for the
					// condition lines. The name also gets 5 px of top padding and 3 px of bottom
					// padding.
					m_tv_ss_name.setTextSize(m_textSize_1);
					m_tv_ss_name.setTextColor(Color.BLACK);
					m_tv_ss_name.setPadding(0,5,0,3);
				}
				//=============================================================================
				// 02
				//=============================================================================
				{
					m_tv_condition_pid=new TextView(m_context);
					this.addView(m_tv_condition_pid);

					m_tv_condition_pid.setTextSize(m_textSize_2);
					m_tv_condition_pid.setTextColor(Color.BLACK);
					// The 20 px left padding indents the condition lines under the name.
					m_tv_condition_pid.setPadding(m_left_padding,0,0,0);
				}
				//=============================================================================
				// 03
				//=============================================================================
				{
					m_tv_condition_cv=new TextView(m_context);
					this.addView(m_tv_condition_cv);

					m_tv_condition_cv.setTextSize(m_textSize_2);
					m_tv_condition_cv.setTextColor(Color.BLACK);
					m_tv_condition_cv.setPadding(m_left_padding,0,0,0);
				}

				Update_text();
			}
			private void Init2(Info_ss_01 p_info)
			{
				Set_info_ss_01(p_info);
			}

			/**
			 * A null or empty condition string collapses its line with GONE, so the line takes no
			 * space. A non-empty string sets VISIBLE again, which matters when a recycled row
			 * switches to an info that has that line. Example: pid "" and cv "x" shows the name
			 * and only the cv line.
			 */
			public void Update_text()
			{
				String text;
				
				text=Get_str_ss_name();
				m_tv_ss_name.setText(text);

				text=Get_str_condition_pid();
				m_tv_condition_pid.setText(text);
				if(text==null||text.equals(""))
				{
					m_tv_condition_pid.setVisibility(View.GONE);
				}
				else
				{
					m_tv_condition_pid.setVisibility(View.VISIBLE);
				}

				text=Get_str_condition_cv();
				m_tv_condition_cv.setText(text);
				if(text==null||text.equals(""))
				{
					m_tv_condition_cv.setVisibility(View.GONE);
				}
				else
				{
					m_tv_condition_cv.setVisibility(View.VISIBLE);
				}
			}

			/**
			 * Replaces the info and refreshes all three lines in one call; the adapter uses this
			 * to rebind recycled rows.
			 */
			public void Set_info_ss_01(Info_ss_01 p_info)
			{
				m_info=p_info;

				Update_text();
			}

			public Info_ss_01 Get_info_ss_01()
			{
				return m_info;
			}

			/**
			 * With no info, each getter returns "", so Update_text sees empty strings rather than
			 * null.
			 */
			public String Get_str_ss_name()
			{
				if(m_info==null)
					return "";

				return m_info.Get_str_ss_name();
			}

			public String Get_str_condition_pid()
			{
				if(m_info==null)
					return "";

				return m_info.Get_str_condition_pid();
			}

			public String Get_str_condition_cv()
			{
				if(m_info==null)
					return "";

				return m_info.Get_str_condition_cv();
			}

		}

		/**
		 * A plain holder. The condition strings start as "", so any that are never set render as
		 * hidden lines.
		 */
		public static class Info_ss_01
		{
			private String m_str_ss_name="";
			private String m_str_condition_pid="";
			private String m_str_condition_cv="";

			public Info_ss_01(String p_str_ss_name)
			{
				Set_str_ss_name(p_str_ss_name);
			}

			public void Set_str_ss_name(String p_str)
			{
				m_str_ss_name=p_str;
			}

			public String Get_str_ss_name()
			{
				return m_str_ss_name;
			}

			public void Set_str_condition_pid(String p_str)
			{
				m_str_condition_pid=p_str;
			}

			public String Get_str_condition_pid()
			{
				return m_str_condition_pid;
			}

			public void Set_str_condition_cv(String p_str)
			{
				m_str_condition_cv=p_str;
			}

			public String Get_str_condition_cv()
			{
				return m_str_condition_cv;
			}
		}

		/**
		 * Keeps a reference to the caller's list rather than a copy, so later changes to that list
		 * appear once the list view refreshes.
		 */
		public static class ListAdapter_ss_01 extends BaseAdapter
		{
			private Context m_context;
			private Ctrl_01 m_ctrl;

			private List<Info_ss_01> m_list_info_ss_01;

			public ListAdapter_ss_01(Context p_context,Ctrl_01 p_ctrl,List<Info_ss_01> p_list_info_ss_01)
			{
				m_context=p_context;
				m_ctrl=p_ctrl;

				m_list_info_ss_01=p_list_info_ss_01;
			}

			@Override
			public int getCount()
			{
				return m_list_info_ss_01.size();
			}

			@Override
			public long getItemId(int position)
			{
				// Every item reports id 0, so ids cannot tell rows apart.
				return 0;
			}

			@Override
			public Object getItem(int position)
			{
				return m_list_info_ss_01.get(position);
			}

			@Override
			public View getView(int position,View convertView,ViewGroup parent)
			{
				ContentView_ss_01 view;
				// Recycles convertView only when it is already a ContentView_ss_01; anything else
				// gets a fresh row.
				if(convertView==null||!(convertView instanceof ContentView_ss_01))
				{
					view=new ContentView_ss_01(m_context,m_ctrl);
				}
				else
				{
					view=(ContentView_ss_01)convertView;
				}

				// With a null list, the fresh or recycled row is returned without binding any
				// info.
				if(m_list_info_ss_01==null)
					return view;

				view.Set_info_ss_01(m_list_info_ss_01.get(position));
				return view;
			}
		}

		public static class ListView_ss_01 extends ListView
		{
			public ListView_ss_01(Context p_context)
			{
				super(p_context);

				Init();
			}

			/**
			 * Setting the cache color hint to match the white background keeps white behind the
			 * rows while scrolling.
			 */
			private void Init()
			{
				this.setBackgroundColor(Color.WHITE);
				this.setCacheColorHint(Color.WHITE);
			}
		}
	}
}
