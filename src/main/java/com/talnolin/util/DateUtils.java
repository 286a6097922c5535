package com.talnolin.util;

import android.content.Context;

import com.talnolin.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Turns the server's times (Unix seconds, or milliseconds from local code) into display text. The
 * constructor only keeps the context for the localised words.
 */
public class DateUtils {
	/**
	 * Static, so the context of the last instance made serves every caller; until one exists the
	 * Chinese default word is used.
	 */
	public static Context context;

	public DateUtils(Context context) {
		DateUtils.context = context;
	}

	/**
	 * Display text for a time: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year,
	 * else "yyyy-MM-dd HH:mm". Text that is no number is shown as it is.
	 */
	public static String formatTimestamp(String ts) {
		long millis;
		try {
			// A null time throws NullPointerException, which is not caught here.
			millis = toMillis(ts);
		} catch (NumberFormatException e) {
			return ts;
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(millis);
		String time = formatMillis("HH:mm", millis);
		if (sameDay(now, then)) {
			return time;
		}
		// now is moved back one day to test for yesterday; the year comparison below uses the
		// moved date.
		now.add(Calendar.DAY_OF_YEAR, -1);
		if (sameDay(now, then)) {
			String yesterday = context != null ? context.getString(R.string.yesterday) : "昨天";
			return yesterday + " " + time;
		}
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			return formatMillis("MM-dd HH:mm", millis);
		}
		return formatMillis("yyyy-MM-dd HH:mm", millis);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Time of day ("HH:mm") of a server time.
	 */
	public static String formatTime(String datetime) {
		return formatMillis("HH:mm", toMillis(datetime));
	}

	public static String formatDate(String pattern, Date date) {
		// Each call makes its own formatter, using the default locale and time zone.
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String formatMillis(String pattern, long millis) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/**
	 * Milliseconds from a 13-digit millisecond string.
	 */
	public static long parseTimestamp(String millis) {
		// No unit check; the string is taken as milliseconds whatever its length.
		return Long.parseLong(millis.trim());
	}

	/**
	 * Milliseconds from a server time: 10-digit seconds are scaled, 13-digit milliseconds kept.
	 */
	public static long toMillis(String time) {
		String digits = time.trim();
		long value = Long.parseLong(digits);
		// The length decides the unit: "1700000000" (10 digits) gives 1700000000000; anything
		// longer is already milliseconds.
		return digits.length() <= 10 ? value * 1000L : value;
	}

	/**
	 * Full years from the birthday (server time) to today.
	 */
	public int ageInYears(String birthday) {
		Calendar born = Calendar.getInstance();
		born.setTimeInMillis(toMillis(birthday));
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
		// One year is subtracted while this year's birthday has not come yet; born in March and
		// now in February counts one year less.
		if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}
}
