/*
 * Declares the base contract that the other ACT interfaces extend: mode switching, wait dialogs,
 * soft input, status text, running work on the UI thread and saving preferences.
 */
package com.jalvaza.androidDrs;

import android.content.Context;

public interface I_SD_ACT {
	boolean Get_bLockPatient();
	Context Get_context_instance();
	boolean HideSoftInput();
	void HideWaitDialog();
	void HideWaitDialog_by_ui_thread();
	boolean LeaveKarteSheetPanel();
	void Pop_message__byoumei_display_is_locked();
	void ReloadAndShow_NurseMode();
	void ReloadAndShow_TemplateMode();
	void Run_on_ui_thread(Runnable runnable);
	void SaveUserPreference(boolean flag, int what);
	void SetStatusText(String str);
	void ShowWaitDialog(String title, String msg);
	/**
	 * Show_DoctorMode is overloaded, and one form takes a button-click flag.
	 */
	void Show_DoctorMode(boolean bClickDrsButton);
	void Show_DoctorMode();
	void Show_NurseMode();
	void Show_TemplateMode();
	
}
