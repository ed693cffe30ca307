/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalvaza.androidDrs;

public class SD_BasePanel {
}
