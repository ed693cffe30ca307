/*
 * Turns a tap on the Shoken list into a background load of the patient's Shoken list template.
 * Subclasses supply the patient and context, and SetShokenListPartView stores the view. A tap
 * checks for a patient and an I_SD_ACT context, shows a wait dialog, resets the patient's load
 * status and starts a worker thread. The thread re-reads all three through the getters, loads the
 * template into the view, then hides the dialog.
 */
package com.jalvaza.androidDrs;

import android.content.Context;

public class Listener_tapup_ShokenList
{
	public interface OnShokenListTapUpListener
	{
		void SetShokenListPartView(Temp_inf.I_SDV_Shoken_Part.IShokenListPartView shokenListPartView);
		void OnShokenListTapUp();
		boolean HaveLoadedShokenListTemplateFromDB();
	}

	public static abstract class OnShokenListTapUpListener_base implements OnShokenListTapUpListener
	{
		@Override
		public void OnShokenListTapUp()
		{
			LoadShokenListTemplateInNewThread();
		}

		/**
		 * Runs Load_impl2 on the calling thread; only the started thread's run executes off it.
		 */
		private void LoadShokenListTemplateInNewThread()
		{
			Load_impl2();
		}

		private void Load_impl2()
		{
			Patient temp_patient = Get_temp_patient();
			if (temp_patient == null) return;
			Context temp_context = Get_temp_context();
			// Without a patient or an I_SD_ACT context nothing happens: no dialog is shown and no
			// thread starts.
			if ((temp_context == null) || (!(temp_context instanceof I_SD_ACT))) return;
			((I_SD_ACT)temp_context).ShowWaitDialog("", "Loading...");

			temp_patient.Reset_LoadStatus_of_ShokenListTemplate();

			Thread thread = Get_new_thread_load();
			thread.start();
		}

		protected abstract Patient Get_temp_patient();

		private Thread Get_new_thread_load()
		{
			return new Thread_load_shoken_lt__01();
		}

		/**
		 * Fixes the order of work on the worker thread; its inputs come through abstract getters,
		 * so they are read when run executes.
		 */
		private abstract static class Thread_load_shoken_lt__base extends Thread
		{
			@Override
			public void run()
			{
				Temp_inf.I_SDV_Shoken_Part.IShokenListPartView t_ShokenListPartView = Get_temp_ShokenListPartView();
				Patient temp_patient = Get_temp2_patient();
				Context temp_context = Get_temp2_context();
				// With no view set the load is skipped, but the wait dialog is still hidden below.
				if (t_ShokenListPartView != null)
				{
					Shoken_Control.Shoken_Control_01__load_list_part.Load_ShokenListTemplate_from_db(temp_patient, t_ShokenListPartView);
				}
				((I_SD_ACT)temp_context).HideWaitDialog();
			}

			protected abstract Context Get_temp2_context();
			protected abstract Patient Get_temp2_patient();
			protected abstract Temp_inf.I_SDV_Shoken_Part.IShokenListPartView Get_temp_ShokenListPartView();
		}

		protected abstract Context Get_temp_context();

		/**
		 * Non-static, so its getters reach the enclosing listener's field and abstract getters.
		 */
		private class Thread_load_shoken_lt__01 extends Thread_load_shoken_lt__base
		{
			@Override
			protected Temp_inf.I_SDV_Shoken_Part.IShokenListPartView Get_temp_ShokenListPartView()
			{
				return m_shokenListPartView;
			}

			@Override
			protected Patient Get_temp2_patient()
			{
				return Get_temp_patient();
			}

			@Override
			protected Context Get_temp2_context()
			{
				return Get_temp_context();
			}
		}

		private Temp_inf.I_SDV_Shoken_Part.IShokenListPartView m_shokenListPartView;
		@Override
		public void SetShokenListPartView(Temp_inf.I_SDV_Shoken_Part.IShokenListPartView shokenListPartView)
		{
			m_shokenListPartView = shokenListPartView;
		}

		/**
		 * Any exception from the getter or the patient is reported as not loaded.
		 */
		@Override
		public boolean HaveLoadedShokenListTemplateFromDB()
		{
			try
			{
				Patient temp_patient = Get_temp_patient();
				if (temp_patient == null)
				{
					return false;
				}

				return temp_patient.HaveLoadedShokenListTemplateFromDB();
			}
			catch (Exception ex)
			{
				return false;
			}

		}
	}
}
