/*
 * Switches between the app's screens and keeps the shared state that goes with them. Callers pass
 * one of the VAL_SD_ACT_* codes: SD_ACT_Helper_01 records it in SD_ACT_Helper_03, maps it to an
 * activity class, and hands it with launch flags from SD_ACT_Helper_02 to startActivity.
 * SD_ACT_Helper_04 holds the I_SD_ACT currently registered. SD_ACT_Helper_05 keeps the last status
 * text in a buffer and forwards it to that activity unless it is Main. All of this state is
 * static, so it is shared by every caller in the process.
 */
package com.jalvaza.androidDrs.SD_Helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalvaza.androidDrs.DrsUserPreference;
import com.jalvaza.androidDrs.I_SD_ACT;
import com.jalvaza.androidDrs.KarteSheetActivity;
import com.jalvaza.androidDrs.KarteViewerActivity;
import com.jalvaza.androidDrs.Main;
import com.jalvaza.androidDrs.SyncHistoryActivity;
import com.jalvaza.androidDrs.UI_Global;
import com.jalvaza.androidDrs.VitalInputActivity;

public class SD_ACT_Helper
{
	public static final int REQUEST_CODE_PREFERENCE_ACTIVITY = 3;
	public static final int REQUEST_CODE_DISEASE_NAME_INPUT_ACTIVITY = 2;
	public static final int REQUEST_CODE_SHOHOU_INPUT_ACTIVITY = 1;
	
	public static final int REQUEST_CODE_ASV_ACTIVITY = 4;
	
	public static class SD_ACT_Helper_01
	{
		/**
		 * Maps a screen code to its activity class. Any value other than the five VAL_SD_ACT_*
		 * codes yields null, which Show_sd_activity passes on to ShowActivity unchanged.
		 */
		private static Class<?> Get_cls_sd_act( final int _n_sd_act_car_Sd_act )
		{
			if ( _n_sd_act_car_Sd_act == VAL_SD_ACT_MAIN ) {
				return Get_cls_Main();
			}
			else if ( _n_sd_act_car_Sd_act == VAL_SD_ACT_VITAL_INPUT ) {
				return Get_cls_VitalInputActivity();
			}
			else if ( _n_sd_act_car_Sd_act == VAL_SD_ACT_KARTE_VIEWER ) {
				return Get_cls_KarteViewerActivity();
			}
			else if ( _n_sd_act_car_Sd_act == VAL_SD_ACT_KARTE_SHEET ) {
				return Get_cls_KarteSheetActivity();
			}
			else if ( _n_sd_act_car_Sd_act == VAL_SD_ACT_SYNC_HISTORY ) {
				return Get_cls_SyncHistoryActivity();
			}
			else {
				return null;
			}
		}
		
		private static Class<?> Get_cls_Main()
		{
			return Main.class;
		}
		
		private static Class<?> Get_cls_VitalInputActivity()
		{
			return VitalInputActivity.class;
		}
		
		private static Class<?> Get_cls_KarteViewerActivity()
		{
			return KarteViewerActivity.class;
		}
		
		private static Class<?> Get_cls_KarteSheetActivity()
		{
			return KarteSheetActivity.class;
		}
		
		private static Class<?> Get_cls_SyncHistoryActivity()
		{
			return SyncHistoryActivity.class;
		}
		
		/**
		 * Opens the preference screen for a result, and a null activity is ignored. The current
		 * display mode is copied into UI_Global.PreferenceInfo before the start, and the result
		 * comes back to the caller with request code 3.
		 */
		public static void G_ShowUserPreference(final Activity _activity )
		{
			if ( _activity == null ) {
				return ;
			}
			// Create and show User-Preference.	
			UI_Global.PreferenceInfo.m_dispMode = UI_Global.Get_dispMode();
			Intent intent = new Intent();
			intent.setClass(_activity, DrsUserPreference.class);
			_activity.startActivityForResult(intent, REQUEST_CODE_PREFERENCE_ACTIVITY);
		}
		
		/**
		 * Goes back to Main with the clear-top flags instead of the reorder flag, and records the
		 * current screen as VAL_SD_ACT_MAIN.
		 */
		public static void ReturnToMainActivity ( final Context _context )
		{
			Show_sd_activity__main_act(_context);
		}

		public static void ShowVitalInputActivity ( final Context _context )
		{
		    Show_sd_activity__reorder_act(_context, VAL_SD_ACT_VITAL_INPUT, true);
		}

		public static void ShowKarteViewerActivity ( final Context _context )
		{
		    Show_sd_activity__reorder_act(_context, VAL_SD_ACT_KARTE_VIEWER, true);		    
		}

		public static void ShowKarteSheetActivity ( final Context _context )
		{
		    Show_sd_activity__reorder_act(_context, VAL_SD_ACT_KARTE_SHEET, true);		    
		}

