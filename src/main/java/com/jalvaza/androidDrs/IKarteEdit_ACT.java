/*
 * Declares three screen-opening operations, the first taking the calling SD_ShohouView and a
 * Comeh.
 */
package com.jalvaza.androidDrs;

public interface IKarteEdit_ACT {

	public void ShowShohouInputActivity( SD_ShohouView calling_shohou_view, Comeh com);
	public void ShowDiseaseNameInputActivity();
	public void Show_ASV_Activity();
	
}
