/*
 * Declares one callback, On_after_CopyApplyView, taking no arguments and returning nothing.
 */
package com.jalvaza.androidDrs;

public interface IKarteInputLayout {
	void On_after_CopyApplyView();
}
