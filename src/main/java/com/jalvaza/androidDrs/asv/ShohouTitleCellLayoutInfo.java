/*
 * Empty class that only declares the type.
 */
package com.jalvaza.androidDrs.asv;

public class ShohouTitleCellLayoutInfo
{
}
