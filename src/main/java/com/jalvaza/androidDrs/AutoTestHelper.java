/*
 * Drives an automated test walk through the app's patient screens. Starting from the login or
 * patient list panel, it opens each patient in turn, waits for the vital input, karte viewer or
 * karte sheet panel that appears, fills its fields with random or midpoint values, then saves or
 * presses back before moving on. Background threads poll Main.GetCurrentPanel() and post most view
 * changes to the UI thread with runOnUiThread; volatile CustomBoolean or Temp_boolean flags and
 * bounded or unbounded sleep loops act as the handshakes between them. Static flags set from the
 * Auto Test dialog choose which kinds of fields are edited, and the pid of the last saved patient
 * goes to DrsIni so the dialog can resume after it. Separate entry points drive the shohou input
 * and disease name input activities, each replacing its previous worker thread in a static slot.
 */
package com.jalvaza.androidDrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Time;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvaza.androidDrs.SD_Helper.DeviceHelper;
import com.jalvaza.androidDrs.SD_Helper.MonshinStuff;
import com.jalvaza.androidDrs.SD_Helper.SDV_TR_Sub;
import com.jalvaza.androidDrs.SD_Helper.TempParam;
import com.jalvaza.androidDrs.SD_Helper.TempValueHelper;
import com.jalvaza.androidDrs.SD_Helper.ViewHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AutoTestHelper
{
	//new screen--------------------------------------------------------------------------------------------------------
	
	public static void AutoTest(Main main)
	{
		ViewGroup vg = main.GetCurrentPanel();
		
		if(vg instanceof LoginPanel){AutoTest_LoginPanel(main);}
		if(vg instanceof PatientListPanel){AutoTest_PatientListPanel(main, true);}
		if(vg instanceof VitalInputPanel){AutoTest_VitalInputPanel(main, true);}
		if(vg instanceof KarteViewerPanel){AutoTest_KarteViewerPanel(main, true);}
		if(vg instanceof KarteSheetPanel){AutoTest_KarteSheetPanel(main, true);}
	}
	
	/**
	 * Clicks the Login button, then starts a background thread that polls every 500 ms until the
	 * patient list panel is current and runs the patient loop there. The wait has no timeout.
	 */
	public static void AutoTest_LoginPanel(final Main main)
	{
		ViewGroup p = main.GetCurrentPanel();
		
		if(!(p instanceof LoginPanel)) return;
		
		ViewGroup vg = main.GetCurrentPanel();
		Button btn_login = ViewHelper.GetDescendentButton(vg, "Login");
		btn_login.performClick();
		
		Thread thread = new Thread()
		{
			public void run()
			{
				while(!(main.GetCurrentPanel() instanceof PatientListPanel))
				{
					UI_Global.Sleep(500);
				}
				
				AutoTest_PatientListPanel(main);
			}
		};
		
		thread.start();
	}
	
	/**
	 * When bRunInNewThread is false, the patient loop runs on the caller's thread and blocks it
	 * for as long as every patient's test takes. When true, the loop is wrapped in a new thread.
	 */
	public static void AutoTest_PatientListPanel(final Main main, boolean bRunInNewThread)
	{
		if(false == bRunInNewThread)
		{
			AutoTest_PatientListPanel(main);
			return;
		}
		
		Thread thread = new Thread()
		{
			public void run()
			{
				AutoTest_PatientListPanel(main);
			}
		};
		
		thread.start();
	}
	
	/**
	 * Opens each qualifying patient from Main's pid list, one at a time. A CustomBoolean
	 * serialises the patients: it is cleared before a row is clicked, and TempThread1 sets it
	 * again once the opened panel's test returns. The loop also waits until the patient list panel
	 * is current again before it clicks the next row.
	 */
	public static void AutoTest_PatientListPanel(Main main)
	{
		DrsLog.i("test", "test3802     AutoTest_PatientListPanel");
		
		ViewGroup p = main.GetCurrentPanel();
		
		if(!(p instanceof PatientListPanel)) return;
		
		PatientListPanel plp = (PatientListPanel)main.GetCurrentPanel();
		
		PatientListView plv = GetPatientListView(plp);
		
		// The pid of the row that has focus when the test starts becomes a lower bound, and pids
		// below it are skipped. The value -1 disables this bound, as does a focused pid that does
		// not parse to a positive number.
		int nFirstPid = -1;
		if(null != plv)
		{
			int pidTemp = UI_Global.TryParseStringToInt(plv.GetFocusedPidStr());
			if(pidTemp > 0)
			{
				nFirstPid = pidTemp;
			}
		}
		
		
		// Waits without a timeout until at least one PatientListView.PatientRow exists in the
		// panel's view tree.
		while(GetPatientTotal(plp) <= 0)
		{
			UI_Global.Sleep(500);
		}
		
		
		CustomBoolean bValue = new CustomBoolean(true);
		
		
		List<Integer> arrPidList = main.AutoTest_GetPidList();
		
		// At most the first 1000 pids are visited. A list of 1500 gives nUpperBound 1000, and a
		// list of 20 gives 20.
		final int MAX_TEST_PATIENT = 1000;
		int nUpperBound = Math.min(arrPidList.size(), MAX_TEST_PATIENT);
		
		for(int i = 0; i < nUpperBound; i++)
		{
			int nPid = arrPidList.get(i);
			
			// The dialog's pid bounds apply only when positive. With min 200 and max 0, pid 150 is
			// skipped and every pid from 200 upward is kept.
			if(0 < m_minTestPid && nPid < m_minTestPid) continue;
			if(0 < m_maxTestPid && nPid > m_maxTestPid) continue;
			if(nFirstPid > 0 && nPid < nFirstPid)
			{
				continue;
			}
			
			// Blocks until the previous patient's TempThread1 has set the flag and the patient
			// list is shown again, polling every 500 ms.
			while(!bValue.GetValue() || !(main.GetCurrentPanel() instanceof PatientListPanel))
			{
				UI_Global.Sleep(500);
			}
			
			// The flag is cleared before the click so that the wait above holds on the next pass.
			// m_currentTestPid is read later by Temp_thread_03 when the sheet is saved.
			bValue.SetValue(false);
			m_currentTestPid = nPid;
			// The list index i is used only to scroll the row into view; the row is actually
			// chosen by matching nPid.
			Click_nth_Patient(i, nPid, main, plp);
			// Each patient gets a new TempThread1, which waits for whichever detail panel the
			// click opens and then runs that panel's test.
			new TempThread1(main, bValue).start();
		}
	}
	
	/**
	 * The new-thread path gives the thread a Looper, which Android requires before Handlers can be
	 * created on it. Looper.loop() then blocks and keeps the thread alive after the test returns.
	 */
	public static void AutoTest_VitalInputPanel(final Main main, boolean bRunInNewThread)
	{
		if(false == bRunInNewThread)
		{
			AutoTest_VitalInputPanel(main);
			return;
		}
		
		Thread thread = new Thread()
		{
			public void run()
			{
				Looper.prepare();
				
				AutoTest_VitalInputPanel(main);
				
				Looper.loop();
			}
		};
		
		thread.start();
	}
	
	/**
	 * Runs the nurse-mode test on the current VitalInputPanel for the active pid. It waits for its
	 * SD_View children, then, as the static flags say, modifies today's data and/or switches to
	 * the first cvisit and modifies that. Returns early if this panel is not current or no patient
	 * matches the pid.
	 */
	public static void AutoTest_VitalInputPanel(Main main)
	{
		DrsLog.i("test", "test3803     AutoTest_VitalInputPanel");
		
		ViewGroup vg = main.GetCurrentPanel();
		// The active pid is read before the panel type check and is used only if that check
		// passes.
		int nPid = main.GetActivePid();
		
		if(!(vg instanceof VitalInputPanel)) return;
		
		VitalInputPanel vip = (VitalInputPanel)vg;
		
		Patient patient = main.AutoTest_SearchPatientByPid(nPid);
		if(null == patient) return;
		
		// Waits up to about 7.2 seconds (36 sleeps of 200 ms) for any SD_View to appear, and
		// carries on whether or not one did.
		Sleep_till_any_sdv_created(vip);
		
		{
			// ModifyDataForNurseMode ends by pressing back, so this path leaves the panel when it
			// is done.
			if(true == m_bSaveTodayData)
			{
				ModifyDataForNurseMode(main, patient, vip);
			}
			
			if(true == m_bSaveFirstCvisitData)
			{
				SwitchToFirstCvisit(main, patient, vip);
				
				// After the switch, waits while Main reports a dialog showing, checking every 500
				// ms. The counter is tested before it is incremented, so it has to reach 21 to
				// exceed 20: at most 22 sleeps, about 11 seconds.
				int nSleptCount = 0;
				final int MAX_SLEPT_COUNT = 20;
				
				while(true)
				{
					try
					{
						// The sleep comes before the first dialog check, so there is always at
						// least one 500 ms pause after the switch is posted.
						Thread.sleep(500);
					}
					catch(Exception ex){}
					
					if(nSleptCount > MAX_SLEPT_COUNT) break;
					if(main.AutoTest_Is_showing_dialog() == false) break;
					
					nSleptCount++;
				}
				
				ModifyDataForNurseMode(main, patient, vip);
			}
		}
	}
	
	/**
	 * Same threading choices as the vital input overload: the new thread prepares a Looper, runs
	 * the test, then blocks in Looper.loop().
	 */
	public static void AutoTest_KarteViewerPanel(final Main main, boolean bRunInNewThread)
	{
		if(false == bRunInNewThread)
		{
			AutoTest_KarteViewerPanel(main);
			return;
		}
		
		Thread thread = new Thread()
		{
			public void run()
			{
				Looper.prepare();
				
				AutoTest_KarteViewerPanel(main);
				
				Looper.loop();
			}
		};
		
		thread.start();
	}
	
	/**
	 * Only logs and checks the panel type; no fields are changed on the karte viewer. TempThread1
	 * treats the return as the end of that patient's test.
	 */
	public static void AutoTest_KarteViewerPanel(Main main)
	{
		DrsLog.i("test", "test3804     AutoTest_KarteViewerPanel");
		
		ViewGroup p = main.GetCurrentPanel();
		
		if(!(p instanceof KarteViewerPanel)) return;
	}
	
	/**
	 * Runs the karte sheet test on a thread held in m_temp_thread1, interrupting any earlier one
	 * first so only the latest is referenced. After the test the thread enters Looper.loop(). The
	 * polling loop that follows, once reached, exits when the interrupt flag is set, and it
	 * re-sets that flag when a sleep is interrupted so the next check sees it.
	 */
	public static void AutoTest_KarteSheetPanel(final Main main, boolean bRunInNewThread)
	{
		if(false == bRunInNewThread)
		{
			AutoTest_KarteSheetPanel(main);
			return;
		}
		
		
		if(null != m_temp_thread1)
		{
			DrsLog.i("test", "test3881a");
			m_temp_thread1.interrupt();
			m_temp_thread1 = null;
		}
		
		m_temp_thread1 = new Thread(new Runnable()
		{
			public void run()
			{
				Looper.prepare();
				
				AutoTest_KarteSheetPanel(main);
				
				Looper.loop();
				
				while(true)
				{
					if(Thread.currentThread().isInterrupted()) break;
					
					try
					{
						Thread.sleep(100);
					}
					catch(InterruptedException ex)
					{
						DrsLog.i("test", "test3881");
						
						Thread.currentThread().interrupt();
						
						DrsLog.i("test", "test3882");
					}
				}
			}
		});
		
		m_temp_thread1.start();
	}
	
	/**
	 * Template-mode test for the current KarteSheetPanel. Once the first SD_ComehView exists, it
	 * fills sheets for today and/or the first cvisit through AutoTest_ksp__impl, optionally edits
	 * keika, and saves if either data flag is on. Returns early if this panel is not current or no
	 * patient matches the active pid.
	 */
	public static void AutoTest_KarteSheetPanel(Main main)
	{
		DrsLog.i("test", "test3805     AutoTest_KarteSheetPanel");
		
		ViewGroup vg = main.GetCurrentPanel();
		int nPid = main.GetActivePid();
		
		if(!(vg instanceof KarteSheetPanel)) return;
		
		KarteSheetPanel ksp = (KarteSheetPanel)vg;
		
		Patient patient = main.AutoTest_SearchPatientByPid(nPid);
		if(null == patient) return;
		
		// Waits up to about 10 seconds for an SD_ComehView. Every later step searches the tree for
		// the first comeh view, so they all depend on it having been built.
		Sleep_till_1st_comeh_view_created(ksp);
		
		if(m_bSaveTodayData)
		{
			AutoTest_ksp__impl.AutoTest_ksp__impl__today(main, patient, ksp);
		}
		
		if(m_bSaveFirstCvisitData)
		{
			AutoTest_ksp__impl.AutoTest_ksp__impl__1st_cv(main, patient, ksp);
		}
		
		if(true == m_bModifyKeika)
		{
			// ModifyKeika blocks until the disease name activity has started and the main activity
			// is running again.
			ModifyKeika(main, ksp);
		}
		
		// SaveDataForTemplateMode returns as soon as it has started Temp_thread_03, which saves
		// and leaves the panel in the background.
		if(m_bSaveTodayData || m_bSaveFirstCvisitData)
		{
			SaveDataForTemplateMode(main, patient, ksp);
		}
	}
	/**
	 * Polls every 200 ms for an SD_ComehView under the panel. The count is incremented before it
	 * is compared with > 50, so the wait gives up after 51 sleeps (about 10.2 seconds); an
	 * interrupt only cuts a single sleep short.
	 */
	private static void Sleep_till_1st_comeh_view_created(KarteSheetPanel ksp)
	{
		int nSleptCount = 0;
		final int MAX_SLEPT_COUNT = 50;
		
		while(true)
		{
			SD_ComehView comehView = Get_first_comeh_view_under_view(ksp);
			
			if(null != comehView) break;
			
			try
			{
				Thread.sleep(200);
			}
			catch(InterruptedException ex)
			{
				
			}
			
			nSleptCount++;
			
			if(nSleptCount > MAX_SLEPT_COUNT) break;
		}
	}
	/**
	 * The same polling as the comeh view wait, but for any SD_View, with a limit of 36 sleeps of
	 * 200 ms (about 7.2 seconds).
	 */
	private static void Sleep_till_any_sdv_created(VitalInputPanel vip)
	{
		int nSleptCount = 0;
		final int MAX_SLEPT_COUNT = 35;
		
		while(true)
		{
			if(true == Is_any_kov_exist_inside_vip(vip)) break;
			
			try
			{
				Thread.sleep(200);
			}
			catch(InterruptedException ex)
			{
				
			}
			
			nSleptCount++;
			
			if(nSleptCount > MAX_SLEPT_COUNT) break;
		}
	}

	//---------------------------------------------------------------------
	
	public static int GetPatientTotal(PatientListPanel patientsList)
	{
		return CountPatientRow(patientsList);
	}
	
	/**
	 * Counts depth-first. A PatientRow counts 1 and its own children are not visited; any other
	 * ViewGroup returns the sum for its children; null and other leaves count 0.
	 */
	private static int CountPatientRow(View v)
	{
		if(null == v) return 0;
		
		if(v instanceof PatientListView.PatientRow)
		{
			return 1;
		}
		if(v instanceof ViewGroup)
		{
			int nCnt = 0;
			ViewGroup vg = (ViewGroup)v;
			for(int i = 0, nC = vg.getChildCount(); i < nC; i++)
			{
				nCnt += CountPatientRow(vg.getChildAt(i));
			}
			return nCnt;
		}
		
		return 0;
	}
	
	public static void ClickFirstPatient(Activity context, PatientListPanel patientList)
	{
		ClickFirstPatient(context, patientList, 2);
	}
	
	public static void ClickFirstPatient(Activity context, PatientListPanel patientList, final int nClickTime)
	{
		ClickFirstPatientRow(context, patientList);
	}
	
	private static boolean ClickFirstPatientRow(Activity context, View v)
	{
		return ClickFirstPatientRow(context, v, 2);
	}
	
	/**
	 * Finds the first PatientRow in depth-first order and posts one or two onSingleTapUp(null)
	 * calls for it to the UI thread, as nClickTime says. Returns true once the taps are posted;
	 * runOnUiThread runs them at once only when this is already on the UI thread. Children are
	 * searched through the shorter overload, so nested levels always tap twice.
	 */
	private static boolean ClickFirstPatientRow(final Activity context, View v, final int nClickTime)
	{
		if(null == v) return false;
		
		if(v instanceof PatientListView.PatientRow)
		{
			DrsLog.i("test", "test3811     ClickFirstPatientRow");
			
			final PatientListView.PatientRow row = (PatientListView.PatientRow)v;
			
			Runnable runnable = new Runnable()
			{
				public void run()
				{
					// With the default of 2, both taps fire back to back inside a single UI-thread
					// task.
					if(nClickTime >= 1)
					{
						row.onSingleTapUp(null);
					}
					if(nClickTime >= 2)
					{
						row.onSingleTapUp(null);
					}
				}
			};
			
			context.runOnUiThread(runnable);
			
			return true;
		}
		
		if(v instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup)v;
			for(int i = 0, nC = vg.getChildCount(); i < nC; i++)
			{
				View v2 = vg.getChildAt(i);
				
				if(ClickFirstPatientRow(context, v2))
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	public static void Click_nth_Patient(int nIndex, int nPid, Activity context, PatientListPanel patientList)
	{
		Click_nth_Patient(nIndex, nPid, context, patientList, 2);
	}
	
	public static void Click_nth_Patient(int nIndex, int nPid, Activity context, PatientListPanel patientList, final int nClickTime)
	{
		Click_nth_PatientRow(nIndex, nPid, context, patientList);
	}
	
	private static boolean Click_nth_PatientRow(int nIndex, int nPid, Activity context, View v)
	{
		return Click_nth_PatientRow(nIndex, nPid, context, v, 2);
	}
	
	/**
	 * Searches depth-first for a PatientListView.PatientsLayout. It scrolls that layout so index
	 * nIndex is at the top, waits 500 ms, then scans its children for a row whose pid equals nPid
	 * and taps that row. Returns false when no layout exists or the pid is not among the rows
	 * present after scrolling. The first PatientsLayout found ends the search whether or not a row
	 * matched.
	 */
	private static boolean Click_nth_PatientRow(final int nIndex, final int nPid, final Activity context, View v, final int nClickTime)
	{
		if(null == v) return false;
		
		if(v instanceof ViewGroup)
		{
			final ViewGroup vg = (ViewGroup)v;
			
			if(vg instanceof PatientListView.PatientsLayout)
			{
				final PatientListView.PatientsLayout pl = (PatientListView.PatientsLayout)vg;
				
				// The child count is read before the scroll is posted, and the scan below uses it
				// as its bound.
				final int nChildCount = pl.getChildCount();
				
				
				Runnable runnable = new Runnable()
				{
					public void run()
					{
						// Putting row nIndex at offset 0 brings the target into the children that
						// exist; only existing children are scanned below.
						pl.setSelectionFromTop(nIndex, 0);
					}
				};
				
				context.runOnUiThread(runnable);
				
				// Gives the posted scroll time to run and lay out before the children are read
				// from this thread.
				UI_Global.Sleep(500);
				
				View v2 = null;
				
				for(int i = 0; i < nChildCount; i++)
				{
					View tempView = pl.getChildAt(i);
					
					if(!(tempView instanceof PatientListView.PatientRow))
					{
						continue;
					}
					
					PatientListView.PatientRow pr = (PatientListView.PatientRow)tempView;
					
					String pid_str = pr.GetPid();
					
					// The row's pid string is parsed so it can be compared with the int pid taken
					// from the list.
					int nPid2 = UI_Global.TryParseStringToInt(pid_str);
					
					if(nPid2 == nPid)
					{
						v2 = tempView;
						break;
					}
				}
				
				if(null != v2)
				{
					if(v2 instanceof PatientListView.PatientRow)
					{
						final PatientListView.PatientRow pr = (PatientListView.PatientRow)v2;
						
						Runnable runnable2 = new Runnable()
						{
							public void run()
							{
								if(nClickTime >= 1)
								{
									pr.onSingleTapUp(null);
								}
								if(nClickTime >= 2)
								{
									pr.onSingleTapUp(null);
								}
							}
						};
						
						context.runOnUiThread(runnable2);
						
						return true;
					}
				}
				
				return false;
			}
			else
			{
				for(int i = 0, nC = vg.getChildCount(); i < nC; i++)
				{
					View v2 = vg.getChildAt(i);
					
					if(Click_nth_PatientRow(nIndex, nPid, context, v2))
					{
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	private static Button GetDescendentButton(View av, String strName)
	{
		return ViewHelper.GetDescendentButton(av, strName);
	}

	/**
	 * Lets the nurse-mode edits run either on the caller's thread or on a new thread; they sleep
	 * between steps either way.
	 */
	public static void ModifyDataForNurseMode(final Main main, final Patient patient, final VitalInputPanel vi, boolean bRunInNewThread)
	{
		if(false == bRunInNewThread)
		{
			ModifyDataForNurseMode(main, patient, vi);
			return;
		}
		
		Thread thread = new Thread()
		{
			public void run()
			{
				ModifyDataForNurseMode(main, patient, vi);
			}
		};
		
		thread.start();
	}
	
	/**
	 * Nurse-mode edit sequence: kensakekka digits, test results, shoken parts, free text, then
	 * back, with a 100 ms pause before each step. Each step mostly posts its changes to the UI
	 * thread, so the pauses give that posted work a chance to run before the next step and before
	 * the back press.
	 */
	public static void ModifyDataForNurseMode(Main main, Patient patient, VitalInputPanel vi)
	{
		int nSleepTime = 100;
		
		UI_Global.Sleep(nSleepTime);
		
		ModifyKensakekka(main, vi);
		
		UI_Global.Sleep(nSleepTime);
		
		ModifyTestResult(main, patient, vi);
		
		UI_Global.Sleep(nSleepTime);
		
		ModifyShoken(main, patient, vi);
		
		UI_Global.Sleep(nSleepTime);
		
		ModifyText(main, vi);
		
		UI_Global.Sleep(nSleepTime);
		
		// Shows a wait dialog and returns from the panel on its own thread. The patient loop waits
		// for the list panel to come back, so this is what lets the next patient start.
		PressBackButtonForNurseMode(main, vi);
	}
	
	/**
	 * Simulates choosing position 1, the second entry, in the first Spinner of the panel. It calls
	 * the Spinner's OnItemSelectedListener directly on the UI thread with a null parent and view,
	 * so that listener must not need them. Does nothing when the panel has no Spinner.
	 */
	public static void SwitchToFirstCvisit(Main main, Patient patient, VitalInputPanel vip)
	{
		final Spinner spinnerDate = GetDateSpinner(vip);
		
		if(null == spinnerDate) return;
		
		final AdapterView.OnItemSelectedListener listener = spinnerDate.getOnItemSelectedListener();
		
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				listener.onItemSelected(null, null, 1, 0L);
			}
		};
		
		main.runOnUiThread(runnable);
	}
	
	/**
	 * Returns the first Spinner found depth-first, the view itself included, without checking what
	 * it holds.
	 */
	private static Spinner GetDateSpinner(View v)
	{
		if(null == v) return null;
		
		if(v instanceof Spinner)
		{
			return (Spinner)v;
		}
		
		if(v instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup)v;
			for(int i = 0, nC = vg.getChildCount(); i < nC; i++)
			{
				View child = vg.getChildAt(i);
				Spinner spinnerTemp = GetDateSpinner(child);
				
				if(null != spinnerTemp) return spinnerTemp;
			}
		}
		
		return null;
	}
	/**
	 * Template-mode variant. It hands the work to a new Temp_thread_02, replacing any earlier one,
	 * and waits for that thread's CustomBoolean, checking every 500 ms. The count must exceed 40,
	 * so the wait gives up after 41 sleeps, about 20.5 seconds.
	 */
	public static void SwitchToFirstCvisit(Main main, Patient patient, KarteSheetPanel ksp)
	{
		int nSleptCount = 0;
		final int MAX_SLEPT_COUNT = 40;
		
		CustomBoolean bTemp1 = new CustomBoolean(false);
		
		if(null != m_temp_thread2)
		{
			DrsLog.i("test", "test3883a");
			m_temp_thread2.interrupt();
			m_temp_thread2 = null;
		}
		
		m_temp_thread2 = new Temp_thread_02(patient, ksp, main, bTemp1);
		
		m_temp_thread2.start();
		
		while(true)
		{
			if(bTemp1.GetValue()) break;
			
			if(nSleptCount > MAX_SLEPT_COUNT) break;
			
			UI_Global.Sleep(500);
			
			nSleptCount++;
		}
	}
	
	/**
	 * Removes the existing templates and switches to sheet_name on the UI thread, then holds the
	 * calling thread until the runnable sets its flag or 41 sleeps of 500 ms have passed. When
	 * called on the UI thread, runOnUiThread runs the runnable at once and the loop exits on its
	 * first check.
	 */
	public static void SwitchTemplate(final Main main, final KarteSheetPanel karteSheetPanel, final String sheet_name)
	{
		DrsLog.i("test", "test3861     ");
		
		if(null == main || null == karteSheetPanel) return;
		
		int nSleptCount = 0;
		final int MAX_SLEPT_COUNT = 40;
		
		final CustomBoolean bTemp1 = new CustomBoolean(false);
		
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				DrsLog.i("test", "test3862     " + sheet_name);
				
				karteSheetPanel.RemoveExistingTemplates();
				karteSheetPanel.SwitchTemplate(sheet_name);
				bTemp1.SetValue(true);
				
				DrsLog.i("test", "test3863     ");
			}
		};
		
		main.runOnUiThread(runnable);
		
		DrsLog.i("test", "test3864     ");
		
		while(true)
		{
			if(bTemp1.GetValue()) break;
			
			if(nSleptCount > MAX_SLEPT_COUNT) break;
			
			UI_Global.Sleep(500);
			
			nSleptCount++;
		}
	}

	/**
	 * When m_bTestTemplateButton is set, presses the first SD_ButtonTemplateView on the sheet. The
	 * press runs on the UI thread while this thread waits up to 101 sleeps of 100 ms, about 10
	 * seconds, for it to finish.
	 */
	private static void TestPressTemplateButton(final Main main, final Patient patient, final KarteSheetPanel ksp)
	{
		if(false == m_bTestTemplateButton) return;
		
		if(null == main) return;
		if(null == patient) return;
		if(null == ksp) return;
		
		int nSleptCount = 0;
		final int MAX_SLEPT_COUNT = 100;
		
		final TempValueHelper.Temp_boolean b1 = new TempValueHelper.Temp_boolean(false);
		
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				TestPressTemplateButton__impl(ksp);
				
				b1.Set_val(true);
			}
		};
		
		main.runOnUiThread(runnable);
		
		while(true)
		{
			if(b1.Get_val()) break;
			
			if(nSleptCount > MAX_SLEPT_COUNT) break;
			
			try
			{
				Thread.sleep(100);
			}
			catch(InterruptedException ex)
			{
				
			}
			
			nSleptCount++;
		}
	}
	
	/**
	 * Runs on the UI thread because it is posted through runOnUiThread, so the pause here holds up
	 * that thread before the search.
	 */
	private static void TestPressTemplateButton__impl(KarteSheetPanel ksp)
	{
		int nTemp1 = 100;
		UI_Global.Sleep(nTemp1);
		
		// A null name matches every button template view, so this takes the first one in
		// depth-first order.
		SD_ButtonTemplateView temp_btv = Get_first_button_template_view_of_karteSheetPanel(ksp, null);
		
		if(null == temp_btv) return;
		
		TestPressTemplateButton__impl(temp_btv);
	}
	/**
	 * Fires the click only when the button's listener is a
	 * SD_ButtonTemplateView.OnTemplateButtonClickListener. onClick receives null as its view, so
	 * that listener must not rely on it.
	 */
	private static void TestPressTemplateButton__impl(SD_ButtonTemplateView temp_btv)
	{
		if(null == temp_btv) return;
		
		View.OnClickListener temp_listener = temp_btv.Get_OnClickListener();
		
		if(false == (temp_listener instanceof SD_ButtonTemplateView.OnTemplateButtonClickListener))
		{
			return;
		}
		
		temp_listener.onClick(null);
	}
	
	/**
	 * Runs the monshin test only when m_bTest_monshin is set. While
	 * m_bTest_monshin_only_for_today_comeh is also set, it further requires the first SD_ComehView
	 * to be showing today's cvisit.
	 */
	private static void Test_monshin(Main main, Patient patient, KarteSheetPanel ksp)
	{
		if(false == m_bTest_monshin)
		{
			return;
		}
		
		if(m_bTest_monshin_only_for_today_comeh)
		{
			if(false == Is_ksp_showing_today_cvisit__the_first_comeh_view(ksp))
			{
				return;
			}
		}
		
		//-------------------------------------------------------------------
		
		AutoTest_Monshin_Helper_01.Test_monshin(main, patient, ksp);
	}
	
	//-------------------------------------------------------------------
	
	public static class CustomBoolean
	{
		/**
		 * volatile, so a value set on one thread, such as the UI thread or a TempThread1, is seen
		 * by another thread polling GetValue without any locking.
		 */
		private volatile boolean m_bool = false;
		
		public CustomBoolean(boolean b)
		{
			m_bool = b;
		}
		
		public void SetValue(boolean b)
		{
			m_bool = b;
		}
		
		public boolean GetValue()
		{
			return m_bool;
		}
	}
	
	/**
	 * Pid bounds read from the Auto Test dialog; a value of 0 or less disables that bound.
	 */
	private static int m_maxTestPid = -1;
	private static int m_minTestPid = -1;
	
	/**
	 * Gate for the auto test. m_bEnableAutoTestMenu is a compile-time false, so
	 * Get_bEnableAutoTest returns false whatever Set_bEnableAutoTest has stored.
	 */
	public static class AutoTestSetting_01
	{
		private static final boolean m_bEnableAutoTestMenu = false;
		private static boolean m_bEnableAutoTest;
		
		public static boolean Get_bEnableAutoTest()
		{
			if(false == Get_bEnableAutoTestMenu())
			{
				return false;
			}
			
			return m_bEnableAutoTest;
		}
		public static void Set_bEnableAutoTest(boolean b)
		{
			m_bEnableAutoTest = b;
		}
		
		public static boolean Get_bEnableAutoTestMenu()
		{
			return m_bEnableAutoTestMenu;
		}
	}
	
	//----------------------------------------------------------------
	
	private static void AddDataForTemplateMode(Main main, Patient patient, KarteSheetPanel ksp)
	{
		// Only adds one freedraw stroke after a 100 ms pause; the stroke itself is posted to the
		// UI thread, and this returns without waiting for it.
		final int nSleepTime = 100;
		
		UI_Global.Sleep(nSleepTime);
		
		AddFreedraw(main, ksp);
	}
	
	/**
	 * Template-mode counterpart of ModifyDataForNurseMode, driven by the per-sheet param13 instead
	 * of fixed steps. Each enabled step is preceded by a 100 ms pause, and shohou, which waits for
	 * another activity to come and go, runs last. Nothing here presses back; saving and leaving
	 * belong to SaveDataForTemplateMode.
	 */
	private static void ModifyDataForTemplateMode(Main main, Patient patient, KarteSheetPanel ksp, TempParam.TempParam_13__auto_test param13)
	{
		boolean bModifyKensakekka = param13.m_bModify_kensakekka;
		boolean bModifyTestResult = param13.m_bModify_test_result;
		boolean bModifyShoken = param13.m_bModify_shoken;
		boolean bModifyText = param13.m_bModify_text;
		
		boolean bModifyShohou = param13.m_bModify_shohou;
		
		final int nSleepTime = 100;
		
		if(bModifyKensakekka)
		{
			UI_Global.Sleep(nSleepTime);
			
			ModifyKensakekka(main, ksp);
		}
		if(bModifyTestResult)
		{
			UI_Global.Sleep(nSleepTime);
			
			ModifyTestResult(main, patient, ksp);
		}
		if(bModifyShoken)
		{
			UI_Global.Sleep(nSleepTime);
			
			ModifyShoken(main, patient, ksp);
		}
		if(bModifyText)
		{
			UI_Global.Sleep(nSleepTime);
			
			ModifyText(main, ksp);
		}
		if(bModifyShohou)
		{
			UI_Global.Sleep(nSleepTime);
			
			ModifyShohou(main, ksp);
		}
	}
	
	/**
	 * Shows a wait dialog, then starts Temp_thread_03, interrupting any previous one, to save and
	 * leave. That thread's UI-thread runnable hides the dialog after saving, whether the save
	 * succeeded or threw.
	 */
	public static void SaveDataForTemplateMode(Main main, Patient patient, KarteSheetPanel ksp)
	{
		final String sTitle = "";
		final String sMessage = "Saving patient data...";
		
		main.ShowWaitDialog(sTitle, sMessage);
		
		if(null != m_temp_thread3)
		{
			DrsLog.i("test", "test3885a");
			m_temp_thread3.interrupt();
			m_temp_thread3 = null;
		}
		
		m_temp_thread3 = new Temp_thread_03(ksp, main);
		m_temp_thread3.start();
	}
	
	public static void AddFreedraw(Activity activity, final KarteSheetPanel ksp)
	{
		if(null == activity) return;
		
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				AddFreedraw__impl(ksp);
			}
		};
		
		activity.runOnUiThread(runnable);
	}
	/**
	 * Switches the sheet to pen mode, draws one stroke on the first SD_ComehView, then switches
	 * back to arrow mode. When no comeh view exists the stroke is skipped, but both mode switches
	 * still happen.
	 */
	private static void AddFreedraw__impl(KarteSheetPanel ksp)
	{
		if(null == ksp) return;
		
		ksp.On_pen_icon_button_click();
		
		SD_ComehView temp_comehView = Get_first_comeh_view_under_view(ksp);
		
		AddFreedraw_impl(temp_comehView);
		
		ksp.On_arrow_icon_button_click();
	}
	
	/**
	 * Stroke geometry: x advances 10 px per move, and the y step starts at 5 and is multiplied by
	 * 1.2, truncated, before each move.
	 */
	private static final int VAL_FREEDRAW_X_INCREMENT = 10;
	private static final int VAL_FREEDRAW_Y_INCREMENT = 5;
	private static final float VAL_FREEDRAW_R = 1.2f;
	
	/**
	 * Feeds synthetic touch input straight into the comeh view: one ACTION_DOWN at (100, 100), ten
	 * onScroll calls that each pass that down event as their first argument, then an ACTION_UP.
	 * All events share one timestamp.
	 */
	private static void AddFreedraw_impl(SD_ComehView comehView)
	{
		if(null == comehView) return;
		
		long eventTime = SystemClock.uptimeMillis();
		
		float nX = 100;
		float nY = 100;
		
		MotionEvent event = MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_DOWN, nX, nY, 0);
		comehView.onTouchEvent(event);
		
		int nTemp1 = 10;
		
		int nX2 = 100;
		int nY2 = 100;
		
		// the vertical step grows by VAL_FREEDRAW_R each move
		int nYIncrement = VAL_FREEDRAW_Y_INCREMENT;
		
		// Because each (int) cast truncates, the y steps come out as 6, 7, 8, 9, 10, 12, 14, 16,
		// 19 and 22, summing to 123. The last move is therefore at (200, 223) and the up event at
		// (210, 228).
		for(int i = 0; i < nTemp1; i++)
		{
			nYIncrement = (int)(nYIncrement * VAL_FREEDRAW_R);
			
			nX2 += VAL_FREEDRAW_X_INCREMENT;
			nY2 += nYIncrement;
			
			// Both scroll distances are passed as 0; only the event coordinates change from call
			// to call.
			float distanceX = 0;
			float distanceY = 0;
			
			MotionEvent cevent = event;
			MotionEvent nevent = MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_MOVE, nX2, nY2, 0);
			
			comehView.onScroll(cevent, nevent, distanceX, distanceY);
		}
		
		comehView.onTouchEvent(MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_UP, nX2 + VAL_FREEDRAW_X_INCREMENT, nY2 + VAL_FREEDRAW_Y_INCREMENT, 0));
	}
	
	public static void ModifyKensakekka(Activity activity, VitalInputPanel vi)
	{
		RandomAllKensakekka(activity, vi);
	}
	public static void ModifyKensakekka(Activity activity, KarteSheetPanel ksp)
	{
		RandomAllKensakekka(activity, ksp);
	}
	
	/**
	 * Walks the tree depth-first and gives every SD_KensaKekkaView.VitalListControl one random
	 * digit from 0 to 9 as a string, without visiting that control's children. The digit is set
	 * from the calling thread; only the invalidate is posted to the UI thread.
	 */
	private static void RandomAllKensakekka(Activity activity, View v)
	{
		if(null == v) return;
		
		if(v instanceof SD_KensaKekkaView.VitalListControl)
		{
			int nTemp1 = 10;
			UI_Global.Sleep(nTemp1);
			
			SD_KensaKekkaView.VitalListControl vlc = (SD_KensaKekkaView.VitalListControl)v;
			vlc.SetDigitAndUpdateLeadingZeros(Integer.toString(RandDigit()));
			
			InvalidateOnUiThread(activity, vlc);
			
			return;
		}
		
		if(v instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup)v;
			for(int i = 0, nC = vg.getChildCount(); i < nC; i++)
			{
				View v2 = vg.getChildAt(i);
				RandomAllKensakekka(activity, v2);
			}
		}
	}
	
	
	/**
	 * For vital input the whole panel is searched directly, without the IsWritable filter that the
	 * karte sheet overload applies.
	 */
	public static void ModifyShoken(Activity activity, Patient patient, VitalInputPanel vi)
	{
		RandomAllShoken(activity, patient, vi);
	}
	/**
	 * Collects the shoken views through SDV_ViewTree_Helper, skips those whose IsWritable is
	 * false, and randomises the fields inside each remaining view.
	 */
	public static void ModifyShoken(Activity activity, Patient patient, KarteSheetPanel ksp)
	{
		ArrayList<Temp_inf.IShokenView> list_sdv_shoken = new ArrayList<Temp_inf.IShokenView>();
		SDV_Helper.SDV_ViewTree_Helper.Get_list_sdv_shoken_in_viewtree(list_sdv_shoken, ksp);
		
		ModifyShoken__impl(activity, patient, list_sdv_shoken);
	}
	private static void ModifyShoken__impl(Activity activity, Patient patient, List<Temp_inf.IShokenView> list_shoken_view)
	{
		int nSize = list_shoken_view.size();
		for(int i = 0; i < nSize; i++)
		{
			Temp_inf.IShokenView temp1 = list_shoken_view.get(i);
			ModifyShoken__impl(activity, patient, temp1);
		}
	}
	private static void ModifyShoken__impl(Activity activity, Patient patient, Temp_inf.IShokenView temp1)
	{
		if(null == temp1) return;
		
		if(false == temp1.IsWritable())
		{
			return;
		}
		
		View v = temp1.Get_view_instance();
		
		RandomAllShoken(activity, patient, v);
	}
	
	/**
	 * Each matching leaf type is handled and returns, so its children are not searched; any other
	 * ViewGroup is searched depth-first. New values are computed on the calling thread and set on
	 * the UI thread, and each change is preceded by a 10 ms pause.
	 */
	private static void RandomAllShoken(final Activity activity, final Patient patient, View v)
	{
		if(null == v) return;
		
		final int nSleepTime = 10;
		
		if(v instanceof SD_ShokenView.EditTextPartView.ShokenTextBox)
		{
			UI_Global.Sleep(nSleepTime);
			
			final SD_ShokenView.EditTextPartView.ShokenTextBox temp1 = (SD_ShokenView.EditTextPartView.ShokenTextBox)v;
			
			String str1 = temp1.getText().toString();
			
			final String newText;
			
			// An empty box gets only a number from 0 to 99, such as "42". Otherwise the number is
			// appended after a space, so "abc" becomes "abc 42".
			if(str1.equals(""))
			{
				newText = Integer.toString(RandInt(100));
			}
			else
			{
				newText = str1 + " " + Integer.toString(RandInt(100));
			}
			
			Runnable runnable = new Runnable()
			{
				public void run()
				{
					temp1.setText(newText);
				}
			};
			
			activity.runOnUiThread(runnable);
			
			InvalidateOnUiThread(activity, temp1);
			
			return;
		}
		if(v instanceof SD_ShokenView.CheckBoxView)
		{
			UI_Global.Sleep(nSleepTime);
		
			final SD_ShokenView.CheckBoxView temp1 = (SD_ShokenView.CheckBoxView)v;
			// The random state is drawn before posting, so the runnable only applies it.
			final boolean bTemp1 = RandBool();
			
			Runnable runnable = new Runnable()
			{
				public void run()
				{
					temp1.SetChecked(bTemp1);
				}
			};
			
			activity.runOnUiThread(runnable);
			
			InvalidateOnUiThread(activity, temp1);
			
			return;
		}
		if(v instanceof SD_ShokenView.ShokenRadioButton)
		{
			UI_Global.Sleep(nSleepTime);
			
			final SD_ShokenView.ShokenRadioButton temp1 = (SD_ShokenView.ShokenRadioButton)v;
			final boolean bTemp1 = RandBool();
			
			Runnable runnable = new Runnable()
			{
				public void run()
				{
					temp1.setChecked(bTemp1);
				}
			};
			
			activity.runOnUiThread(runnable);
			
			InvalidateOnUiThread(activity, temp1);
			
			return;
		}
		if(v instanceof SD_ShokenView.ShokenListPartView)
		{
			final SD_ShokenView.ShokenListPartView temp1 = (SD_ShokenView.ShokenListPartView)v;
			
			// Hidden list parts are skipped before any pause or database access.
			if(temp1.getVisibility() != View.VISIBLE)
			{
				return;
			}
			
			UI_Global.Sleep(nSleepTime);
			
			String group_name = temp1.GetGroupName();
			String listpart_name = temp1.GetPartName();
			
			// The list template is loaded from the database and the item data refreshed on this
			// worker thread before the UI update is posted. The UI-thread runnable then only
			// rebuilds the items and picks one.
			patient.LoadShokenListTemplateFromDB(group_name, listpart_name);
			
			temp1.UpdateDataOfListItem();
			
			Runnable runnable = new Runnable()
			{
				public void run()
				{
					temp1.UpdateListItem();
					
					// Picks one random index from 0 to nSize-1. The size check keeps RandInt from
					// being called with 0, which Random.nextInt rejects with an exception.
					int nSize = temp1.GetArrSelected().length;
					if(nSize > 0)
					{
						int nPos = RandInt(nSize);
						temp1.SetSelected(nPos, true);
						temp1.UpdateVisibility();
					}
				}
			};
			
			activity.runOnUiThread(runnable);
			
			InvalidateOnUiThread(activity, temp1);
			
			return;
		}
		
		if(v instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup)v;
			for(int i = 0, nC = vg.getChildCount(); i < nC; i++)
			{
				View v2 = vg.getChildAt(i);
				RandomAllShoken(activity, patient, v2);
			}
		}
	}
	
	public static void ModifyText(Activity activity, VitalInputPanel vi)
	{
		RandomAllText(activity, vi);
	}
	public static void ModifyText(Activity activity, KarteSheetPanel ksp)
	{
		RandomAllText(activity, ksp);
	}
	/**
	 * Appends "text" and one random digit to each SD_TextView's current text, so "note" can become
	 * "notetext7". The children of an SD_TextView are not searched.
	 */
	private static void RandomAllText(final Activity activity, View v)
	{
		if(null == v) return;
		
		final int nSleepTime = 10;
		
		if(v instanceof SD_TextView)
		{
			UI_Global.Sleep(nSleepTime);
			
			final SD_TextView temp1 = (SD_TextView)v;
			
			int nRand1 = RandDigit();
			
			final String temp2 = temp1.GetText() + "text" + Integer.toString(nRand1);
			
			Runnable runnable = new Runnable()
			{
				public void run()
				{
					temp1.SetText(temp2);
				}
			};
			
			activity.runOnUiThread(runnable);
			
			InvalidateOnUiThread(activity, temp1);
			
			return;
		}
		if(v instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup)v;
			for(int i = 0, nC = vg.getChildCount(); i < nC; i++)
			{
				View v2 = vg.getChildAt(i);
				RandomAllText(activity, v2);
			}
		}
	}
	/**
	 * Opens the first SD_ShohouView by clicking it. It then waits, polling every 500 ms with no
	 * timeout, until the shohou input activity is running and then until the main activity is
	 * running again, and finally taps every order status view under that shohou view. Both waits
	 * block the calling thread, so this must not be called on the UI thread.
	 */
	public static void ModifyShohou(Activity activity, KarteSheetPanel ksp)
	{
		if(null == ksp) return;
		
		SD_ShohouView sv = GetSingleShohouView(ksp);
		
		if(null == sv) return;
		
		final SD_ShohouView shohouView = sv;
		
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				shohouView.performClick();
			}
		};
		
		activity.runOnUiThread(runnable);
		
		while(true)
		{
			if(UI_Global.IsRunningShohouInputActivity()) break;
			
			UI_Global.Sleep(500);
		}
		
		while(true)
		{
			if(UI_Global.IsRunningMainActivity()) break;
			
			UI_Global.Sleep(500);
		}
		
		ModifyShohouOrder(activity, shohouView);
	}
	/**
	 * Posts the order taps to the UI thread and returns at once.
	 */
	private static void ModifyShohouOrder(final Activity activity, final SD_ShohouView shohouView)
	{
		if(null == activity) return;
		
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				ModifyShohouOrder__impl__by_tap_up(shohouView);
			}
		};
		
		activity.runOnUiThread(runnable);
	}
	private static void ModifyShohouOrder__impl__by_tap_up(SD_ShohouView shohouView)
	{
		if(null == shohouView) return;
		
		List<ShohouItemView.OrderStatusTextView> list_otv = new ArrayList<ShohouItemView.OrderStatusTextView>();
		// Collects every OrderStatusTextView descendant in depth-first order; the helper returns
		// false only for null inputs.
		if(!Get_all_OrderStatusTextView_under_shohou_view(shohouView, list_otv))
		{
			return;
		}
		
		ModifyShohouOrder__impl__by_tap_up(list_otv);
	}
	private static void ModifyShohouOrder__impl__by_tap_up(List<ShohouItemView.OrderStatusTextView> list_otv)
	{
		if(null == list_otv) return;
		
		int nSize = list_otv.size();
		
		for(int i = 0; i < nSize; i++)
		{
			final ShohouItemView.OrderStatusTextView tempOtv = list_otv.get(i);
			
			ModifyShohouOrder__impl__by_tap_up(tempOtv);
		}
	}
	
	/**
	 * Each order status view gets two single-tap callbacks in a row with a null event, on the UI
	 * thread.
	 */
	private static void ModifyShohouOrder__impl__by_tap_up(final ShohouItemView.OrderStatusTextView otv)
	{
		if(null == otv) return;
		
		otv.onSingleTapUp(null);
		otv.onSingleTapUp(null);
	}
	
	public static void ModifyTestResult(Activity activity, Patient patient, VitalInputPanel vi)
	{
		RandomAllTestResult(activity, patient, vi);
	}
	public static void ModifyTestResult(Activity activity, Patient patient, KarteSheetPanel ksp)
	{
		RandomAllTestResult(activity, patient, ksp);
	}
	
	/**
	 * For each SD_TestResultView, builds a value from the view's format type and a time one minute
	 * before now, then posts both into its edit texts. Unlike the other walkers it does not return
	 * after a match, so it also searches the result view's own children.
	 */
	private static void RandomAllTestResult(Activity activity, Patient patient, View av)
	{
		if(null == av) return;
		
		if(av instanceof SD_TestResultView)
		{
			final SD_TestResultView tempTestResultView = (SD_TestResultView)av;
			
			String val_str = "";
			
			int nTemp1 = tempTestResultView.Get_fmt_type_kov();
			
			// format types: 1 string, 2 integer, 3 decimal, 4 plus sign
			if(nTemp1 == 1)
			{
				val_str = "test";
			}
			else if(nTemp1 == 2)
			{
				long a = tempTestResultView.Get_rounded_fmt_min_kov();
				long b = tempTestResultView.Get_rounded_fmt_max_kov();
				
				// The integer type uses the midpoint of the rounded min and max, with long
				// division; 10 and 15 give "12".
				val_str = Long.toString((a + b) / 2);
			}
			else if(nTemp1 == 3)
			{
				double a = tempTestResultView.Get_fmt_min_kov();
				double b = tempTestResultView.Get_fmt_max_kov();
				
				// The decimal type uses the exact midpoint; 1.0 and 2.5 give "1.75". Any other
				// format type leaves val_str empty.
				val_str = Double.toString((a + b) / 2);
			}
			
			else if(nTemp1 == 4)
			{
				val_str = "+";
			}
			
			
			
			// The time is read from the device clock in the default time zone.
			Time now = new Time();
			now.setToNow();
			
			int nHour = now.hour;
			int nMin = now.minute;
			
			// Subtracts one minute with wrap-around: 14:00 becomes 13:59, and 00:00 becomes 23:59
			// because the hour drops to -1 and is reset to 23. The date is not changed.
			nMin--;
			if(nMin < 0)
			{
				nHour--;
				nMin = 59;
			}
			
			if(nHour < 0)
			{
				nHour = 23;
			}
			
			// Locale.US keeps the digits ASCII whatever the device locale, giving strings such as
			// "09:05".
			String time_str = String.format(Locale.US, "%02d:%02d", nHour, nMin);
			
			RandomTestResult(activity, tempTestResultView, time_str, val_str);
		}
		
		if(av instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup)av;
			for(int i = 0, nC = vg.getChildCount(); i < nC; i++)
			{
				View v2 = vg.getChildAt(i);
				RandomAllTestResult(activity, patient, v2);
			}
		}
	}
	private static void RandomTestResult(Activity activity, final SD_TestResultView trv, final String str_time, final String str_value)
	{
		if(null == activity) return;
		
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				RandomTestResult__impl(trv, str_time, str_value);
			}
		};
		
		activity.runOnUiThread(runnable);
	}
	/**
	 * Runs on the UI thread. It writes the time and the value into the first TimeEditText and the
	 * first ValueEditText found under the view, skipping either one if it is absent, and calls
	 * DoUpdate_kov_and_data only after both texts are in place.
	 */
	private static void RandomTestResult__impl(SD_TestResultView trv, String str_time, String str_value)
	{
		if(null == trv) return;
		
		SDV_TR_Sub.TimeEditText teTemp = Get_TimeEditText_from_TestResultView(trv);
		
		if(null != teTemp)
		{
			teTemp.setText(str_time);
		}
		
		SDV_TR_Sub.ValueEditText veTemp = Get_ValueEditText_from_TestResultView(trv);
		
		if(null != veTemp)
		{
			veTemp.setText(str_value);
		}
		
		
		
		trv.DoUpdate_kov_and_data();
	}
	
	/**
	 * Depth-first search that returns the first TimeEditText, the view itself included. A null
	 * view is neither that type nor a ViewGroup, so it gives null.
	 */
	public static SDV_TR_Sub.TimeEditText Get_TimeEditText_from_TestResultView(View v)
	{
		if(v instanceof SDV_TR_Sub.TimeEditText)
		{
			return (SDV_TR_Sub.TimeEditText)v;
		}
		
		if(v instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup)v;
			for(int i = 0, nC = vg.getChildCount(); i < nC; i++)
			{
				View v2 = vg.getChildAt(i);
				SDV_TR_Sub.TimeEditText temp1 = Get_TimeEditText_from_TestResultView(v2);
				
				if(null != temp1) return temp1;
			}
		}
		
		return null;
	}
	
	/**
	 * The same depth-first search, for the first ValueEditText.
	 */
	public static SDV_TR_Sub.ValueEditText Get_ValueEditText_from_TestResultView(View v)
	{
		if(v instanceof SDV_TR_Sub.ValueEditText)
		{
			return (SDV_TR_Sub.ValueEditText)v;
		}
		
		if(v instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup)v;
			for(int i = 0, nC = vg.getChildCount(); i < nC; i++)
			{
				View v2 = vg.getChildAt(i);
				SDV_TR_Sub.ValueEditText temp1 = Get_ValueEditText_from_TestResultView(v2);
				
				if(null != temp1) return temp1;
			}
		}
		
		return null;
	}
	
	/**
	 * Clicks the button found by Get_byoumei_button_of_karteSheetPanel on the UI thread, then
	 * waits, with no timeout, for the disease name input activity to start and then for the main
	 * activity to run again. Both waits block the calling thread.
	 */
	public static void ModifyKeika(final Activity activity, final KarteSheetPanel karteSheetPanel)
	{
		if(null == activity) return;
		if(null == karteSheetPanel) return;
		
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				Button btnKeika = Get_byoumei_button_of_karteSheetPanel(karteSheetPanel);
				
				btnKeika.performClick();
			}
		};
		
		activity.runOnUiThread(runnable);
		
		while(true)
		{
			if(UI_Global.IsRunningDiseaseNameInputActivity()) break;
			
			UI_Global.Sleep(500);
		}
		
		while(true)
		{
			if(UI_Global.IsRunningMainActivity()) break;
			
			UI_Global.Sleep(500);
		}
	}
	
	
	/**
	 * Shows a wait dialog and presses return from a new thread that has its own Looper. If
	 * ClickReturn throws, Main returns from the screen directly instead. The dialog is hidden in
	 * both cases before the thread enters Looper.loop().
	 */
	public static void PressBackButtonForNurseMode(final Main main, final VitalInputPanel vi)
	{
		main.ShowWaitDialog("", "Please wait while loading...");
		
		Thread t1 = new Thread()
		{
			public void run()
			{
				Looper.prepare();
				
				try
				{
					vi.ClickReturn();
				}
				catch(Exception ex)
				{
					main.ReturnFrom_KarteViewer_or_VitalInput_screen();
				}
				finally
				{
					main.HideWaitDialog();
				}
				
				Looper.loop();
			}
		};
		
		t1.start();
	}
	/**
	 * Leaves the sheet through KarteSheetPanel.Leave; the save path in Temp_thread_03 leaves with
	 * ReturnToPrevPanel instead.
	 */
	public static void PressBackButtonForTemplateMode(Main main, KarteSheetPanel ksp)
	{
		ksp.Leave();
	}
	
	//-------------------------------------------------------------
	
	private static int RandDigit()
	{
		// Returns 0 to 9 inclusive.
		return m_rand.nextInt(10);
	}
	/**
	 * Returns 0 to nSize-1. nSize must be positive, or Random.nextInt throws
	 * IllegalArgumentException.
	 */
	private static int RandInt(int nSize)
	{
		return m_rand.nextInt(nSize);
	}
	private static boolean RandBool()
	{
		return m_rand.nextBoolean();
	}
	/**
	 * One Random, created without a seed, serves every random choice, so the values differ from
	 * run to run.
	 */
	private static Random m_rand = new Random();
	
	//-------------------------------------------------------------
	
	private static void InvalidateOnUiThread(Activity activity, final View v)
	{
		// Invalidation is posted because it has to run on the UI thread. A null activity or view
		// makes this a no-op.
		if(null == activity || null == v) return;
		
		activity.runOnUiThread(new Runnable()
		{
			public void run() {v.invalidate();}
		});
	}
	
	/**
	 * Returns the first SD_ShohouView depth-first, the view itself included. When a sheet has
	 * several shohou views, only the first one is ever edited.
	 */
	private static SD_ShohouView GetSingleShohouView(View v)
	{
		if(null == v) return null;
		
		if(v instanceof SD_ShohouView)
		{
			return (SD_ShohouView)v;
		}
		
		if(v instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup)v;
			
			for(int i = 0, nC = vg.getChildCount(); i < nC; i++)
			{
				View child = vg.getChildAt(i);
				
				SD_ShohouView sv = GetSingleShohouView(child);
				if(null != sv) return sv;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the first ShohouItemView depth-first, in the same way.
	 */
	private static ShohouItemView GetSingleShohouItemView(View v)
	{
		if(null == v) return null;
		
		if(v instanceof ShohouItemView)
		{
			return (ShohouItemView)v;
		}
		
		if(v instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup)v;
			
			for(int i = 0, nC = vg.getChildCount(); i < nC; i++)
			{
				View child = vg.getChildAt(i);
				
				ShohouItemView temp1 = GetSingleShohouItemView(child);
				if(null != temp1) return temp1;
			}
		}
		
		return null;
	}
	
	private static boolean Get_all_OrderStatusTextView_under_shohou_view(SD_ShohouView shohouView, List<ShohouItemView.OrderStatusTextView> list_otv)
	{
		if(null == shohouView) return false;
		if(null == list_otv) return false;
		
		return Get_all_OrderStatusTextView_under_shohou_view__impl(shohouView, list_otv);
	}
	/**
	 * Adds every OrderStatusTextView in pre-order and still descends into it if it is a ViewGroup.
	 * A null child counts as success, so it does not stop the walk.
	 */
	private static boolean Get_all_OrderStatusTextView_under_shohou_view__impl(View v, List<ShohouItemView.OrderStatusTextView> list_otv)
	{
		if(null == list_otv) return false;
		if(null == v) return true;
		
		if(v instanceof ShohouItemView.OrderStatusTextView)
		{
			list_otv.add((ShohouItemView.OrderStatusTextView)v);
		}
		
		if(v instanceof ViewGroup)
		{
			ViewGroup temp_vg = (ViewGroup)v;
			int nCnt = temp_vg.getChildCount();
			
			for(int i = 0; i < nCnt; i++)
			{
				View temp1 = temp_vg.getChildAt(i);
				
				if(false == Get_all_OrderStatusTextView_under_shohou_view__impl(temp1, list_otv)) return false;
			}
		}
		
		return true;
	}
	
	
	/**
	 * Appends the name of every KarteSheet of the first comeh view's Comeh, in list order. The
	 * list is left unchanged when there is no comeh view or no Comeh.
	 */
	private static void Get_list_ks_name(KarteSheetPanel ksp, List<String> list_sheet)
	{
		if(null == list_sheet) return;
		
		Comeh comeh = Get_comeh_of_first_comeh_view_under_view(ksp);
		
		if(null == comeh) return;
		
		List<KarteSheet> list_karteSheet = comeh.GetKarteSheetList();
		int nSize = list_karteSheet.size();
		for(int i = 0; i < nSize; i++)
		{
			KarteSheet temp_sheet = list_karteSheet.get(i);
			list_sheet.add(temp_sheet.GetName());
		}
	}
	
	/**
	 * Returns -1 when there is no comeh view, which makes the today check below false.
	 */
	private static int Get_cvisit_of_first_comeh_view_under_ksp(KarteSheetPanel ksp)
	{
		Comeh comeh = Get_comeh_of_first_comeh_view_under_view(ksp);
		
		if(null == comeh) return -1;
		
		return comeh.GetCvisit();
	}
	
	private static boolean Is_ksp_showing_today_cvisit__the_first_comeh_view(KarteSheetPanel ksp)
	{
		int temp_cvisit = Get_cvisit_of_first_comeh_view_under_ksp(ksp);
		
		// 103 is the cvisit of today's visit
		return temp_cvisit == 103;
	}
	
	private static Comeh Get_comeh_of_first_comeh_view_under_view(View view)
	{
		SD_ComehView temp_comehView = Get_first_comeh_view_under_view(view);
		
		if(null == temp_comehView) return null;
		
		return temp_comehView.GetComehData();
	}
	/**
	 * Depth-first search that returns the view itself if it is an SD_ComehView. The first such
	 * view is the one every template-mode step works on.
	 */
	private static SD_ComehView Get_first_comeh_view_under_view(View view)
	{
		if(null == view) return null;
		
		
		if(view instanceof SD_ComehView)
		{
			return (SD_ComehView)view;
		}
		
		
		if(view instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup)view;
			
			int nCnt = vg.getChildCount();
			
			for(int i = 0; i < nCnt; i++)
			{
				SD_ComehView temp_comehView = Get_first_comeh_view_under_view(vg.getChildAt(i));
				
				if(null != temp_comehView) return temp_comehView;
			}
		}
		
		return null;
	}
	
	private static boolean Is_any_kov_exist_inside_vip(VitalInputPanel vip)
	{
		return Is_any_kov_exist_inside_view(vip);
	}
	/**
	 * True as soon as any SD_View is found, the root included; this is the readiness test for
	 * vital input.
	 */
	private static boolean Is_any_kov_exist_inside_view(View view)
	{
		if(null == view) return false;
		
		if(view instanceof SD_View)
		{
			return true;
		}
		
		if(view instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup)view;
			
			int nCnt = vg.getChildCount();
			
			for(int i = 0; i < nCnt; i++)
			{
				View temp_view1 = vg.getChildAt(i);
				
				if(Is_any_kov_exist_inside_view(temp_view1)) return true;
			}
		}
		
		return false;
	}
	
	private static Button Get_byoumei_button_of_karteSheetPanel(KarteSheetPanel ksp)
	{
		return Get_byoumei_button_of_ksp_under_this_view(ksp);
	}
	/**
	 * Finds, depth-first, the first Button whose getText() equals the literal below, and returns
	 * null if there is none.
	 */
	private static Button Get_byoumei_button_of_ksp_under_this_view(View temp_view)
	{
		if(null == temp_view) return null;
		
		if(temp_view instanceof Button)
		{
			Button temp_btn = (Button)temp_view;
			
			if(true == temp_btn.getText().equals("病名"))
			{
				return temp_btn;
			}
		}
		
		
		if(temp_view instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup)temp_view;
			
			int nCnt = vg.getChildCount();
			
			for(int i = 0; i < nCnt; i++)
			{
				View temp_view1 = vg.getChildAt(i);
				
				Button temp_btn = Get_byoumei_button_of_ksp_under_this_view(temp_view1);
				
				if(null != temp_btn) return temp_btn;
			}
		}
		
		return null;
	}
	
	/**
	 * Copies the first temp_nMax SD_KeikaItemView2 views, in depth-first order, into list_kiv2; 5
	 * views with temp_nMax 3 add the first 3. Returns false for null arguments or a limit of 0 or
	 * less.
	 */
	private static boolean Get_n_kiv2_of_keika_view(List<SD_KeikaItemView2> list_kiv2, SD_KeikaView temp_skv, int temp_nMax)
	{
		if(null == list_kiv2) return false;
		if(null == temp_skv) return false;
		
		if(temp_nMax <= 0) return false;
		
		
		List<SD_KeikaItemView2> temp_list_kiv2 = new ArrayList<SD_KeikaItemView2>();
		
		
		if(false == Get_list_kiv2_of_keika_view(temp_list_kiv2, temp_skv))
		{
			return false;
		}
		
		
		int nSize = temp_list_kiv2.size();
		
		nSize = Math.min(temp_nMax, nSize);
		
		for(int i = 0; i < nSize; i++)
		{
			SD_KeikaItemView2 kiv2 = temp_list_kiv2.get(i);
			
			list_kiv2.add(kiv2);
		}
		
		return true;
	}
	private static boolean Get_list_kiv2_of_keika_view(List<SD_KeikaItemView2> list_kiv2, SD_KeikaView temp_skv)
	{
		if(null == list_kiv2) return false;
		if(null == temp_skv) return false;
		
		
		
		return Get_list_kiv2_under_view(list_kiv2, temp_skv);
	}
	/**
	 * Collects every SD_KeikaItemView2 in pre-order and descends into them as well. The children's
	 * results are ignored, so false comes only from a null list or a null view at the top level.
	 */
	private static boolean Get_list_kiv2_under_view(List<SD_KeikaItemView2> list_kiv2, View temp_view)
	{
		if(null == list_kiv2) return false;
		if(null == temp_view) return false;
		
		
		
		//-----------------------------------
		
		if(temp_view instanceof SD_KeikaItemView2)
		{
			SD_KeikaItemView2 temp_kiv2 = (SD_KeikaItemView2)temp_view;
			
			list_kiv2.add(temp_kiv2);
		}
		
		
		
		//-----------------------------------
		
		if(temp_view instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup)temp_view;
			
			int nCnt = vg.getChildCount();
			
			for(int i = 0; i < nCnt; i++)
			{
				View temp_view1 = vg.getChildAt(i);
				
				Get_list_kiv2_under_view(list_kiv2, temp_view1);
			}
		}
		
		return true;
	}
	
	private static SD_ButtonTemplateView Get_first_button_template_view_of_karteSheetPanel(KarteSheetPanel ksp, String temp_btv_name)
	{
		return Get_first_button_template_view_under_view(ksp, temp_btv_name);
	}
	private static SD_ButtonTemplateView Get_first_button_template_view_under_view(View temp_view, String temp_btv_name)
	{
		List<SD_ButtonTemplateView> list_btv = new ArrayList<SD_ButtonTemplateView>();
		
		if(false == Get_list_button_template_view_under_view(list_btv, temp_view, temp_btv_name))
		{
			return null;
		}
		
		if(list_btv.size() <= 0) return null;
		
		return list_btv.get(0);
	}
	
	/**
	 * Collects button template views in pre-order. A null or empty temp_btv_name matches every
	 * one; otherwise GetButtonName must equal it exactly. The children's return values are
	 * ignored.
	 */
	private static boolean Get_list_button_template_view_under_view(List<SD_ButtonTemplateView> list_btv, View temp_view, String temp_btv_name)
	{
		if(null == list_btv) return false;
		if(null == temp_view) return false;
		
		
		
		//-----------------------------------
		
		if(temp_view instanceof SD_ButtonTemplateView)
		{
			SD_ButtonTemplateView temp_btv = (SD_ButtonTemplateView)temp_view;
			
			String str1 = temp_btv.GetButtonName();
			
			boolean temp1 = false;
			boolean temp2 = false;
			
			temp1 = (null == temp_btv_name || true == temp_btv_name.equals(""));
			
			temp2 = (null != str1 && str1.equals(temp_btv_name));
			
			boolean temp3 = temp1 || temp2;
			
			if(temp3)
			{
				list_btv.add(temp_btv);
			}
		}
		
		
		//-----------------------------------
		
		if(temp_view instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup)temp_view;
			
			int nCnt = vg.getChildCount();
			
			for(int i = 0; i < nCnt; i++)
			{
				View temp_view1 = vg.getChildAt(i);
				
				Get_list_button_template_view_under_view(list_btv, temp_view1, temp_btv_name);
			}
		}
		
		return true;
	}
	
	//-------------------------------------------------------------
	
	
	private static Thread m_temp_thread2;
	/**
	 * Static slots for the latest worker of each kind. Each starter interrupts and replaces the
	 * previous thread, so at most one of each kind is referenced at a time.
	 */
	private static Thread m_temp_thread3;
	private static Thread m_temp_thread4;
	private static Thread m_temp_thread5;
	
	/**
	 * Starts Temp_thread_04 for a shohou input activity, interrupting and dropping any previous
	 * one. That thread adds random kusuri and a nomikata to the comeh and then finishes the
	 * activity.
	 */
	public static void AutoTest_ShohouInput(final Main main, final ShohouInputActivity act, Comeh comeh)
	{
		if(null != m_temp_thread4)
		{
			DrsLog.i("test", "test3887a");
			m_temp_thread4.interrupt();
			m_temp_thread4 = null;
		}
		
		m_temp_thread4 = new Temp_thread_04(main, act, comeh);
		
		m_temp_thread4.start();
	}
	
	/**
	 * Returns the first KusuriListView found depth-first, or null.
	 */
	private static ShohouDialog.KusuriListView GetKusuriListView(View v)
	{
		if(null == v) return null;
		
		if(v instanceof ShohouDialog.KusuriListView)
		{
			return (ShohouDialog.KusuriListView)v;
		}
		
		if(v instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup)v;
			
			for(int i = 0, nC = vg.getChildCount(); i < nC; i++)
			{
				View child = vg.getChildAt(i);
				
				ShohouDialog.KusuriListView klv = GetKusuriListView(child);
				if(null != klv) return klv;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the first ShohouItemView.DayTextView found depth-first, or null.
	 */
	private static ShohouItemView.DayTextView GetShohouDayTextView(View v)
	{
		if(null == v) return null;
		
		if(v instanceof ShohouItemView.DayTextView)
		{
			return (ShohouItemView.DayTextView)v;
		}
		
		if(v instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup)v;
			
			for(int i = 0, nC = vg.getChildCount(); i < nC; i++)
			{
				View child = vg.getChildAt(i);
				
				ShohouItemView.DayTextView ptv = GetShohouDayTextView(child);
				if(null != ptv) return ptv;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the first PatientListView found depth-first, or null; the patient loop uses it only
	 * to read the focused pid.
	 */
	private static PatientListView GetPatientListView(View v)
	{
		if(null == v) return null;
		
		if(v instanceof PatientListView)
		{
			return (PatientListView)v;
		}
		
		if(v instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup)v;
			
			for(int i = 0, nC = vg.getChildCount(); i < nC; i++)
			{
				View child = vg.getChildAt(i);
				
				PatientListView plv = GetPatientListView(child);
				if(null != plv) return plv;
			}
		}
		
		return null;
	}
	
	//-----------------------------------------------------
	
	private static List<ShohouDialog.KusuriListView.KusuriListAdapter.KusuriContent> Get_first_nth_kusuri_content_view(View v, int nNum)
	{
		// Looks only at the first nNum children of the first KusuriListView, so only rows that
		// currently exist as children count. Children that are not KusuriContent are skipped, so
		// the result can be shorter than nNum.
		ShohouDialog.KusuriListView klv = GetKusuriListView(v);
		if(null == klv) return null;
		
		int nChildCount = klv.getChildCount();
		// For example, nNum 2 with 5 children checks children 0 and 1. nNum 0, or a list with no
		// children, returns null rather than an empty list.
		int nUpperBound = Math.min(nNum, nChildCount);
		
		if(nUpperBound == 0) return null;
		
		List<ShohouDialog.KusuriListView.KusuriListAdapter.KusuriContent> list_kc = new LinkedList<ShohouDialog.KusuriListView.KusuriListAdapter.KusuriContent>();
		
		for(int i = 0; i < nUpperBound; i++)
		{
			View temp_view = klv.getChildAt(i);
			if(temp_view instanceof ShohouDialog.KusuriListView.KusuriListAdapter.KusuriContent)
			{
				ShohouDialog.KusuriListView.KusuriListAdapter.KusuriContent temp_kc = (ShohouDialog.KusuriListView.KusuriListAdapter.KusuriContent)temp_view;
				list_kc.add(temp_kc);
			}
		}
		
		return list_kc;
	}
	
	/**
	 * Adds up to two of the listed kusuri to the comeh through Comeh.AddShohouSubItem, each with a
	 * random amount from 1 to 8. After each addition the shohou view is refreshed on the UI
	 * thread.
	 */
	private static void AddRandomKusuri(Main main, final ShohouInputActivity act, ViewGroup vg, Comeh comeh, final SD_ShohouView shohouView)
	{
		List<ShohouDialog.KusuriListView.KusuriListAdapter.KusuriContent> list_kc = Get_first_nth_kusuri_content_view(vg, 2);
		
		DrsLog.i("test", "test3854");
		
		if(null == list_kc || list_kc.size() == 0) return;
		
		DrsLog.i("test", "test3855");
		
		
		int temp_bound = list_kc.size();
		
		for(int i = 0; i < temp_bound; i++)
		{
			final ShohouDialog.KusuriListView.KusuriListAdapter.KusuriContent kusuriContent = list_kc.get(i);
			
			
			String name = kusuriContent.m_name;
			// The name is converted from full-width to half-width characters before it is passed
			// on.
			name = TextConversionUtil.FullWidthToHalfWidth(name);
			
			String m_unitStr = kusuriContent.m_unitStr;
			
			int m_id = kusuriContent.m_id;
			int m_nc = kusuriContent.m_nc;
			int m_seq = kusuriContent.m_seq;
			
			
			DrsLog.i("test", "test3856      " + name);
			
			int nVal3 = 0;
			
			// Only the last item added gets a nonzero nVal3, a random value from 1 to 8; earlier
			// items pass 0.
			if(i == temp_bound - 1)
			{
				nVal3 = RandInt(8) + 1;
			}
			
			Comeh.AddShohouSubItem(main, comeh, act.IsMedicineOnceOnly(), true, true, name, true, Integer.toString(RandInt(8) + 1), m_unitStr, nVal3, m_id, m_nc, m_seq, 0, "", "");
			
			if(null != shohouView)
			{
				Runnable runnable = new Runnable()
				{
					public void run()
					{
						shohouView.RefreshItem();
					}
				};
				
				act.runOnUiThread(runnable);
			}
		}
	}
	
	/**
	 * Picks one nomikata uniformly from the activity's list and adds it to the shohou view on the
	 * UI thread. Nothing happens for a null or empty list.
	 */
	private static void AddRandomNomikata(ShohouInputActivity act, final SD_ShohouView shohouView)
	{
		List<ShohouInfo.Nomikata> nomikataList = act.AutoTest_GetNomikataList();
		if(null == nomikataList || nomikataList.size() == 0) return;
		
		int nRandIdx = RandInt(nomikataList.size());
		final ShohouInfo.Nomikata nomikata = nomikataList.get(nRandIdx);
		
		
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				shohouView.AddNomikata(nomikata);
			}
		};
		
		act.runOnUiThread(runnable);
	}
	
	/**
	 * Turns on multi-select, then starts a new thread, replacing any earlier one. The thread waits
	 * without a timeout for the disease name list to have items, posts the delete, modify and add
	 * steps to the UI thread, and about 1.5 seconds later finishes the activity from a further
	 * thread. It then idles in 100 ms sleeps until interrupted, which the next call does.
	 */
	public static void AutoTest_DiseaseNameInput(final Main main, final DiseaseNameInputActivity act)
	{
		if(null == main) return;
		if(null == act) return;
		
		act.Set_b_byo_multi_select(true);
		
		if(null != m_temp_thread5)
		{
			m_temp_thread5.interrupt();
			m_temp_thread5 = null;
		}
		
		m_temp_thread5 = new Thread(new Runnable()
		{
			public void run()
			{
				Looper.prepare();
				
				DiseaseNameListView klv = null;
				
				while(true)
				{
					klv = GetDiseaseNameListView(act.AutoTest_GetMainLayout());
					
					// Waits until the list exists and reports at least one item.
					if(null != klv && klv.getCount() > 0) break;
					
					UI_Global.Sleep(500);
				}
				
				Runnable runnable = new Runnable()
				{
					public void run()
					{
						AutoTest_DiseaseNameInput__impl__delete_modify_add(main, act);
					}
				};
				
				act.runOnUiThread(runnable);
				
				
				//----------------------------------------
				
				UI_Global.Sleep(1000);
				
				Thread thread1 = new Thread()
				{
					public void run()
					{
						UI_Global.Sleep(500);
						
						act.finish();
					}
				};
				
				thread1.start();
				
				while(true)
				{
					if(Thread.currentThread().isInterrupted()) break;
					
					try
					{
						Thread.sleep(100);
					}
					catch(InterruptedException ex)
					{
						Thread.currentThread().interrupt();
					}
				}
			}
		});
		
		m_temp_thread5.start();
	}
	
	/**
	 * Runs on the UI thread, in a fixed order: up to 3 existing keika are deleted first, then up
	 * to 3 of the remaining ones get new properties, then up to 3 new ones are added from the
	 * list.
	 */
	private static void AutoTest_DiseaseNameInput__impl__delete_modify_add(final Main main, final DiseaseNameInputActivity act)
	{
		ViewGroup vg = act.AutoTest_GetMainLayout();
		SD_KeikaView skv = act.AutoTest_GetKeikaView();
		
		if(null == vg || null == skv) return;
		
		
		//----------------------------------------
		
		if(m_b_delete_keika)
		{
			Delete_n_existing_keika(skv, 3);
		}
		
		if(m_b_modify_property_of_keika)
		{
			Modify_property_of_n_existing_keika(skv, 3);
		}
		
		if(m_b_add_new_keika)
		{
			AddRandomKeika(main, act, vg);
		}
	}
	
	private static DiseaseNameListView GetDiseaseNameListView(View v)
	{
		if(null == v) return null;
		
		if(v instanceof DiseaseNameListView)
		{
			return (DiseaseNameListView)v;
		}
		
		if(v instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup)v;
			
			for(int i = 0, nC = vg.getChildCount(); i < nC; i++)
			{
				View child = vg.getChildAt(i);
				
				DiseaseNameListView klv = GetDiseaseNameListView(child);
				if(null != klv) return klv;
			}
		}
		
		return null;
	}
	
	private static void AddRandomKeika(Main main, DiseaseNameInputActivity act, ViewGroup vg)
	{
		AddRandomKeika_impl(act, vg);
	}
	/**
	 * Builds each of the first three or fewer adapter rows with adapter.getView(i, null, null) and
	 * passes its DiseaseNameInfo to the activity's OK handler. It stops at the first row that is
	 * not DiseaseNameContent. Ten items give 3 additions; two items give 2.
	 */
	private static void AddRandomKeika_impl(DiseaseNameInputActivity act, ViewGroup vg)
	{
		if(null == act) return;
		if(null == vg) return;
		
		DiseaseNameListView listView = GetDiseaseNameListView(vg);
		
		ListAdapter adapter = listView.getAdapter();
		
		int nTemp1 = 3;
		
		int nCnt = adapter.getCount();
		
		int nTimes = Math.min(nTemp1, nCnt);
		
		for(int i = 0; i < nTimes; i++)
		{
			View addedView = adapter.getView(i, null, null);
			
			if(false == (addedView instanceof DiseaseNameListView.DiseaseNameListAdapter.DiseaseNameContent))
			{
				return;
			}
			
			final DiseaseNameListView.DiseaseNameListAdapter.DiseaseNameContent addedContent = (DiseaseNameListView.DiseaseNameListAdapter.DiseaseNameContent)addedView;
			
			act.AutoTest_On_disease_name_item_click_ok(addedContent.Get_DiseaseNameInfo());
		}
	}
	
	/**
	 * Selects the first nDeleteLimit keika item views by tapping them, then deletes everything
	 * that is selected in one call.
	 */
	private static void Delete_n_existing_keika(SD_KeikaView skv, int nDeleteLimit)
	{
		if(null == skv) return;
		
		int temp_nMax = nDeleteLimit;
		
		
		Select_first_n_kiv_2_of_keika_view(skv, temp_nMax);
		
		skv.Delete_all_selected_byo();
	}
	
	/**
	 * Taps, through the keika view's On_keika_item_view_2__tap_up, the first temp_nMax items in
	 * pre-order; 2 items with a limit of 3 taps both.
	 */
	private static void Select_first_n_kiv_2_of_keika_view(SD_KeikaView temp_skv, int temp_nMax)
	{
		if(null == temp_skv) return;
		if(temp_nMax <= 0) return;
		
		List<SD_KeikaItemView2> temp_list_kiv2 = new ArrayList<SD_KeikaItemView2>();
		
		
		if(false == Get_list_kiv2_of_keika_view(temp_list_kiv2, temp_skv))
		{
			return;
		}
		
		
		int nSize = temp_list_kiv2.size();
		
		nSize = Math.min(temp_nMax, nSize);
		
		for(int i = 0; i < nSize; i++)
		{
			SD_KeikaItemView2 kiv2 = temp_list_kiv2.get(i);
			
			temp_skv.On_keika_item_view_2__tap_up(kiv2);
		}
	}
	
	/**
	 * Randomises the properties of at most nModifyLimit existing keika items, in pre-order.
	 */
	private static void Modify_property_of_n_existing_keika(SD_KeikaView skv, int nModifyLimit)
	{
		if(null == skv) return;
		
		int temp_nMax = nModifyLimit;
		
		if(temp_nMax <= 0) return;
		
		
		List<SD_KeikaItemView2> list_kiv2 = new ArrayList<SD_KeikaItemView2>();
		
		if(false == Get_n_kiv2_of_keika_view(list_kiv2, skv, temp_nMax))
		{
			return;
		}
		
		
		int nSize = list_kiv2.size();
		for(int i = 0; i < nSize; i++)
		{
			SD_KeikaItemView2 kiv2 = list_kiv2.get(i);
			
			Modify_property_of_keika(kiv2);
		}
	}
	
	/**
	 * Draws random counts and a random date range, then writes each property with its own Modify_
	 * method, always passing false for the trailing boolean options.
	 */
	private static void Modify_property_of_keika(SD_KeikaItemView2 kiv2)
	{
		if(null == kiv2) return;
		
		
		
		int temp_n_sin = Make_rand_n_sin__keika();
		int temp_n_ten = Make_rand_n_ten__keika();
		
		int temp_n_skm = Make_rand_n_skm__keika();
		
		
		
		TempCombo.TempCombo_ymd value_start_ymd = new TempCombo.TempCombo_ymd();
		TempCombo.TempCombo_ymd value_end_ymd = new TempCombo.TempCombo_ymd();
		Make_rand_start_end_date(value_start_ymd, value_end_ymd);
		
		int value_start_year = value_start_ymd.m_year;
		int value_start_month = value_start_ymd.m_month;
		int value_start_day = value_start_ymd.m_day;
		
		int value_end_year = value_end_ymd.m_year;
		int value_end_month = value_end_ymd.m_month;
		int value_end_day = value_end_ymd.m_day;
		
		
		
		kiv2.Modify_n_sin_of_keika(temp_n_sin, false, false);
		
		kiv2.Modify_n_ten_of_keika(temp_n_ten, false, false, false);
		
		kiv2.Modify_n_skm_of_keika(temp_n_skm, false, false);
		
		
		kiv2.Modify_start_date_of_keika(value_start_year, value_start_month, value_start_day, false, false);
		kiv2.Modify_end_date_of_keika(value_end_year, value_end_month, value_end_day, false, false);
	}
	
	//------------------------------------------
	
	private static int Make_rand_n_sin__keika()
	{
		// Returns 1 to 3.
		Random temp_rand = m_rand;
		
		return temp_rand.nextInt(3) + 1;
	}
	private static int Make_rand_n_ten__keika()
	{
		// Returns 1 to 4.
		Random temp_rand = m_rand;
		
		return temp_rand.nextInt(4) + 1;
	}
	private static int Make_rand_n_skm__keika()
	{
		// Returns 1 to 4.
		Random temp_rand = m_rand;
		
		return temp_rand.nextInt(4) + 1;
	}
	
	/**
	 * Sets the end date 1 to 500 days before today and the start date n4 days before the end,
	 * where n4 is n3 plus another draw of 1 to 500. With n3 = 10 and a second draw of 20, the end
	 * is 10 days ago and the start 30 days before that, 40 days before today. The start therefore
	 * always precedes the end by at least 2 days.
	 */
	private static boolean Make_rand_start_end_date(TempCombo.TempCombo_ymd value_start_ymd, TempCombo.TempCombo_ymd value_end_ymd)
	{
		if(null == value_start_ymd) return false;
		if(null == value_end_ymd) return false;
		
		
		
		TempCombo.TempCombo_ymd temp_ymd_1 = UI_Global.Utilities.Get_today_ymd();
		
		int nVal1 = 500;
		
		int temp_n3 = m_rand.nextInt(nVal1) + 1;
		int temp_n4 = m_rand.nextInt(nVal1) + 1;
		
		temp_n4 += temp_n3;
		
		TempCombo.TempCombo_ymd temp_ymd_2 = UI_Global.Utilities.Get_n_day_before_ymd(temp_n3, temp_ymd_1);
		value_end_ymd.Set_ymd(temp_ymd_2);
		
		temp_ymd_2 = UI_Global.Utilities.Get_n_day_before_ymd(temp_n4, temp_ymd_2);
		value_start_ymd.Set_ymd(temp_ymd_2);
		
		
		
		return true;
	}
	
	//--------------------------------------------------------------
	
	public static AutoTestDialogView Make_auto_test_dialog_view(Context context)
	{
		return new AutoTestDialogView(context);
	}
	
	/**
	 * Builds and shows the Auto Test dialog. Start applies the dialog's choices and begins the
	 * test; Cancel clears the enable flag in AutoTestSetting_01.
	 */
	public static void PopAutoTestDialog(final Main main)
	{
		if(null == main) return;
		
		final AutoTestDialogView dialog_view = Make_auto_test_dialog_view(main);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(main);
		
		builder.setTitle("Auto Test").setView(dialog_view)
		.setPositiveButton("Start", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				On_click_ok__auto_test_dialog(dialog, main, dialog_view);
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				AutoTestSetting_01.Set_bEnableAutoTest(false);
				dialog.cancel();
			}
		});
		
		builder.create().show();
	}
	
	/**
	 * Applies the dialog's choices. It sets the display mode and bUseTemplateView, saves
	 * preferences, forces today-only saving, copies the pid range and field flags into the static
	 * settings, and calls main.AutoTest(). If neither mode radio is checked, the display mode
	 * stays as it was.
	 */
	private static void On_click_ok__auto_test_dialog(DialogInterface dialog, Main main, AutoTestDialogView dialog_view)
	{
		if(dialog_view.Is_nurse_mode_rd_checked())
		{
			UI_Global.Set_dispMode(UI_Global.DisplayMode.NURSE_MODE);
			UI_Global.PreferenceInfo.m_dispMode = UI_Global.DisplayMode.NURSE_MODE;
			UI_Global.bUseTemplateView = false;
		}
		else if(dialog_view.Is_template_mode_rd_checked())
		{
			UI_Global.Set_dispMode(UI_Global.DisplayMode.TEMPLATE_MODE);
			UI_Global.PreferenceInfo.m_dispMode = UI_Global.DisplayMode.TEMPLATE_MODE;
			UI_Global.bUseTemplateView = true;
		}
		
		main.SaveUserPreference(true);
		
		m_bSaveTodayData = true;
		m_bSaveFirstCvisitData = false;
		
		// If either pid read throws, neither bound is assigned, so the previous bounds stay in
		// place and the test still starts.
		try
		{
			int nMinPid = dialog_view.Get_min_pid();
			int nMaxPid = dialog_view.Get_max_pid();
			
			m_minTestPid = nMinPid;
			m_maxTestPid = nMaxPid;
			
			DrsLog.i("auto test", "m_minTestPid     " + nMinPid + "     m_maxTestPid     " + nMaxPid);
		}
		catch(Exception ex)
		{
			DrsLog.i("auto test", "exception", ex);
		}
		
		// The checkboxes are created checked and only hidden, never unchecked, so each of these
		// reads true unless a box is shown and unchecked.
		boolean bKensakekka = dialog_view.Is_ko_kensakekka_selected();
		boolean bTestResult = dialog_view.Is_ko_test_result_selected();
		boolean bShoken = dialog_view.Is_ko_shoken_selected();
		boolean bText = dialog_view.Is_ko_text_selected();
		boolean bShohou = dialog_view.Is_ko_shohou_selected();
		boolean bTemplateButton = dialog_view.Is_cb_template_button_selected();
		boolean bMonshin = dialog_view.Is_cb_monshin_next_button_selected();
		
		m_bModifyKensakekka = bKensakekka;
		m_bModifyTestResult = bTestResult;
		m_bModifyShoken = bShoken;
		m_bModifyText = bText;
		m_bModifyShohou = bShohou;
		m_bTestTemplateButton = bTemplateButton;
		m_bTest_monshin = bMonshin;
		
		main.AutoTest();
		
		dialog.cancel();
	}
	
	/**
	 * Scrollable form for the Auto Test dialog. Init builds a vertical LinearLayout of rows in a
	 * fixed order, and the static flags decide which optional rows are shown. The public accessors
	 * read the widgets and return false or 0 when a widget was never created.
	 */
	private static class AutoTestDialogView extends ScrollView
	{
		/**
		 * Compile-time switches for which optional controls are shown. With select_ko_data_type
		 * false, the whole checkbox block is hidden whatever the flags for the individual boxes
		 * say.
		 */
		private static final boolean m_b_enable_setting__press_monshin_next_button = false;
		private static final boolean m_b_enable_setting__press_template_button = false;
		private static final boolean m_b_enable_setting__select_ko_data_type = false;
		private static final boolean m_b_enable_setting__select_kod_kensakekka = false;
		private static final boolean m_b_enable_setting__select_kod_shohou = true;
		private static final boolean m_b_enable_setting__select_kod_shoken = false;
		private static final boolean m_b_enable_setting__select_kod_test_result = false;
		private static final boolean m_b_enable_setting__select_kod_text = false;
		
		private CheckBox m_cb_kensakekka;
		private CheckBox m_cb_monshin_next_button;
		private CheckBox m_cb_shohou;
		private CheckBox m_cb_shoken;
		private CheckBox m_cb_template_button;
		private CheckBox m_cb_test_result;
		private CheckBox m_cb_text;
		private EditText m_et_max_pid;
		private EditText m_et_min_pid;
		private LinearLayout m_layout__select_ko_data_type;
		private RadioButton m_rd_add_new_visit;
		private RadioButton m_rd_modify_past_visit;
		private RadioButton m_rd_nurse_mode;
		private RadioButton m_rd_template_mode;
		private LinearLayout m_scroll_layout;
		
		public AutoTestDialogView(Context context)
		{
			super(context);
			
			Init(context);
		}
		
		private void Init(Context context)
		{
			setBackgroundColor(Color.WHITE);
			
			LinearLayout layout = new LinearLayout(context);
			// This LinearLayout is the ScrollView's only child; every Init_view__ method adds its
			// row through m_scroll_layout.
			addView(layout);
			m_scroll_layout = layout;
			layout.setOrientation(LinearLayout.VERTICAL);
			
			Init_view__input_mode(context);
			Init_view__add_empty_row(context);
			Init_view__add_new_visit_or_modify_past_visit(context);
			Init_view__min_pid(context);
			Init_view__max_pid(context);
			Init_view__add_empty_row(context);
			Init_view__select_ko_data_type(context);
			
			// Visibility is applied only after every row exists, because the update methods return
			// early on null widgets.
			Init_visibility__setting();
		}
		
		private void Init_visibility__setting()
		{
			Update_layout_visibility__enable_setting__select_ko_data_type();
		}
		
		private void Update_layout_visibility__enable_setting__select_ko_data_type()
		{
			if(m_b_enable_setting__select_ko_data_type)
			{
				Show_layout__select_ko_data_type();
			}
			else
			{
				Hide_layout__select_ko_data_type();
			}
			
			Update_show_hide_cb();
		}
		
		private void Show_layout__select_ko_data_type()
		{
			if(null == m_layout__select_ko_data_type) return;
			
			int nVis = Make_n_vis(true);
			m_layout__select_ko_data_type.setVisibility(nVis);
		}
		
		private void Hide_layout__select_ko_data_type()
		{
			if(null == m_layout__select_ko_data_type) return;
			
			int nVis = Make_n_vis(false);
			m_layout__select_ko_data_type.setVisibility(nVis);
		}
		
		/**
		 * Applies each checkbox's own compile-time flag; of the seven, only the shohou box is set
		 * to visible, and it still sits inside the hidden container.
		 */
		private void Update_show_hide_cb()
		{
			Update_show_hide_cb__kensakekka();
			Update_show_hide_cb__test_result();
			Update_show_hide_cb__shoken();
			Update_show_hide_cb__text();
			Update_show_hide_cb__shohou();
			Update_show_hide_cb__template_button();
			Update_show_hide_cb__monshin_next_button();
		}
		
		private void Update_show_hide_cb__kensakekka()
		{
			if(null == m_cb_kensakekka) return;
			
			int nVis = Make_n_vis(m_b_enable_setting__select_kod_kensakekka);
			m_cb_kensakekka.setVisibility(nVis);
		}
		
		private void Update_show_hide_cb__test_result()
		{
			if(null == m_cb_test_result) return;
			
			int nVis = Make_n_vis(m_b_enable_setting__select_kod_test_result);
			m_cb_test_result.setVisibility(nVis);
		}
		
		private void Update_show_hide_cb__shoken()
		{
			if(null == m_cb_shoken) return;
			
			int nVis = Make_n_vis(m_b_enable_setting__select_kod_shoken);
			m_cb_shoken.setVisibility(nVis);
		}
		
		private void Update_show_hide_cb__text()
		{
			if(null == m_cb_text) return;
			
			int nVis = Make_n_vis(m_b_enable_setting__select_kod_text);
			m_cb_text.setVisibility(nVis);
		}
		
		private void Update_show_hide_cb__shohou()
		{
			if(null == m_cb_shohou) return;
			
			int nVis = Make_n_vis(m_b_enable_setting__select_kod_shohou);
			m_cb_shohou.setVisibility(nVis);
		}
		
		private void Update_show_hide_cb__template_button()
		{
			if(null == m_cb_template_button) return;
			
			int nVis = Make_n_vis(m_b_enable_setting__press_template_button);
			m_cb_template_button.setVisibility(nVis);
		}
		
		private void Update_show_hide_cb__monshin_next_button()
		{
			if(null == m_cb_monshin_next_button) return;
			
			int nVis = Make_n_vis(m_b_enable_setting__press_monshin_next_button);
			m_cb_monshin_next_button.setVisibility(nVis);
		}
		
		/**
		 * Template Mode starts checked, so pressing Start without changes selects template mode.
		 */
		private void Init_view__input_mode(Context context)
		{
			ViewGroup vg = m_scroll_layout;
			
			TextView tv = new TextView(context);
			vg.addView(tv);
			tv.setText("Input Mode");
			tv.setTextColor(Color.BLACK);
			
			RadioGroup rg = new RadioGroup(context);
			rg.setOrientation(LinearLayout.VERTICAL);
			vg.addView(rg);
			
			RadioButton rd1 = new RadioButton(context);
			m_rd_nurse_mode = rd1;
			rg.addView(rd1);
			rd1.setText("Nurse Mode");
			rd1.setTextColor(Color.BLACK);
			
			RadioButton rd2 = new RadioButton(context);
			m_rd_template_mode = rd2;
			rg.addView(rd2);
			rd2.setText("Template Mode");
			rd2.setTextColor(Color.BLACK);
			rd2.setChecked(true);
		}
		
		private void Init_view__add_empty_row(Context context)
		{
			ViewGroup vg = m_scroll_layout;
			
			TextView tv = new TextView(context);
			vg.addView(tv);
			tv.setText(" ");
		}
		
		/**
		 * Both rows are built with GONE, so they take no space; Add new visit starts checked.
		 */
		private void Init_view__add_new_visit_or_modify_past_visit(Context context)
		{
			ViewGroup vg = m_scroll_layout;
			
			TextView tv = new TextView(context);
			vg.addView(tv);
			tv.setText("Set data");
			tv.setTextColor(Color.BLACK);
			tv.setVisibility(View.GONE);
			
			RadioGroup rg = new RadioGroup(context);
			rg.setOrientation(LinearLayout.VERTICAL);
			vg.addView(rg);
			rg.setVisibility(View.GONE);
			
			RadioButton rd1 = new RadioButton(context);
			m_rd_add_new_visit = rd1;
			rg.addView(rd1);
			rd1.setText("Add new visit");
			rd1.setTextColor(Color.BLACK);
			rd1.setChecked(true);
			
			RadioButton rd2 = new RadioButton(context);
			m_rd_modify_past_visit = rd2;
			rg.addView(rd2);
			rd2.setText("Modify past visit");
			rd2.setTextColor(Color.BLACK);
		}
		
		private void Init_view__min_pid(Context context)
		{
			ViewGroup vg = m_scroll_layout;
			
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			vg.addView(layout);
			
			TextView tv = new TextView(context);
			layout.addView(tv);
			tv.setText("min pid");
			tv.setTextColor(Color.BLACK);
			
			EditText et = new EditText(context);
			m_et_min_pid = et;
			layout.addView(et);
			et.setTextColor(Color.BLACK);
			et.setSingleLine();
			et.setEms(5);
			// DigitsKeyListener(true, true) accepts digits plus a sign and a decimal point.
			et.setKeyListener(new DigitsKeyListener(true, true));
			
			// continue from the pid after the last tested one
			int nLastTestedPid = DrsIni.ReadInt("Auto_test", "Last_tested_pid", -1);
			// The ini default of -1 leaves the field empty; a stored 1234 prefills 1235.
			if(nLastTestedPid > 0)
			{
				et.setText(Integer.toString(nLastTestedPid + 1));
			}
		}
		
		private void Init_view__max_pid(Context context)
		{
			ViewGroup vg = m_scroll_layout;
			
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			vg.addView(layout);
			
			TextView tv = new TextView(context);
			layout.addView(tv);
			tv.setText("max pid");
			tv.setTextColor(Color.BLACK);
			
			EditText et = new EditText(context);
			m_et_max_pid = et;
			layout.addView(et);
			et.setTextColor(Color.BLACK);
			et.setSingleLine();
			et.setEms(5);
			et.setKeyListener(new DigitsKeyListener(true, true));
		}
		
		/**
		 * Shared style for the dialog's checkboxes: black single-line text at 18.
		 */
		private static CheckBox Make_dialolg_default_cb(Context context)
		{
			CheckBox cb = new CheckBox(context);
			cb.setTextColor(Color.BLACK);
			cb.setSingleLine();
			cb.setTextSize(18.0f);
			return cb;
		}
		
		/**
		 * All seven checkboxes start checked; Update_show_hide_cb decides which of them are
		 * visible.
		 */
		private void Init_view__select_ko_data_type(Context context)
		{
			ViewGroup vg = m_scroll_layout;
			
			LinearLayout layout = new LinearLayout(context);
			m_layout__select_ko_data_type = layout;
			layout.setOrientation(LinearLayout.VERTICAL);
			vg.addView(layout);
			
			TextView tv = new TextView(context);
			layout.addView(tv);
			tv.setText("input data type");
			tv.setTextColor(Color.BLACK);
			
			CheckBox cb1 = Make_dialolg_default_cb(context);
			m_cb_kensakekka = cb1;
			layout.addView(cb1);
			cb1.setText("kod kensakekka");
			cb1.setChecked(true);
			
			CheckBox cb2 = Make_dialolg_default_cb(context);
			m_cb_test_result = cb2;
			layout.addView(cb2);
			cb2.setText("kod test result");
			cb2.setChecked(true);
			
			CheckBox cb3 = Make_dialolg_default_cb(context);
			m_cb_shoken = cb3;
			layout.addView(cb3);
			cb3.setText("kod shoken");
			cb3.setChecked(true);
			
			CheckBox cb4 = Make_dialolg_default_cb(context);
			m_cb_text = cb4;
			layout.addView(cb4);
			cb4.setText("kod text");
			cb4.setChecked(true);
			
			CheckBox cb5 = Make_dialolg_default_cb(context);
			m_cb_shohou = cb5;
			layout.addView(cb5);
			cb5.setText("kod shohou");
			cb5.setChecked(true);
			
			CheckBox cb6 = Make_dialolg_default_cb(context);
			m_cb_template_button = cb6;
			layout.addView(cb6);
			cb6.setText("template button");
			cb6.setChecked(true);
			
			CheckBox cb7 = Make_dialolg_default_cb(context);
			m_cb_monshin_next_button = cb7;
			layout.addView(cb7);
			cb7.setText("monshin");
			cb7.setChecked(true);
		}
		
		public boolean Is_nurse_mode_rd_checked()
		{
			if(null == m_rd_nurse_mode) return false;
			
			return m_rd_nurse_mode.isChecked();
		}
		
		public boolean Is_template_mode_rd_checked()
		{
			if(null == m_rd_template_mode) return false;
			
			return m_rd_template_mode.isChecked();
		}
		
		/**
		 * Parses the field with UI_Global.TryParseStringToInt; returns 0 only when the field was
		 * never created.
		 */
		public int Get_min_pid()
		{
			if(null == m_et_min_pid) return 0;
			
			return UI_Global.TryParseStringToInt(m_et_min_pid.getText().toString());
		}
		
		public int Get_max_pid()
		{
			if(null == m_et_max_pid) return 0;
			
			return UI_Global.TryParseStringToInt(m_et_max_pid.getText().toString());
		}
		
		public boolean Is_ko_kensakekka_selected()
		{
			if(null == m_cb_kensakekka) return false;
			
			return m_cb_kensakekka.isChecked();
		}
		
		public boolean Is_ko_test_result_selected()
		{
			if(null == m_cb_test_result) return false;
			
			return m_cb_test_result.isChecked();
		}
		
		public boolean Is_ko_shoken_selected()
		{
			if(null == m_cb_shoken) return false;
			
			return m_cb_shoken.isChecked();
		}
		
		public boolean Is_ko_text_selected()
		{
			if(null == m_cb_text) return false;
			
			return m_cb_text.isChecked();
		}
		
		public boolean Is_ko_shohou_selected()
		{
			if(null == m_cb_shohou) return false;
			
			return m_cb_shohou.isChecked();
		}
		
		public boolean Is_cb_template_button_selected()
		{
			if(null == m_cb_template_button) return false;
			
			return m_cb_template_button.isChecked();
		}
		
		public boolean Is_cb_monshin_next_button_selected()
		{
			if(null == m_cb_monshin_next_button) return false;
			
			return m_cb_monshin_next_button.isChecked();
		}
		
		/**
		 * GONE rather than INVISIBLE, so hidden rows take no space in the layout.
		 */
		private static int Make_n_vis(boolean bVisible)
		{
			if(bVisible) return View.VISIBLE;
			
			return View.GONE;
		}
	}
	
	//--------------------------------------------------------------
	
	private static boolean m_b_delete_keika = true;
	/**
	 * Together with m_b_delete_keika, these turn the three disease name steps on or off; all three
	 * are on.
	 */
	private static boolean m_b_modify_property_of_keika = true;
	private static boolean m_b_add_new_keika = true;
	
	
	
	/**
	 * Worker for the shohou input activity. It waits without a timeout for a non-empty
	 * KusuriListView, adds kusuri and one nomikata, clicks edit on the UI thread, and finishes the
	 * activity about 1.5 seconds later. Its references are dropped afterwards only when a
	 * UI_Global release flag is on.
	 */
	private static class Temp_thread_04 extends Thread
	{
		private Main m_main;
		private ShohouInputActivity m_act;
		private Comeh m_comeh;
		
		private Temp_thread_04(Main main, ShohouInputActivity act, Comeh comeh)
		{
			m_main = main;
			m_act = act;
			m_comeh = comeh;
		}
		
		public void run()
		{
			Run__core();
			
			if(UI_Global.m_b_release_obj_20140519_4)
			{
				Clear_var();
			}
		}
		private void Clear_var()
		{
			m_main = null;
			m_act = null;
			m_comeh = null;
		}
		
		private void Run__core()
		{
			// A Looper is prepared but loop() is never entered, so the thread ends once Run__core
			// returns.
			Looper.prepare();
			
			ShohouDialog.KusuriListView klv = null;
			
			final ShohouInputActivity act = this.m_act;
			
			while(true)
			{
				// The main layout is read again on every poll, so a list built later is still
				// found.
				klv = GetKusuriListView(act.AutoTest_GetMainLayout());
				
				if(null != klv && klv.getCount() > 0) break;
				
				UI_Global.Sleep(500);
			}
			
			ViewGroup vg = act.AutoTest_GetMainLayout();
			final SD_ShohouView shohouView = act.AutoTest_GetShohouView();
			
			AddRandomKusuri(m_main, act, vg, m_comeh, shohouView);
			AddRandomNomikata(act, shohouView);
			
			//----------------------------------------
			
			
			Runnable runnable = new Runnable()
			{
				public void run()
				{
					act.AutoTest_ClickEditButton();
				}
			};
			
			// Edit is clicked on the UI thread only after the kusuri and nomikata additions have
			// been posted.
			act.runOnUiThread(runnable);
			
			//----------------------------------------
			
			UI_Global.Sleep(1000);
			
			Thread thread1 = new Thread()
			{
				public void run()
				{
					UI_Global.Sleep(500);
					
					act.finish();
				}
			};
			
			DrsLog.i("test", "test3892a");
			
			thread1.start();
		}
	}
	
	/**
	 * Saving worker for template mode. It saves the sheet, returns to the previous panel, requests
	 * a GC, logs memory, and records m_currentTestPid as Last_tested_pid in DrsIni. Exceptions are
	 * logged, and the wait dialog is hidden on the UI thread either way.
	 */
	private static class Temp_thread_03 extends Thread
	{
		private KarteSheetPanel m_ksp;
		private Main m_main;
		
		public Temp_thread_03(KarteSheetPanel ksp, Main main)
		{
			m_ksp = ksp;
			m_main = main;
		}
		
		public void run()
		{
			// The thread enters Looper.loop() afterwards only when a UI_Global release flag is
			// off; otherwise it ends after clearing its references.
			Looper.prepare();
			
			Run__core();
			
			if(UI_Global.m_b_release_obj_20140430_1)
			{
				Clear_var();
			}
			
			if(!UI_Global.m_b_release_obj_20140430_1)
			{
				Looper.loop();
			}
		}
		private void Run__core()
		{
			try
			{
				// If Save or ReturnToPrevPanel throws, the rest of this block, including the
				// Last_tested_pid write, is skipped, so the dialog's resume point stays at the
				// previous patient.
				m_ksp.Save();
				
				m_ksp.ReturnToPrevPanel();
				
				
				System.gc();
				DrsLog.i("auto test", "System.gc()");
				
				DeviceHelper.MemHelper_01.Log_mem(m_main);
				
				
				//----------------------
				
				DrsIni.WriteInt("Auto_test", "Last_tested_pid", m_currentTestPid);
				
				DrsLog.i("auto test", "Last_tested_pid" + "     " + m_currentTestPid);
				
				// Reset to -1 after writing; the patient loop sets it again before the next click.
				m_currentTestPid = -1;
			}
			catch(Exception ex)
			{
				DrsLog.e("auto test", "exception", ex);
			}
			
			final Main main = m_main;
			final KarteSheetPanel ksp = m_ksp;
			
			Runnable runnable = new Runnable()
			{
				public void run()
				{
					// UnloadTemplate runs here only when a UI_Global release flag is on;
					// HideWaitDialog runs regardless.
					if(UI_Global.m_b_release_obj_20140502_1)
					{
						ksp.UnloadTemplate();
					}
					
					main.HideWaitDialog();
				}
			};
			
			main.runOnUiThread(runnable);
		}
		private void Clear_var()
		{
			m_ksp = null;
			m_main = null;
		}
	}
	
	/**
	 * Loads the patient's last date if it is still unloaded, then, on the UI thread, loads the
	 * first cvisit of that date into the sheet and sets the shared flag. If the date array or the
	 * cvisit list is empty, the flag is never set and SwitchToFirstCvisit waits out its limit.
	 */
	private static class Temp_thread_02 extends Thread
	{
		private Patient m_patient;
		private KarteSheetPanel m_ksp;
		private Main m_main;
		private CustomBoolean m_bTemp1;
		
		public Temp_thread_02(Patient patient, KarteSheetPanel ksp, Main main, CustomBoolean temp1)
		{
			m_patient = patient;
			m_ksp = ksp;
			m_main = main;
			m_bTemp1 = temp1;
		}
		
		public void run()
		{
			Run__core();
			
			if(UI_Global.m_b_release_obj_20140430_2)
			{
				Clear_var();
			}
		}
		private void Run__core()
		{
			Date[] dateArr = m_patient.GetDateArr();
			if(null == dateArr || dateArr.length == 0) return;
			
			// Uses the last element of GetDateArr. The load runs on this worker thread before any
			// UI work is posted.
			final Date date = dateArr[dateArr.length - 1];
			if(null == date) return;
			
			if(m_patient.GetLoadingStatus(date) == Patient.LoadStatus.Unloaded)
			{
				m_patient.LoadDate(date, false, false);
			}
			
			final Patient patient = m_patient;
			final KarteSheetPanel ksp = m_ksp;
			final CustomBoolean bTemp1 = m_bTemp1;
			
			Runnable runnable = new Runnable()
			{
				public void run()
				{
					List<Integer> list_cvisit = patient.GetAllCvisitOfDate(date);
					if(list_cvisit.size() <= 0) return;
					
					int nCvisit = list_cvisit.get(0);
					
					// Unless several cvisits are shown at once, the current template is unloaded
					// before LoadComeh.
					if(false == UI_Global.GetIsShowMultiCvisitInTemplateMode())
					{
						ksp.UnloadTemplate();
					}
					
					ksp.LoadComeh(nCvisit);
					
					bTemp1.SetValue(true);
				}
			};
			
			m_main.runOnUiThread(runnable);
		}
		private void Clear_var()
		{
			m_patient = null;
			m_ksp = null;
			m_main = null;
			m_bTemp1 = null;
		}
	}
	
	/**
	 * Per-patient waiter. It polls every 500 ms until a vital input, karte viewer or karte sheet
	 * panel is current, runs that panel's test on this thread, then sets m_bValue so the patient
	 * loop can click the next patient. The poll has no timeout, so the patient loop waits for as
	 * long as none of these panels appears.
	 */
	private static class TempThread1 extends Thread
	{
		private Main m_main;
		private CustomBoolean m_bValue;
		
		public TempThread1(Main main, CustomBoolean bValue)
		{
			m_main = main;
			m_bValue = bValue;
		}
		
		public void run()
		{
			Looper.prepare();
			
			while(true)
			{
				if(m_main.GetCurrentPanel() instanceof VitalInputPanel)
				{
					AutoTest_VitalInputPanel(m_main);
					
					m_bValue.SetValue(true);
					break;
				}
				
				if(m_main.GetCurrentPanel() instanceof KarteViewerPanel)
				{
					AutoTest_KarteViewerPanel(m_main);
					
					m_bValue.SetValue(true);
					break;
				}
				
				if(m_main.GetCurrentPanel() instanceof KarteSheetPanel)
				{
					AutoTest_KarteSheetPanel(m_main);
					
					m_bValue.SetValue(true);
					break;
				}
				
				UI_Global.Sleep(500);
			}
			
			// Main is dropped once the test is done. Looper.loop() then keeps the thread alive
			// unless a UI_Global release flag is on.
			m_main = null;
			
			if(!UI_Global.m_b_release_obj_20140430_1)
			{
				Looper.loop();
			}
		}
	}
	
	/**
	 * Holds the latest karte sheet test thread, so the next start can interrupt it.
	 */
	private static Thread m_temp_thread1;
	/**
	 * Pid of the patient being tested. The patient loop sets it before each click, and
	 * Temp_thread_03 writes it to DrsIni.
	 */
	private static int m_currentTestPid;
	
	/**
	 * When true, template mode edits every sheet of the comeh; when false, only the three named in
	 * ARR_SELECTED_KARTE_SHEET.
	 */
	private static boolean m_b_save_all_sheets__template_mode = true;
	
	/**
	 * Defaults only. On_click_ok__auto_test_dialog overwrites these each time Start is pressed,
	 * turning today on and first cvisit off.
	 */
	private static boolean m_bSaveTodayData = true;
	private static boolean m_bSaveFirstCvisitData = false;
	
	/**
	 * The dialog never sets this, so keika editing stays off unless it is changed here.
	 */
	private static boolean m_bModifyKeika = false;
	private static boolean m_bModifyKensakekka = true;
	private static boolean m_bModifyTestResult = true;
	private static boolean m_bModifyShoken = true;
	private static boolean m_bModifyText = true;	//Freetext
	private static boolean m_bModifyShohou = true;
	
	private static boolean m_bTestTemplateButton = true;
	
	private static boolean m_bTest_monshin = true;
	private static boolean m_bTest_monshin_only_for_today_comeh = true;
	
	//-------------------------------------------------------
	
	private static final String[] ARR_SELECTED_KARTE_SHEET = {"Android_Vital", "Android_a01", "Android_101"};
	
	/**
	 * The same three sheet names as the array above, as single constants.
	 */
	private static final String SELECTED_KARTE_SHEET_1 = "Android_Vital";
	private static final String SELECTED_KARTE_SHEET_2 = "Android_a01";
	private static final String SELECTED_KARTE_SHEET_3 = "Android_101";
	
	//---------------------------------------------------------------
	
	private static class AutoTest_Monshin_Helper_02__set_shoken_part_selected
	{
		/**
		 * How far the running id is advanced, through Plus, for date, fixed text, free text and
		 * newline parts; no id belonging to those parts is ever compared.
		 */
		private static int CRITERION01_CNT_DATE = 2;
		private static int CRITERION01_CNT_FIX = 2;
		private static int CRITERION01_CNT_FREETEXT = 1;
		private static int CRITERION01_CNT_NEWLINE = 1;
		
		/**
		 * Marks as checked or selected every check box, radio button and list item whose running
		 * id appears in list_n_id. The counter starts from a new Temp_int and is advanced part by
		 * part, so an id matches only if this counting follows the numbering used when the ids
		 * were assigned.
		 */
		public static boolean Set_selected__criterion01(List<Integer> list_n_id, List<Shoken.XmlControl> list_ctrl)
		{
			if(null == list_n_id) return false;
			
			Set_selected__list_ctrl(list_n_id, new TempValueHelper.Temp_int(), list_ctrl);
			
			return true;
		}
		
		private static boolean Set_selected__list_ctrl(List<Integer> list_n_id, TempValueHelper.Temp_int n_id, List<Shoken.XmlControl> list_ctrl)
		{
			if(null == list_n_id) return false;
			if(null == n_id) return false;
			if(null == list_ctrl) return false;
			
			int nSize = list_ctrl.size();
			for(int i = 0; i < nSize; i++)
			{
				Set_selected__ctrl(list_n_id, n_id, list_ctrl.get(i));
			}
			
			return true;
		}
		
		// n_id counts the ids used by each shoken part in document order
		private static boolean Set_selected__ctrl(List<Integer> list_n_id, TempValueHelper.Temp_int n_id, Shoken.XmlControl ctrl)
		{
			if(null == list_n_id) return false;
			if(null == n_id) return false;
			// A negative counter aborts the walk; every handler repeats this check.
			if(n_id.Get_val() < 0) return false;
			if(null == ctrl) return false;
			
			// Dispatches on the part type. Any other type leaves the counter unchanged and still
			// returns true.
			if(ctrl instanceof Shoken.FixedTextPartData)
			{
				n_id.Plus(CRITERION01_CNT_FIX);
			}
			else if(ctrl instanceof Shoken.UserInputTextData)
			{
				n_id.Plus(CRITERION01_CNT_FREETEXT);
			}
			else if(ctrl instanceof Shoken.EditBoxPartData)
			{
				if(false == Set_selected__edpt(list_n_id, n_id, (Shoken.EditBoxPartData)ctrl)) return false;
			}
			else if(ctrl instanceof Shoken.CheckBoxGroupPartData)
			{
				if(false == Set_selected__cbpt(list_n_id, n_id, (Shoken.CheckBoxGroupPartData)ctrl)) return false;
			}
			else if(ctrl instanceof Shoken.RadioButtonGroupPartData)
			{
				if(false == Set_selected__rdpt(list_n_id, n_id, (Shoken.RadioButtonGroupPartData)ctrl)) return false;
			}
			else if(ctrl instanceof Shoken.ListPartData)
			{
				if(false == Set_selected__slpt(list_n_id, n_id, (Shoken.ListPartData)ctrl)) return false;
			}
			else if(ctrl instanceof Shoken.ListItemData)
			{
				if(false == Set_selected__op(list_n_id, n_id, (Shoken.ListItemData)ctrl)) return false;
			}
			else if(ctrl instanceof Shoken.DatePartData)
			{
				n_id.Plus(CRITERION01_CNT_DATE);
			}
			else if(ctrl instanceof Shoken.NewLineXmlControl)
			{
				n_id.Plus(CRITERION01_CNT_NEWLINE);
			}
			else if(ctrl instanceof Shoken.CalcPartData)
			{
				if(false == Set_selected__clpt(list_n_id, n_id, (Shoken.CalcPartData)ctrl)) return false;
			}
			
			return true;
		}
		
		/**
		 * An edit box calls PP twice, plus once more for each of pre-text and post-text that is
		 * specified, so two to four calls in all; none of its ids is compared.
		 */
		private static boolean Set_selected__edpt(List<Integer> list_n_id, TempValueHelper.Temp_int n_id, Shoken.EditBoxPartData edpt)
		{
			if(null == list_n_id) return false;
			if(null == n_id) return false;
			if(n_id.Get_val() < 0) return false;
			if(null == edpt) return false;
			
			boolean bPreText = edpt.Is_pre_text_specified();
			boolean bPostText = edpt.Is_post_text_specified();
			
			n_id.PP();
			
			if(bPreText)
			{
				n_id.PP();
			}
			
			n_id.PP();
			
			if(bPostText)
			{
				n_id.PP();
			}
			
			return true;
		}
		
		/**
		 * After one PP call, nBase is read, and the box at index i is matched against id nBase + i
		 * + 1. With nBase 4 and three boxes, ids 5, 6 and 7 are tested, and Plus then receives the
		 * box count. Matches are only ever set checked, never cleared.
		 */
		private static boolean Set_selected__cbpt(List<Integer> list_n_id, TempValueHelper.Temp_int n_id, Shoken.CheckBoxGroupPartData cbpt)
		{
			if(null == list_n_id) return false;
			if(null == n_id) return false;
			if(n_id.Get_val() < 0) return false;
			if(null == cbpt) return false;
			
			List<Shoken.CheckBoxGroupPartData.CheckBoxData> list_cbd = cbpt.GetCheckBoxDataList();
			
			int nSize = list_cbd.size();
			int nIdCnt = list_n_id.size();
			
			n_id.PP();
			
			int nBase = n_id.Get_val();
			
			for(int i = 0; i < nSize; i++)
			{
				int nId = nBase + i + 1;
				
				boolean bFound = false;
				
				for(int j = 0; j < nIdCnt; j++)
				{
					// The inner loop keeps scanning after a match, so duplicate ids in list_n_id
					// have no further effect.
					if(nId == list_n_id.get(j)) bFound = true;
				}
				
				if(bFound)
				{
					list_cbd.get(i).SetChecked(true);
				}
			}
			
			n_id.Plus(nSize);
			
			return true;
		}
		
		/**
		 * Uses the same numbering as check box groups, ids nBase + 1 through nBase + nSize, one
		 * per radio button. Several buttons can end up checked if several ids match, since nothing
		 * here unchecks the others.
		 */
		private static boolean Set_selected__rdpt(List<Integer> list_n_id, TempValueHelper.Temp_int n_id, Shoken.RadioButtonGroupPartData rdpt)
		{
			if(null == list_n_id) return false;
			if(null == n_id) return false;
			if(n_id.Get_val() < 0) return false;
			if(null == rdpt) return false;
			
			List<Shoken.RadioButtonGroupPartData.RadioButtonData> list_rbd = rdpt.GetRadioButtonDataList();
			
			int nSize = list_rbd.size();
			int nIdCnt = list_n_id.size();
			
			n_id.PP();
			
			int nBase = n_id.Get_val();
			
			for(int i = 0; i < nSize; i++)
			{
				int nId = nBase + i + 1;
				
				boolean bFound = false;
				
				for(int j = 0; j < nIdCnt; j++)
				{
					if(nId == list_n_id.get(j)) bFound = true;
				}
				
				if(bFound)
				{
					list_rbd.get(i).SetChecked(true);
				}
			}
			
			n_id.Plus(nSize);
			
			return true;
		}
		
		/**
		 * A list part calls PP twice for itself, then each item is numbered and searched through
		 * Set_selected__op. The walk returns false at the first item that fails.
		 */
		private static boolean Set_selected__slpt(List<Integer> list_n_id, TempValueHelper.Temp_int n_id, Shoken.ListPartData slpt)
		{
			if(null == list_n_id) return false;
			if(null == n_id) return false;
			if(n_id.Get_val() < 0) return false;
			if(null == slpt) return false;
			
			List<Shoken.ListItemData> list_item = slpt.GetItemList();
			if(null == list_item) return false;
			
			n_id.PP();
			n_id.PP();
			
			list_item.size();
			
			for(Shoken.ListItemData item : list_item)
			{
				if(false == Set_selected__op(list_n_id, n_id, item)) return false;
			}
			
			return true;
		}
		
		/**
		 * The item's id is the counter value read right after its PP call. If that id is listed,
		 * the item is selected; its nested parts then continue the numbering through
		 * Set_selected__ctrl, so they use up ids before the next sibling item.
		 */
		private static boolean Set_selected__op(List<Integer> list_n_id, TempValueHelper.Temp_int n_id, Shoken.ListItemData op)
		{
			if(null == list_n_id) return false;
			if(null == n_id) return false;
			if(n_id.Get_val() < 0) return false;
			if(null == op) return false;
			
			n_id.PP();
			
			int nIdCnt = list_n_id.size();
			int nId = n_id.Get_val();
			
			boolean bFound = false;
			
			for(int j = 0; j < nIdCnt; j++)
			{
				if(nId == list_n_id.get(j)) bFound = true;
			}
			
			if(bFound)
			{
				op.SetSelected(true);
			}
			
			for(Shoken.XmlControl ctrl : op.GetShokenPartDataList())
			{
				if(false == Set_selected__ctrl(list_n_id, n_id, ctrl)) return false;
			}
			
			return true;
		}
		
		/**
		 * A calc part calls PP twice, then numbers its nested parts like any other control list; a
		 * null nested list returns false.
		 */
		private static boolean Set_selected__clpt(List<Integer> list_n_id, TempValueHelper.Temp_int n_id, Shoken.CalcPartData clpt)
		{
			if(null == list_n_id) return false;
			if(null == n_id) return false;
			if(n_id.Get_val() < 0) return false;
			if(null == clpt) return false;
			
			n_id.PP();
			n_id.PP();
			
			List<Shoken.XmlControl> list_ctrl = clpt.GetShokenPartDataList();
			if(null == list_ctrl) return false;
			
			for(Shoken.XmlControl ctrl : list_ctrl)
			{
				if(false == Set_selected__ctrl(list_n_id, n_id, ctrl)) return false;
			}
			
			return true;
		}
	}
	
	/**
	 * Monshin test. On the UI thread it finds every monshin view in the sheet, selects shoken
	 * parts so that the first monshin mapping's condition holds, and presses next on each view.
	 * The worker waits up to about 10 seconds for that to finish.
	 */
	private static class AutoTest_Monshin_Helper_01
	{
		private static void Test_monshin(Main main, Patient patient, final KarteSheetPanel ksp)
		{
			if(null == main) return;
			if(null == patient) return;
			if(null == ksp) return;
			
			int nSleptCount = 0;
			final int MAX_SLEPT_COUNT = 100;
			
			final TempValueHelper.Temp_boolean b1 = new TempValueHelper.Temp_boolean(false);
			
			Runnable runnable = new Runnable()
			{
				public void run()
				{
					Test_monshin__impl(ksp);
					
					b1.Set_val(true);
				}
			};
			
			main.runOnUiThread(runnable);
			
			while(true)
			{
				if(b1.Get_val()) break;
				
				if(nSleptCount > MAX_SLEPT_COUNT) break;
				
				try
				{
					Thread.sleep(100);
				}
				catch(InterruptedException ex)
				{
					
				}
				
				nSleptCount++;
			}
		}
		
		private static void Test_monshin__impl(KarteSheetPanel ksp)
		{
			int nTemp1 = 100;
			UI_Global.Sleep(nTemp1);
			
			ArrayList<Temp_inf.IMonshinView> list_sdv_monshin = new ArrayList<Temp_inf.IMonshinView>();
			
			if(false == Get_list_sdv_monshin__karteSheetPanel(list_sdv_monshin, ksp))
			{
				return;
			}
			
			Test_monshin__impl(list_sdv_monshin);
		}
		
		private static boolean Get_list_sdv_monshin__karteSheetPanel(List<Temp_inf.IMonshinView> list_sdv_monshin, KarteSheetPanel ksp)
		{
			return SDV_Helper.SDV_ViewTree_Helper.Get_list_sdv_monshin_in_viewtree(list_sdv_monshin, ksp);
		}
		
		private static void Test_monshin__impl(List<Temp_inf.IMonshinView> list_sdv_monshin)
		{
			if(null == list_sdv_monshin) return;
			
			
			int nSize = list_sdv_monshin.size();
			for(int i = 0; i < nSize; i++)
			{
				Temp_inf.IMonshinView temp_sdv_monshin = list_sdv_monshin.get(i);
				
				Test_monshin__impl(temp_sdv_monshin);
			}
		}
		
		private static void Test_monshin__impl(Temp_inf.IMonshinView sdv_monshin)
		{
			Test_monshin__Select_shoken_parts_by_first_monshin_condition(sdv_monshin);
			Test_monshin__Click_monshin_next_button(sdv_monshin);
		}
		
		/**
		 * Uses only the first shoken view inside the monshin view and the first mapping in its
		 * properties; that mapping's condition id list drives Set_selected__criterion01 over the
		 * shoken's part data.
		 */
		private static void Test_monshin__Select_shoken_parts_by_first_monshin_condition(Temp_inf.IMonshinView sdv_monshin)
		{
			if(null == sdv_monshin) return;
			
			Temp_inf.IShokenView temp_sdv_shoken = SDV_Helper.SDV_list_child_view_Helper.Get_first_sdv_shoken_of_view(sdv_monshin.Get_view_instance());
			if(null == temp_sdv_shoken) return;
			
			Shoken temp_shoken_kod = temp_sdv_shoken.GetShokenKOD();
			
			MonshinStuff.TempMonshinMapping01 temp_mm = Get_first_monshin_mapping_of_shoken(temp_shoken_kod);
			if(null == temp_mm) return;
			
			AutoTest_Monshin_Helper_02__set_shoken_part_selected.Set_selected__criterion01(temp_mm.Get_condition().Get_list_n_id_v(), temp_shoken_kod.Get_list_shokenPartData());
		}
		
		private static void Test_monshin__Click_monshin_next_button(Temp_inf.IMonshinView sdv_monshin)
		{
			if(null == sdv_monshin) return;
			
			sdv_monshin.OnClick_next();
		}
		
		/**
		 * Returns null for a null shoken or an empty mapping list.
		 */
		private static MonshinStuff.TempMonshinMapping01 Get_first_monshin_mapping_of_shoken(Shoken temp_shoken_kod)
		{
			if(null == temp_shoken_kod) return null;
			
			List<MonshinStuff.TempMonshinMapping01> list_monshin_mapping_prop = temp_shoken_kod.Get_ms_prop().Get_list_monshin_mapping();
			
			if(list_monshin_mapping_prop.size() <= 0) return null;
			
			return list_monshin_mapping_prop.get(0);
		}
	}
	
	/**
	 * Per-sheet sequences for template mode. For today, each sheet gets a template switch, the
	 * monshin test, a template button press, a freedraw stroke, then the field edits from param13.
	 * For the first cvisit, each sheet is preceded by switching to that cvisit and gets no field
	 * edits.
	 */
	private static class AutoTest_ksp__impl
	{
		private static void AutoTest_ksp__impl__today(Main main, Patient patient, KarteSheetPanel ksp)
		{
			if(m_b_save_all_sheets__template_mode)
			{
				AutoTest_ksp__impl__today__all_sheets(main, patient, ksp);
			}
			else
			{
				AutoTest_ksp__impl__today__selected_sheets(main, patient, ksp);
			}
		}
		
		private static void AutoTest_ksp__impl__today__all_sheets(Main main, Patient patient, KarteSheetPanel ksp)
		{
			//--------------------------------------------------------
			
			List<String> list_ks_name = new ArrayList<String>();
			
			// Sheet names come from the first comeh view before any switch is made. If there is
			// none, the list stays empty and no sheet is edited.
			Get_list_ks_name(ksp, list_ks_name);
			
			//-------------------------------------------
			
			int nSize = list_ks_name.size();
			for(int i = 0; i < nSize; i++)
			{
				String temp_ks_name = list_ks_name.get(i);
				
				// prescription is only modified on the first sheet
				boolean bModify_shohou_custom = m_bModifyShohou;
				
				if(bModify_shohou_custom)
				{
					if(i != 0)
					{
						bModify_shohou_custom = false;
					}
				}
				
				
				// A new param13 is built for each sheet from the current static flags, so turning
				// shohou off for one sheet does not carry over to the next.
				TempParam.TempParam_13__auto_test param13 = Make_param13();
				param13.m_bModify_shohou = bModify_shohou_custom;
				
				AutoTest_ksp__impl__today__sheet(main, patient, ksp, temp_ks_name, param13);
			}
		}
		
		private static void AutoTest_ksp__impl__today__selected_sheets(Main main, Patient patient, KarteSheetPanel ksp)
		{
			int nSize = ARR_SELECTED_KARTE_SHEET.length;
			for(int i = 0; i < nSize; i++)
			{
				String temp_ks_name = ARR_SELECTED_KARTE_SHEET[i];
				
				boolean bModify_shohou_custom = m_bModifyShohou;
				
				if(bModify_shohou_custom)
				{
					if(i != 0)
					{
						bModify_shohou_custom = false;
					}
				}
				
				
				TempParam.TempParam_13__auto_test param13 = Make_param13();
				param13.m_bModify_shohou = bModify_shohou_custom;
				
				AutoTest_ksp__impl__today__sheet(main, patient, ksp, temp_ks_name, param13);
			}
		}
		
		/**
		 * Starts from TempParam_13__auto_test.Get_default() and copies the five dialog flags over
		 * it; any other fields keep their defaults.
		 */
		private static TempParam.TempParam_13__auto_test Make_param13()
		{
			TempParam.TempParam_13__auto_test temp1 = TempParam.TempParam_13__auto_test.Get_default();
			
			temp1.m_bModify_kensakekka = m_bModifyKensakekka;
			temp1.m_bModify_test_result = m_bModifyTestResult;
			temp1.m_bModify_shoken = m_bModifyShoken;
			temp1.m_bModify_text = m_bModifyText;
			
			temp1.m_bModify_shohou = m_bModifyShohou;
			
			return temp1;
		}
		
		private static void AutoTest_ksp__impl__today__sheet(Main main, Patient patient, KarteSheetPanel ksp, String temp_ks_name, TempParam.TempParam_13__auto_test param13)
		{
			SwitchTemplate(main, ksp, temp_ks_name);
			
			Test_monshin(main, patient, ksp);
			
			TestPressTemplateButton(main, patient, ksp);
			
			AddDataForTemplateMode(main, patient, ksp);
			ModifyDataForTemplateMode(main, patient, ksp, param13);
		}
		
		private static void AutoTest_ksp__impl__1st_cv(Main main, Patient patient, KarteSheetPanel ksp)
		{
			if(m_b_save_all_sheets__template_mode)
			{
				AutoTest_ksp__impl__1st_cv__all_sheets(main, patient, ksp);
			}
			else
			{
				AutoTest_ksp__impl__1st_cv__selected_sheets(main, patient, ksp);
			}
		}
		
		private static void AutoTest_ksp__impl__1st_cv__all_sheets(Main main, Patient patient, KarteSheetPanel ksp)
		{
			//--------------------------------------------------------
			
			List<String> list_ks_name = new ArrayList<String>();
			
			// Sheet names are read once, before any cvisit switch, and then reused for every
			// sheet.
			Get_list_ks_name(ksp, list_ks_name);
			
			//-------------------------------------------
			
			int nSize = list_ks_name.size();
			for(int i = 0; i < nSize; i++)
			{
				String temp_ks_name = list_ks_name.get(i);
				
				AutoTest_ksp__impl__1st_cv__sheet(main, patient, ksp, temp_ks_name);
			}
		}
		
		private static void AutoTest_ksp__impl__1st_cv__selected_sheets(Main main, Patient patient, KarteSheetPanel ksp)
		{
			int nSize = ARR_SELECTED_KARTE_SHEET.length;
			for(int i = 0; i < nSize; i++)
			{
				String temp_ks_name = ARR_SELECTED_KARTE_SHEET[i];
				
				AutoTest_ksp__impl__1st_cv__sheet(main, patient, ksp, temp_ks_name);
			}
		}
		/**
		 * The first cvisit is loaded again before every sheet switch, not once per patient.
		 */
		private static void AutoTest_ksp__impl__1st_cv__sheet(Main main, Patient patient, KarteSheetPanel ksp, String temp_ks_name)
		{
			SwitchToFirstCvisit(main, patient, ksp);
			SwitchTemplate(main, ksp, temp_ks_name);
			
			TestPressTemplateButton(main, patient, ksp);
			
			AddDataForTemplateMode(main, patient, ksp);
		}
	}
}
