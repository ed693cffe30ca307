/*
 * Declares an empty public class that has no members at all.
 */
package com.jalvaza.androidDrs;

public class Helper_201309 {

	
}
