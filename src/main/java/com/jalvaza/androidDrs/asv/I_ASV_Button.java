/*
 * Empty marker interface for ASV buttons; it declares no methods.
 */
package com.jalvaza.androidDrs.asv;

public interface I_ASV_Button
{
}
