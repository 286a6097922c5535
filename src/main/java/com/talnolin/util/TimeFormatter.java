package com.talnolin.util;

import android.content.Context;

/**
 * Same job as DateUtils.formatTimestamp, under the name ZhiDaoDetails uses.
 */
public class TimeFormatter {

	public TimeFormatter(Context context) {
		// Builds a DateUtils with the context and keeps no reference to it.
		new DateUtils(context);
	}

	public static String format(String datetime) {
		return DateUtils.formatTimestamp(datetime);
	}
}
