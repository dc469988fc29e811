/*
 * Stateless static helpers for the players: time parsing through Utility, an on-air test against
 * the server-adjusted clock, a date string, px-to-dp conversion, the VOD player intent and the
 * window's full-screen flag. isOnAir reads MyApplication.deltatime on every call, so a new offset
 * applies at once.
 */
package com.galtedex.dvbott.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.enums.PlayType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.live.ProgramInfo;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.Poster;
import com.galtedex.util.IDFTextUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Times, sizes and the full-screen window flag for the players.
 */
public class PlayerUtils {
	/** "yyyy-MM-dd HH:mm:ss" in seconds; 0 when it can't be read. */
	public static long dataToSeconds(String date) {
		return Utility.dealTimeToSeconds(date);
	}

	/** Whether the programme airs now by the server's clock (MyApplication.deltatime). */
	public static boolean isOnAir(ProgramInfo programme) {
		// deltatime is added in seconds: with the device clock at 1000 s and deltatime 30, now is
		// 1030.
		long now = System.currentTimeMillis() / 1000 + MyApplication.deltatime;
		// The interval is half-open, so a programme from 1000 to 1060 is on air at 1000 and at
		// 1059 but not at 1060. An unreadable end time counts as 0, so the answer is then false.
		return dataToSeconds(programme.getBeginTime()) <= now && now < dataToSeconds(programme.getEndTime());
	}

	/** Today as "yyyy-MM-dd", with the clock moved by deltaSeconds. */
	public static String getToDay(long deltaSeconds) {
		// deltaSeconds becomes milliseconds and the date is formatted in the default time zone.
		// For example, -86400 gives yesterday's date.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US)
				.format(new Date(System.currentTimeMillis() + deltaSeconds * 1000));
	}

	public static float Px2Dp(Context context, float px) {
		// Divides by the display density, so 300 px at density 2.0 gives 150 dp.
		return px / context.getResources().getDisplayMetrics().density;
	}

	/** The VOD player group's intent for an asset, with the extras it reads. */
	public static Intent vodPlayerIntent(Context context, AssetListInfo asset) {
		// The intent names its target by an action string from resources, not by a class.
		Intent intent = new Intent(context.getString(R.string.activity_vodplayergroup));
		List<Poster> posters = asset.getPosterInfo();
		intent.putExtra("resourceCode", asset.getResourceCode());
		intent.putExtra("assetID", asset.getAssetID());
		intent.putExtra("assertTitle", asset.getAssetName());
		// Only the first poster's local path is sent; when IDFTextUtil.isNull reports no posters,
		// posterUrl is null.
		intent.putExtra("posterUrl", IDFTextUtil.isNull(posters) ? null : posters.get(0).getLocalPath());
		intent.putExtra("sourceType", 2);
		intent.putExtra("type", asset.getType());
		intent.putExtra("videoType", asset.getVideoType());
		intent.putExtra("playType", PlayType.VOD.getValue());
		return intent;
	}

	public static void setFullScreen(Activity activity) {
		// quitFullScreen clears exactly this flag, so the two calls undo each other.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void quitFullScreen(Activity activity) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
