/*
 * Extends I_SD_ACT with a save-finished callback, a gesture handler taking a direction flag, and a
 * vital save taking a Date and an int code.
 */
package com.jalvaza.androidDrs;

import java.util.Date;

public interface IVitalInput_ACT extends I_SD_ACT{
	void On_finish_save_by_vital_input_screen();
	void Handle_gesture__ShowKarteViewerPanel(boolean bToLeft);
	void SaveVital_of_active_pid(Date dateVital, int sin_kiroku_code);
}