		/**
		 * Sync history passes false, so it starts with no flags at all instead of bringing an
		 * earlier instance forward like the three screens above.
		 */
		public static void ShowSyncHistoryActivity ( final Context _context )
		{
		    Show_sd_activity__reorder_act(_context, VAL_SD_ACT_SYNC_HISTORY, false);		    
		}
		
		
		private static void Show_sd_activity__reorder_act(final Context _context, final int _n_sd_activity, final boolean _b_reorder_to_front )
		{
		    int n_flags = SD_ACT_Helper_02.Make_intent_flag__reorder_act(_b_reorder_to_front);
		    
		    Show_sd_activity(_context, _n_sd_activity, n_flags);		    
		}
		
		private static void Show_sd_activity__main_act(final Context _context )
		{
		    final int n_sd_activity = VAL_SD_ACT_MAIN;
		    int n_flags = SD_ACT_Helper_02.Make_intent_flag__main_act();
		    
		    Show_sd_activity(_context, n_sd_activity, n_flags);
		}
		
		/**
		 * The code is recorded before the activity is started, so the Is_curr_activity__* checks
		 * report the requested screen even if startActivity then throws.
		 */
		private static void Show_sd_activity( final Context _context, final int _n_sd_activity, final int _n_flags )
		{
		    SD_ACT_Helper_03.Set_n_curr_sd_act(_n_sd_activity);
		    
		    final Class<?> cls_sd_act = Get_cls_sd_act( _n_sd_activity);
		    
		    SD_ACT_Helper_02.ShowActivity( _context, cls_sd_act, _n_flags);
		}
	}
	
    public static class SD_ACT_Helper_02
    {
        /**
         * Builds an explicit intent for the class and replaces any flags with the given value, so
         * passing 0 gives a plain launch.
         */
        private static void ShowActivity(final Context _context, final Class<?> _cls_act, final int _n_flags)
        {
            Intent intent = new Intent();
            intent.setClass(_context, _cls_act);
            
            intent.setFlags(_n_flags);
            
            _context.startActivity(intent);           
        }

        /**
         * CLEAR_TOP finishes the activities above an existing Main in the task, and SINGLE_TOP
         * makes that Main receive the intent instead of being recreated. If Main is not in the
         * task, a new one is started.
         */
        private static int Make_intent_flag__main_act()
        {
            return Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        }
        
        /**
         * True gives REORDER_TO_FRONT, which moves an existing instance of the target to the top
         * of the task without recreating it. False gives 0.
         */
        private static int Make_intent_flag__reorder_act(final boolean _b_reorder_to_front )
        {
            int n_flags = 0;
            
            if ( _b_reorder_to_front == true ) {
                n_flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
            }
            
           return n_flags;
        }
    }
	
    public static class SD_ACT_Helper_03
    {
        /**
         * Code of the last screen started through Show_sd_activity, the only caller of the private
         * setter. It does not change when the user leaves a screen any other way, such as with the
         * back key.
         */
        private static int m_n_curr_sd_act;

        /**
         * Becomes true on first access, so the default is applied once and never overwrites a
         * value set later.
         */
        private static boolean m_b_init_curr_sd_act = false;
        
        private static void Set_n_curr_sd_act(final int _n_sd_act_car_Sd_act)
        {
            // Prepare runs before the store. Without it, the first later read would still see the
            // flag false and reset the stored code to VAL_SD_ACT_MAIN.
            Prepare_curr_sd_act();
            m_n_curr_sd_act = _n_sd_act_car_Sd_act;
        }
        
        private static int Get_n_curr_sd_act()
        {
            Prepare_curr_sd_act();
            
            return m_n_curr_sd_act;
        }

        /**
         * Lazily defaults the current screen to Main, so before any launch Is_curr_activity__main
         * returns true and the other checks return false.
         */
        private static void Prepare_curr_sd_act()
        {
            if ( m_b_init_curr_sd_act == false ) {
                m_n_curr_sd_act = Get_default_current_activity();
 
                m_b_init_curr_sd_act = true;
            }
        }
 
        private static int Get_default_current_activity()
        {
            return VAL_SD_ACT_MAIN;
        }
 
        public static boolean Is_curr_activity__main()
        {
            final int n_sd_act_car_Sd_act = Get_n_curr_sd_act();
            
            return n_sd_act_car_Sd_act == VAL_SD_ACT_MAIN;
        }
        
        public static boolean Is_curr_activity__VitalInputActivity()
        {
            final int n_sd_act_car_Sd_act = Get_n_curr_sd_act();
            
            return n_sd_act_car_Sd_act == VAL_SD_ACT_VITAL_INPUT;
        }

        public static boolean Is_curr_activity__KarteViewerActivity()
        {
            final int n_sd_act_car_Sd_act = Get_n_curr_sd_act();
            
            return n_sd_act_car_Sd_act == VAL_SD_ACT_KARTE_VIEWER;
        }
        
