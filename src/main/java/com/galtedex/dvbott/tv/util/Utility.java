/*
 * Gives the live guide's dates and times as read on the server's clock. now() shifts the device
 * time by MyApplication.deltatime seconds, and getDay, getNowWeekIndex and getEpgDateStrings all
 * start from it. The other methods turn guide time strings into clock text or epoch values.
 */
package com.galtedex.dvbott.tv.util;

import com.galtedex.dvbott.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Dates of the live guide, on the server's clock (device time plus MyApplication.deltatime).
 */
public class Utility {
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) comes first and Saturday (7) last.
	 */
	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	private static Calendar now() {
		Calendar calendar = Calendar.getInstance();
		// deltatime is scaled by 1000 before it is added to milliseconds, so it counts seconds.
		// Each call builds a new Calendar, so callers may move it freely.
		calendar.setTimeInMillis(System.currentTimeMillis() + MyApplication.deltatime * 1000);
		return calendar;
	}

	/** Today as "yyyy-MM-dd". */
	public static String getDay() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now().getTime());
	}

	/** Today's day of the week, Monday 1 to Sunday 7. */
	public static int getNowWeekIndex() {
		int day = now().get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Monday (2) gives 1, Saturday (7) gives 6,
		// and Sunday (1) is moved to 7.
		return day == Calendar.SUNDAY ? 7 : day - 1;
	}

	/** The guide's seven days, six days ago first and today last, as "yyyy-MM-dd 周X". */
	public static List<String> getEpgDateStrings() {
		List<String> days = new ArrayList<String>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Calendar calendar = now();
		// add on DAY_OF_MONTH carries across month and year ends, so the seven days stay
		// consecutive.
		calendar.add(Calendar.DAY_OF_MONTH, -6);
		for (int i = 0; i < 7; i++) {
			days.add(format.format(calendar.getTime()) + " "
					+ WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}

	/** "HH:mm" of a "yyyy-MM-dd HH:mm:ss" time. */
	public static String getTimeFromDateStr(String date) {
		// Characters 11 to 15 of the full form are HH:mm, so a time part of "20:30:00" gives
		// "20:30". Null input, or input shorter than 16 characters, gives an empty string.
		return date == null || date.length() < 16 ? "" : date.substring(11, 16);
	}

	/** A "yyyy-MM-dd HH:mm:ss" time in milliseconds; 0 when it can't be read. */
	public static long dealTimeToMillis(String date) {
		try {
			// The time is read in the device's default time zone. A null date throws
			// NullPointerException, which is caught below, so null also gives 0.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime();
		} catch (ParseException | NullPointerException e) {
			return 0;
		}
	}

	public static long dealTimeToSeconds(String date) {
		// Integer division drops the milliseconds, and an unreadable time stays 0.
		return dealTimeToMillis(date) / 1000;
	}
}
