package com.jalvaza.androidDrs.SD_Helper;

/**
 * 一時的な返り値用のクラス。
 *
 */
public class TempReturn {
}
