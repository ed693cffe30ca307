/*
 * Builds the settings screen in code. It has a Mode category of three check boxes that act as one
 * choice, a Zoom category of three ZoomPreference items, and, only when
 * UI_Global.GetIsEnableSelectSingleOrMultiCvisitOption() is true, a Template Mode Setting
 * category. Current values are read from UI_Global.PreferenceInfo while the screen is built, and
 * each listener writes the user's choice straight back into those fields. Every change listener
 * returns false, so Android does not apply the new value itself; where the shown state must
 * follow, the listener sets it by hand.
 */
package com.jalvaza.androidDrs;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

public class DrsUserPreference extends PreferenceActivity  
{  
	public static class PreferenceInfo
	{		
	}

	public static class Option
	{
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate( savedInstanceState );
		
		// Marks in shared UI_Global state that this page was opened; nothing in this class clears
		// the flag.
		UI_Global.bReturnFromPreferencePage = true;
		
		setPreferenceScreen( createPreferenceHierarchy() );
	}	
		
	private PreferenceScreen createPreferenceHierarchy() 
	{
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen( this );
		
		//
		//add preference for separately switching to nurse/doctor/template mode
		//
		
			PreferenceCategory pref_cat = new PreferenceCategory(this); 
			pref_cat.setTitle ( "Mode" );
			// Each category is added to root before any item is added to it, because Android
			// preference groups must be attached to the hierarchy before they take children.
			root.addPreference( pref_cat );
				
				
			Add_separate_pref_to_switch_display_mode(pref_cat);
			
		
		//
		//zoom setting category
		//
		PreferenceCategory zoom_cat = new PreferenceCategory(this); 
		zoom_cat.setTitle ( "Zoom" );
		root.addPreference( zoom_cat );
		
			
		//
		//nurse mode zoom level 
		//
		ZoomPreference nurse_mode_zp = new ZoomPreference(this,null);

		
		zoom_cat.addPreference( nurse_mode_zp );
		
		// The item is seeded from m_zoomLevelNurseMode. Unlike the template item, it gets no
		// SetMin, SetMax or SetInterval call, so its range is whatever ZoomPreference uses unless
		// told otherwise.
		nurse_mode_zp.SetValue( UI_Global.PreferenceInfo.m_zoomLevelNurseMode );
		
		nurse_mode_zp.setDialogTitle("Zoom Level (Nurse Mode)  (4 - 50)");
		nurse_mode_zp.setTitle("Zoom Level (Nurse Mode)");
		nurse_mode_zp.setSummary("Zoom Level (Nurse Mode)");
		
		
		nurse_mode_zp.setOnPreferenceChangeListener( 
				new OnPreferenceChangeListener()
				{
					// Reads the level from the preference rather than from obj and truncates it to
					// int with the cast. Returning false keeps Android from applying obj, so only
					// the UI_Global field changes.
					public boolean onPreferenceChange(Preference arg0, Object obj) 
					{
						if( arg0 instanceof ZoomPreference  )
						{
							ZoomPreference zoom_pref = (ZoomPreference) arg0;
							UI_Global.PreferenceInfo.m_zoomLevelNurseMode = (int) zoom_pref.GetValue();
						}

						return false;
					}
			});
		
		//
		//doctor mode zoom level
		//
		ZoomPreference doctor_mode_zp = new ZoomPreference(this,null);

		
		zoom_cat.addPreference( doctor_mode_zp );
		
		doctor_mode_zp.SetValue( UI_Global.PreferenceInfo.m_zoomLevelDoctorMode );
		
		doctor_mode_zp.setDialogTitle("Zoom Level (Doctor Mode)  (4 - 50)");
		doctor_mode_zp.setTitle("Zoom Level (Doctor Mode)");
		doctor_mode_zp.setSummary("Zoom Level (Doctor Mode)");
		
		
		doctor_mode_zp.setOnPreferenceChangeListener( 
				new OnPreferenceChangeListener()
				{
					// Same as the nurse listener, but it writes m_zoomLevelDoctorMode.
					public boolean onPreferenceChange(Preference arg0, Object obj) 
					{
						if( arg0 instanceof ZoomPreference  )
						{
							ZoomPreference zoom_pref = (ZoomPreference) arg0;
							UI_Global.PreferenceInfo.m_zoomLevelDoctorMode = (int) zoom_pref.GetValue();
						}

						return false;
					}
			});
		
		//
		// template mode zoom ratio
		//
		ZoomPreference template_mode_zp = new ZoomPreference(this,null);

		
		zoom_cat.addPreference( template_mode_zp );
		
		template_mode_zp.SetValue( UI_Global.PreferenceInfo.m_zoomLevelTemplateMode );

		// The template ratio steps by 0.1 and is stored without an int cast. Its bounds sit
		// 0.000002 outside the 0.5 to 2.0 shown in the title: 0.1f has no exact binary value, so
		// sums of steps can drift slightly from those ends.
		template_mode_zp.SetInterval( 0.1f );
		template_mode_zp.SetMax( 2.0f + 0.000002f );

		template_mode_zp.SetMin( 0.5f - 0.000002f );
		template_mode_zp.setDialogTitle("Set Zoom Ratio for Template View  (0.5 - 2.0)");
		template_mode_zp.setTitle("Template Zoom Ratio");
		template_mode_zp.setSummary("Template Zoom Ratio");
		
		
		template_mode_zp.setOnPreferenceChangeListener( 
				new OnPreferenceChangeListener()
				{
					public boolean onPreferenceChange(Preference arg0, Object obj) 
					{
						if( arg0 instanceof ZoomPreference  )
						{
							ZoomPreference zoom_pref = (ZoomPreference) arg0;
							UI_Global.PreferenceInfo.m_zoomLevelTemplateMode = zoom_pref.GetValue();
						}

						return false;
					}
			});
		
		

		//
		//preference about template mode
		//
		if( UI_Global.GetIsEnableSelectSingleOrMultiCvisitOption() )
		{
			// Without the UI_Global option, the screen has no template category and no visit or
			// sheet-tab settings.
			PreferenceCategory cat_for_temp_mode_setting = new PreferenceCategory( this );
			cat_for_temp_mode_setting.setTitle ( "Template Mode Setting" );
			root.addPreference( cat_for_temp_mode_setting );
				

			final ListPreference single_or_multi_visit = new ListPreference( this );

			single_or_multi_visit.setDialogTitle ( "Template Mode" );
			single_or_multi_visit.setTitle ( "Display" );
			single_or_multi_visit.setSummary ( "Single Visit / Multi Visit" );

			// The labels double as entry values, so the listener receives a label string and
			// compares it with these same elements.
			final String show_visit_options[] = { "Single Visit" , "Multi Visit" };

			single_or_multi_visit.setEntries ( show_visit_options );
			single_or_multi_visit.setEntryValues ( show_visit_options );

			//initialize the listpreference
			if( UI_Global.PreferenceInfo.m_bShowMultiCvisitInTemplateMode == true )
			{
				// Index 1 is Multi Visit and index 0 is Single Visit, in the order of
				// show_visit_options.
				single_or_multi_visit.setValueIndex ( 1 );
			}
			else
			{
				single_or_multi_visit.setValueIndex ( 0 );
			}


			single_or_multi_visit.setOnPreferenceChangeListener( 
					new OnPreferenceChangeListener()
					{
						public boolean onPreferenceChange(Preference arg0, Object arg1) 
						{
							// An unmatched value keeps nIndex at 0 and leaves the flag as it was.
							// The index is set by hand because returning false stops Android from
							// storing arg1.
							int nIndex = 0;
							if( arg1.equals ( show_visit_options[0] ) )
							{
								UI_Global.PreferenceInfo.m_bShowMultiCvisitInTemplateMode = false;
							}
							else if( arg1.equals ( show_visit_options[1] ) )
							{
								UI_Global.PreferenceInfo.m_bShowMultiCvisitInTemplateMode = true;
								nIndex = 1;
							}
							((ListPreference)arg0).setValueIndex ( nIndex );
							// This is the only listener on the screen that calls
							// Global_Main.SaveUserPreference; the others change
							// UI_Global.PreferenceInfo in memory only.
							Global_Main.SaveUserPreference( 128 );
							
							return false;
						}
				} );

			cat_for_temp_mode_setting.addPreference ( single_or_multi_visit );
			
			
			final CheckBoxPreference show_karte_sheet_tab = new CheckBoxPreference( this );
			show_karte_sheet_tab.setTitle ( "Show karte sheet tabs" );
			show_karte_sheet_tab.setSummary ( "For switching karte sheets" );
			show_karte_sheet_tab.setChecked ( UI_Global.PreferenceInfo.m_bShowSheetTabInTemplateMode );
			
			show_karte_sheet_tab.setOnPreferenceChangeListener( 
					new OnPreferenceChangeListener()
					{
						public boolean onPreferenceChange(Preference arg0, Object arg1) 
						{
							// arg1 is the new checked state as a Boolean. equals(true) holds only
							// for Boolean.TRUE, so any other value leaves the flag cleared. The
							// box is then set from the flag, since returning false skips Android's
							// own update.
							UI_Global.PreferenceInfo.m_bShowSheetTabInTemplateMode = false;
							if( arg1.equals ( true))
							{
								UI_Global.PreferenceInfo.m_bShowSheetTabInTemplateMode = true;
							}
							
							( (CheckBoxPreference) arg0 ).setChecked(  UI_Global.PreferenceInfo.m_bShowSheetTabInTemplateMode  );
							
							return false;
						}
				} );
			
			cat_for_temp_mode_setting.addPreference ( show_karte_sheet_tab );
		}

		
		return root;  		
		
	}  
	
