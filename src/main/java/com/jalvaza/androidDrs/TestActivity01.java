/*
 * Test activity that builds its content from a Test_obj_01. That object creates a RelativeLayout,
 * attaches a KarteSheetPanel to it once, calls the SC_INI_Info reload hook and loads the patient
 * found by m_pid into the panel.
 */
package com.jalvaza.androidDrs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalvaza.androidDrs.SD_Helper.SC_INI_Info;

public class TestActivity01 extends Activity 
{
	@Override
    protected void onCreate(Bundle bundle) 
    {
		super.onCreate(bundle);
		
		View content_view = Make_content_view();
		
		setContentView(content_view);
	}
	
	private View Make_content_view()
	{
		return Make_content_view_01();
	}
	
	private Test_obj_01 m_obj_01;
	
	private Test_obj_01 Get_obj_01()
	{
		if (null == m_obj_01)
			m_obj_01 = new Test_obj_01(this);
		
		return m_obj_01;
	}
	
	private View Make_content_view_01()
	{
		return Get_obj_01().Make_content_view();
	}
	
	// test_class ------------>>>
	public static class Test_obj_01
	{
		public Test_obj_01
		(
			Context context
		)
		{
			m_context = context;
		}
		
		public View Make_content_view()
		{
			m_main_layout = new RelativeLayout(m_context);
			
			xx1();
			
			return m_main_layout;
		}
		
		/**
		 * m_main must be assigned before onCreate because it is dereferenced here. If no patient
		 * is found, the layout is returned empty.
		 */
		private void xx1()
		{
			if (!m_b_init_ksa)
			{
				Init_ksp();
					
				m_b_init_ksa = true;
			}
			
			// This is always true after the block below, so the patient search runs with the
			// reload flag set.
			boolean bReloaded = false;
			
			SC_INI_Info.On_being_forced_to_reload_sc_ini_info_for_whatever_reason();
			
			{
				bReloaded = true;
			}
			
			Patient pt = m_main.ACT_test_SearchPatientByPid
			(
				m_pid,
				bReloaded
			);
			
			if (null == pt)
				return;
			
			pt.LoadKarteSheetPanel(m_ksp);
		}
	
		private void Init_ksp()
	    {		
			m_ksp = new KarteSheetPanel(m_context, m_main_layout);
	    }
		
		private Context m_context;
		
		private RelativeLayout m_main_layout;
		
		private boolean m_b_init_ksa;
		
		private KarteSheetPanel m_ksp;
		
		/**
		 * Static inputs that are set from outside the activity and read in xx1.
		 */
		public static Main m_main;
		
		public static int m_pid;
	}
	// test_class ------------<<<
}
