/*
 * Thin wrappers that build a Toast and show it at once; each must be called on a thread with a
 * Looper, normally the main thread.
 */
package com.galtedex.transport.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from a string or a string resource, long ones from a string resource.
 */
public class IDFToast {
	public static void makeTextShort(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The int overloads take a string resource id. An int that is not one makes Toast.makeText
	 * throw Resources.NotFoundException.
	 */
	public static void makeTextShort(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void makeTextLong(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}
}
