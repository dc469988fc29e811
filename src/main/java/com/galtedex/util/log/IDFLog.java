/*
 * Static logging helpers. The one-argument forms and print log under the tag "IDF", and every form
 * goes through android.util.Log.
 */
package com.galtedex.util.log;

import android.util.Log;

/**
 * The app's log, under one tag unless a caller names its own.
 */
public class IDFLog {
	private static final String TAG = "IDF";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		// String.valueOf logs a null message as the text "null" instead of passing null to Log.
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/** Logs at the given android.util.Log priority. */
	public static void print(int priority, String msg) {
		// print always uses the shared tag. priority is a Log constant such as Log.WARN.
		Log.println(priority, TAG, String.valueOf(msg));
	}
}