	/**
	 * Drop-down form of the mode choice. Entry values equal the labels, so the chosen label is
	 * mapped back to a DisplayMode by comparing it with entries.
	 */
	private ListPreference Make_dispModePref()
	{
		ListPreference dispModePref = new ListPreference(this);

		dispModePref.setDialogTitle("Display Mode");
		dispModePref.setTitle("Display Mode");
		dispModePref.setSummary("Switch to Nurse/Doctor/Template Mode");

	
		final String[] entries ={"Nurse Mode", "Doctor Mode","Template Mode"};
	

		dispModePref.setEntries(entries);
		dispModePref.setEntryValues(entries);
		
		
		//initialize the listpreference
		if(UI_Global.PreferenceInfo.m_dispMode == UI_Global.DisplayMode.NURSE_MODE)
		{
			// If m_dispMode matches none of the three modes, no index is set and the list opens
			// with nothing selected.
			dispModePref.setValueIndex(0);
		}
		else if(UI_Global.PreferenceInfo.m_dispMode == UI_Global.DisplayMode.DOCTOR_MODE)
		{
			dispModePref.setValueIndex(1);
		}
		else if( UI_Global.PreferenceInfo.m_dispMode == UI_Global.DisplayMode.TEMPLATE_MODE )
		{
			dispModePref.setValueIndex( 2 );
		}
		

		dispModePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() 
		{
			public boolean onPreferenceChange(Preference arg0, Object arg1) 
			{
				// An unmatched value leaves m_dispMode unchanged and selects index 0.
				int index = 0;
				if(arg1.equals(entries[0]))
				{
					UI_Global.PreferenceInfo.m_dispMode = UI_Global.DisplayMode.NURSE_MODE;
					index = 0;
				}
				else if(arg1.equals(entries[1]))
				{
					UI_Global.PreferenceInfo.m_dispMode = UI_Global.DisplayMode.DOCTOR_MODE;
					index = 1;
				}
				else if( arg1.equals( entries[ 2 ] ) )
				{
					UI_Global.PreferenceInfo.m_dispMode = UI_Global.DisplayMode.TEMPLATE_MODE;
					index = 2;
				}
				((ListPreference)arg0).setValueIndex(index);
				return false;
			}
		});
		
