/*
 * Extends I_SD_ACT with one callback, On_finish_save_karte_sheet, taking no arguments.
 */
package com.jalvaza.androidDrs;

public interface IKarteSheet_ACT extends I_SD_ACT{
	void On_finish_save_karte_sheet();
}
