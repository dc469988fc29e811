package com.galtedex.dvbott.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.galtedex.dvbott.tv.util.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times, sizes and the full-screen window flag for the players.
 */
public class PlayerUtils {
	/** "yyyy-MM-dd HH:mm:ss" in seconds; 0 when it can't be read. */
	public static long dataToSeconds(String date) {
		return Utility.dealTimeToSeconds(date);
	}

	/** Today as "yyyy-MM-dd", with the clock moved by deltaSeconds. */
	public static String getToDay(long deltaSeconds) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US)
				.format(new Date(System.currentTimeMillis() + deltaSeconds * 1000));
	}

	public static float Px2Dp(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().density;
	}

	public static void setFullScreen(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void quitFullScreen(Activity activity) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