		dispModePref.setOnPreferenceClickListener(
				new OnPreferenceClickListener()
				{

					public boolean onPreferenceClick(Preference preference) 
					{
						// Returning false marks the click as not handled, so the default handling
						// still opens the list dialog.
						return false;
					}  
				  
		        }); 
		
		return dispModePref;
	}
	
	/**
	 * The given category must already be attached to the screen before the list is added to it.
	 */
	private void Add_dispModePref( PreferenceCategory cat_to_add )
	{
		ListPreference dispModePref = Make_dispModePref();

		cat_to_add.addPreference( dispModePref );
	}
	
	private void Add_separate_pref_to_switch_display_mode( PreferenceCategory pref_cat )
	{
	    // is_doctor_mode starts true, but every branch sets all three flags. Any mode other than
	    // nurse or doctor, including null, checks the template box.
	    UI_Global.DisplayMode display_mode = UI_Global.PreferenceInfo.m_dispMode;
	    boolean is_nurse_mode = false;
	    boolean is_doctor_mode = true;
	    boolean is_template_mode = false;
		    
	    if(display_mode == UI_Global.DisplayMode.NURSE_MODE )
	    {
	    	is_doctor_mode = false;
	    	is_nurse_mode = true;
	    	is_template_mode = false;
	    }
	    else if( display_mode == UI_Global.DisplayMode.DOCTOR_MODE )
	    {
	    	is_doctor_mode = true;
	    	is_nurse_mode = false;
	    	is_template_mode = false;
	    }
	    else
	    {
	    	is_template_mode = true;
	    	is_doctor_mode = false;
	    	is_nurse_mode = false;
	    }
	    	    

	    final CheckBoxPreference pref_nurse_mode = new CheckBoxPreference( this );
	    pref_cat.addPreference( pref_nurse_mode );
	    pref_nurse_mode.setTitle( "Nurse Mode" );
	    pref_nurse_mode.setSummary( "Switch to Nurse Mode" );

	    final CheckBoxPreference pref_doctor_mode = new CheckBoxPreference( this );
	    pref_cat.addPreference( pref_doctor_mode );
	    pref_doctor_mode.setTitle( "Doctor Mode" );
	    pref_doctor_mode.setSummary( "Switch to Doctor Mode" );

	    final CheckBoxPreference pref_template_mode = new CheckBoxPreference( this );
	    pref_cat.addPreference( pref_template_mode );
	    pref_template_mode.setTitle( "Template Mode" );
	    pref_template_mode.setSummary( "Switch to Template Mode" );

	    
	    
	    //init
	    pref_nurse_mode.setChecked( is_nurse_mode );
	    pref_doctor_mode.setChecked( is_doctor_mode );
	    pref_template_mode.setChecked( is_template_mode );


	    // The click listeners make the three boxes act as radio buttons: the clicked box is forced
	    // on, the other two are turned off, then m_dispMode is set. A check box toggles itself
	    // before its click listener runs, so tapping a box that is already checked would clear it;
	    // setting it checked again keeps exactly one box on.
	    pref_nurse_mode.setOnPreferenceClickListener(
				new OnPreferenceClickListener()
				{

					public boolean onPreferenceClick(Preference preference) 
					{	
						//update other switches
						boolean is_cur_checked = true;
						pref_nurse_mode.setChecked( is_cur_checked );
						
						pref_doctor_mode.setChecked( !is_cur_checked );
						pref_template_mode.setChecked( !is_cur_checked );
						
						UI_Global.PreferenceInfo.m_dispMode = UI_Global.DisplayMode.NURSE_MODE;
						
						return false;
					}  
				  
		        }); 
	    
	    // Same pattern for Doctor Mode: this box on, nurse and template off.
	    pref_doctor_mode.setOnPreferenceClickListener(
				new OnPreferenceClickListener()
				{

					public boolean onPreferenceClick(Preference preference) 
					{
						//update other switches
						boolean is_cur_checked = true;
						pref_doctor_mode.setChecked( is_cur_checked );
						
						pref_nurse_mode.setChecked( !is_cur_checked );
						pref_template_mode.setChecked( !is_cur_checked );
						
						UI_Global.PreferenceInfo.m_dispMode = UI_Global.DisplayMode.DOCTOR_MODE;
						
						return false;
					}  
				  
		        }); 
	    
	    // Same pattern for Template Mode: this box on, nurse and doctor off.
	    pref_template_mode.setOnPreferenceClickListener(
				new OnPreferenceClickListener()
				{

					public boolean onPreferenceClick(Preference preference) 
					{
						//update other switches
						boolean is_cur_checked = true;
						pref_template_mode.setChecked( is_cur_checked );
						
						pref_nurse_mode.setChecked( !is_cur_checked );
						pref_doctor_mode.setChecked( !is_cur_checked );
						
						UI_Global.PreferenceInfo.m_dispMode = UI_Global.DisplayMode.TEMPLATE_MODE;
						
						return false;
					}  
				  
		        }); 
	}
	
}
