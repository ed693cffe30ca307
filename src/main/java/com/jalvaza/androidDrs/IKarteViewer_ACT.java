/*
 * Extends I_SD_ACT without adding any members, so implementers need only its methods.
 */
package com.jalvaza.androidDrs;

public interface IKarteViewer_ACT extends I_SD_ACT{
	
}
