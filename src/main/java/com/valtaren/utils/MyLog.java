package com.valtaren.utils;

import android.util.Log;

public class MyLog {
	/**
	 * Always true, so every level is written to logcat.
	 */
	public static final boolean DEBUG = true;

	public static void d(String tag, String mes) {
		if (DEBUG) {
			Log.d(tag, mes + "  [line]=" + getLineNumber());
		}
	}

	public static void v(String tag, String mes) {
		if (DEBUG) {
			Log.v(tag, mes + "  [line]=" + getLineNumber());
		}
	}

	public static void i(String tag, String mes) {
		if (DEBUG) {
			Log.i(tag, mes + "  [line]=" + getLineNumber());
		}
	}

	public static void e(String tag, String mes) {
		if (DEBUG) {
			Log.e(tag, mes + "  [line]=" + getLineNumber());
		}
	}

	/**
	 * Index 1 is the MyLog method that called this; index 2 is its caller, whose line is reported.
	 */
	private static int getLineNumber() {
		return new Throwable().getStackTrace()[2].getLineNumber();
	}
}
