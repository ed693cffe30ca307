/*
 * Builds the app's files directory path on external storage and reports whether that storage can
 * be read or written.
 */
package com.jalvaza.androidDrs;

import android.os.Environment;

import java.io.File;

public class DrsDirectory {
	public static String GetPath() {
		String root = Environment.getExternalStorageDirectory().getPath();
		// Drops one trailing separator so the join below does not double it, e.g. "/sdcard/"
		// becomes "/sdcard".
		if (root.charAt(root.length() - 1) == File.separatorChar) {
			root = root.substring(0, root.length() - 1);
		}
		String path = root + "/Android/data/com.jalvaza.AndroidDrs/files/";
		return path;
	}
	public static boolean IsWritable() {
		try {
			String state = Environment.getExternalStorageState();
			// Only a fully mounted state counts as writable; read-only storage or any exception
			// gives false.
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				return true;
			}
			if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}
	public static boolean IsReadable() {
		try {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				return true;
			}
			// Read-only storage still counts as readable.
			if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}
}
