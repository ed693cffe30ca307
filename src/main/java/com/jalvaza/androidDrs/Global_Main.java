/*
 * Keeps one Main instance in a static field and exposes static methods that fetch it and pass
 * calls on. Set_global_Main must run first. Until then, or after it is given null, every getter
 * returns a fixed default (false, 0, an empty string or null) and every void method returns
 * without doing anything. The user lookups go one step further, through the DRSSD_SYNCC instance
 * that Main returns.
 */
package com.jalvaza.androidDrs;

import java.util.Date;

public class Global_Main {
	/**
	 * Shared by every static method here and replaced on each Set_global_Main call.
	 */
	private static Main g_main;
	public static void Set_global_Main(Main main){
		g_main = main;
	}
	public static Main Get_global_Main(){
		return g_main;
	}
	public static boolean Is_current_user_no__g_main(int user_no){
		Main main = Get_global_Main();
		if(main == null) {
			return false;
		}
		return main.Is_current_user_no(user_no);
	}
	public static int Get_current_user_no__g_main(){
		Main main = Get_global_Main();
		if(main == null) {
			return 0;
		}
		return main.Get_current_user_no();
	}
	public static String Get_current_user_id__g_main(){
		Main main = Get_global_Main();
		if(main == null) {
			return "";
		}
		return main.Get_current_user_id();
	}
	public static String Get_current_user_name__g_main(){
		Main main = Get_global_Main();
		if(main == null) {
			return "";
		}
		return main.Get_current_user_name();
	}
	/**
	 * Returns null when no Main is set, and callers must check for it.
	 */
	public static DRSSD_SYNCC GetDrsSync__g_main(){
		Main main = Get_global_Main();
		if(main == null) {
			return null;
		}
		return main.GetDrsSync();
	}
	
	/**
	 * Both orientation checks return false when no Main is set, so a false here does not imply
	 * landscape.
	 */
	public static boolean G_GetIsPortrait(){
		Main main = Get_global_Main();
		if(main == null) {
			return false;
		}
		return UI_Global.GetIsPortrait(main);
	}
	public static boolean G_GetIsLandscape(){
		Main main = Get_global_Main();
		if(main == null) {
			return false;
		}
		return UI_Global.GetIsLandscape(main);
	}
	/**
	 * Returns null when either Main or its sync object is missing, otherwise the array from the
	 * sync object unchanged.
	 */
	public static String[] G_getUserIdAndUserNameByUserNo(int user_no){
		DRSSD_SYNCC sync = GetDrsSync__g_main();
		if(sync == null) {
			return null;
		}
		return sync.getUserIdAndUserNameByUserNo(user_no);
	}
	/**
	 * Takes element 1 of the lookup array and returns an empty string when the array is null or
	 * shorter than 2, e.g. a one-element array yields "".
	 */
	public static String G_get_user_name_by_user_no(int user_no){
		String[] dtb_user = G_getUserIdAndUserNameByUserNo(user_no);
		if(dtb_user == null) return "";
		if(dtb_user.length < 2) return "";
		return dtb_user[1];
	}
	/**
	 * Takes element 0 and returns an empty string when the array is null or empty.
	 */
	public static String G_get_user_id_by_user_no(int user_no){
		String[] dtb_user = G_getUserIdAndUserNameByUserNo(user_no);
		if(dtb_user == null) return "";
		if(dtb_user.length < 1) return "";
		return dtb_user[0];
	}
	public static int Get_temp_buf__user_no__between_login_logout__g_main(){
		Main main = Get_global_Main();
		if(main == null) {
			return 0;
		}
		return main.Get_temp_buf__user_no__between_login_logout();
	}
	public static String Get_menu_str_lock_unlock_patient(){
		Main main = Get_global_Main();
		if(main == null) {
			return "";
		}
		return main.Get_menu_str_lock_unlock_patient();
	}
	public static String GetSyncTitle(){
		Main main = Get_global_Main();
		if(main == null) {
			return "";
		}
		return main.GetSyncTitle();
	}
	public static String Make_sync_title(){
		Main main = Get_global_Main();
		if(main == null) {
			return "";
		}
		return main.Make_sync_title();
	}
	public static boolean Get_bLockPatient(){
		Main main = Get_global_Main();
		if(main == null) {
			return false;
		}
		return main.Get_bLockPatient();
	}
	public static void Click_Lock_Unlock_Patient(){
		Main main = Get_global_Main();
		if(main == null) {
			return;
		}
		main.Click_Lock_Unlock_Patient();
	}
	public static void SaveDisplayMode_doctor(){
		Main main = Get_global_Main();
		if(main == null) {
			return;
		}
		main.SaveDisplayMode_doctor();
	}
	
	public static void SaveUserPreference(int display_mode){
		Main main = Get_global_Main();
		if(main == null) {
			return;
		}
		main.SaveUserPreference(display_mode);
	}
	public static int GetActivePid(){
		Main main = Get_global_Main();
		if(main == null) {
			return 0;
		}
		return main.GetActivePid();
	}
	/**
	 * Passes the date and code through unchanged, or silently drops them when no Main is set.
	 */
	public static void SaveVital_of_active_pid(Date dateVital, int sin_kiroku_code){
		Main main = Get_global_Main();
		if(main == null) {
			return;
		}
		main.SaveVital_of_active_pid(dateVital, sin_kiroku_code);
	}
	/**
	 * Passes the calling view and the Comeh straight through.
	 */
	public static void ShowShohouInputActivity( SD_ShohouView calling_shohou_view, Comeh com){
		Main main = Get_global_Main();
		if(main == null) {
			return;
		}
		main.ShowShohouInputActivity(calling_shohou_view, com);
	}
	public static void ShowDiseaseNameInputActivity(){
		Main main = Get_global_Main();
		if(main == null) {
			return;
		}
		main.ShowDiseaseNameInputActivity();
	}
	public static void Show_ASV_Activity(){
		Main main = Get_global_Main();
		if(main == null) {
			return;
		}
		main.Show_ASV_Activity();
	}
	public static void ReturnFrom_KarteViewer_or_VitalInput_screen(){
		Main main = Get_global_Main();
		if(main == null) {
			return;
		}
		main.ReturnFrom_KarteViewer_or_VitalInput_screen();
	}
	
	public static void ReturnFrom_KarteSheet_screen(){
		Main main = Get_global_Main();
		if(main == null) {
			return;
		}
		main.ReturnFrom_KarteSheet_screen();
	}
	public static void Reload_for_template_mode(){
		Main main = Get_global_Main();
		if(main == null) {
			return;
		}
		main.Reload_for_template_mode();
	}
	public static void Reload_for_nurse_mode(){
		Main main = Get_global_Main();
		if(main == null) {
			return;
		}
		main.Reload_for_nurse_mode();
	}
	public static void ClickSyncButton(boolean switch_doctor_nurse_mode){
		Main main = Get_global_Main();
		if(main == null) {
			return;
		}
		main.ClickSyncButton(switch_doctor_nurse_mode);
	}
}