        public static boolean Is_curr_activity__KarteSheetActivity()
        {
            final int n_sd_act_car_Sd_act = Get_n_curr_sd_act();
            
            return n_sd_act_car_Sd_act == VAL_SD_ACT_KARTE_SHEET;
        }
        
        public static boolean Is_curr_activity__SyncHistoryActivity()
        {
            final int n_sd_act_car_Sd_act = Get_n_curr_sd_act();
            
            return n_sd_act_car_Sd_act == VAL_SD_ACT_SYNC_HISTORY;
        }        
    }   
	
    public static class SD_ACT_Helper_04
    {
        /**
         * Null until set and again after Clear_curr_iact. SD_ACT_Helper_05 skips status updates
         * while it is null.
         */
        private static I_SD_ACT m_curr_iact;
        
        public static void Set_curr_iact( I_SD_ACT _curr_iact )
        {
            m_curr_iact = _curr_iact;
        }

        public static I_SD_ACT Get_curr_iact()
        {
            return m_curr_iact;
        }

        public static void Clear_curr_iact()
        {
            Set_curr_iact(null);
        }

        /**
         * Registers the activity and then re-sends the buffered status text, so a newly current
         * screen shows the latest text set while Main or no activity was current.
         */
        public static void Set_curr_iact_and_update_status_text_to_curr_iact( I_SD_ACT _curr_iact )
        {
            SD_ACT_Helper_04.Set_curr_iact(_curr_iact);

            SD_ACT_Helper_05.Update_status_text_to_curr_iact();
        }
    }
    
    public static class SD_ACT_Helper_05
    {
        /**
         * Last status text requested, kept even when no activity receives it so
         * Update_status_text_to_curr_iact can replay it later. It is null until the first set.
         */
        private static String m_str_status_text_buf;
        
        /**
         * Buffers the text first, then pushes it to the current activity unless that activity is
         * Main. A null current activity passes the Main check, since instanceof is false for null,
         * and is then dropped by Set_status_text.
         */
        public static void Set_status_text_to_curr_iact( final String _str_status_text_new )
        {
            Set_status_text_buf(_str_status_text_new);
            
            I_SD_ACT curr_iact = SD_ACT_Helper_04.Get_curr_iact();

            if ( SD_ACT_Helper_06.Is_main_act(curr_iact) == true ) {
                return;
            }
            
            Set_status_text(curr_iact, _str_status_text_new);
        }        

        private static void Set_status_text( I_SD_ACT _curr_iact, final String _str_status_text_new )
        {
            if ( _curr_iact == null ) 
            { return; }
            
            _curr_iact.SetStatusText(_str_status_text_new);
        }

        // re-apply the buffered status text to the current activity.
        public static void Update_status_text_to_curr_iact()
        {
            final I_SD_ACT curr_iact = SD_ACT_Helper_04.Get_curr_iact();
            
            final String str_status_text_new = Get_status_text_buf();
            
            Set_status_text_to_curr_iact(str_status_text_new);            
        }

        private static void Set_status_text_buf( String _m_str_status_text_buf )
        {
            m_str_status_text_buf = _m_str_status_text_buf;
        }

        public static String Get_status_text_buf()
        {
            return m_str_status_text_buf;
        }
    }
    
    public static class SD_ACT_Helper_06
    {
        /**
         * instanceof is false for null, so each of these checks returns false for a null activity.
         */
        public static boolean Is_main_act( I_SD_ACT _iact )
        {
            if ( _iact instanceof Main ) {
                return true;
            }
            else {
                return false;
            }
        }
    
        public static boolean Is_via( I_SD_ACT _iact )
        {
            if ( _iact instanceof VitalInputActivity ) {
                return true;
            }
            else {
                return false;
            }
        }
    
        public static boolean Is_kva( I_SD_ACT _iact )
        {
            if ( _iact instanceof KarteViewerActivity ) {
                return true;
            }
            else {
                return false;
            }
        }
    
        public static boolean Is_ksa( I_SD_ACT _iact )
        {
            if ( _iact instanceof KarteSheetActivity ) {
                return true;
            }
            else {
                return false;
            }
        }
    
        public static boolean Is_sha( I_SD_ACT _iact )
        {
            if ( _iact instanceof SyncHistoryActivity ) {
                return true;
            }
            else {
                return false;
            }
        }

    }
    
	/**
	 * Screen codes shared by SD_ACT_Helper_01 and SD_ACT_Helper_03. Each maps to one class in
	 * Get_cls_sd_act and must stay distinct for the Is_curr_activity__* checks to tell screens
	 * apart.
	 */
	public static int VAL_SD_ACT_MAIN = 1;
	public static int VAL_SD_ACT_VITAL_INPUT = 2;
    public static int VAL_SD_ACT_KARTE_VIEWER = 3;
    public static int VAL_SD_ACT_KARTE_SHEET = 4;
    public static int VAL_SD_ACT_SYNC_HISTORY = 5;
}
