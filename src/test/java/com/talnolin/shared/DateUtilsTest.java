package com.talnolin.shared;

import static org.junit.Assert.assertEquals;

import com.talnolin.AppTestCase;
import com.talnolin.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class DateUtilsTest extends AppTestCase {
	private static long millisAt(String pattern, String text) throws Exception {
		return new SimpleDateFormat(pattern).parse(text).getTime();
	}

	@Test
	public void showsServerSecondsAndLocalMillisAsTheSameTime() throws Exception {
		new DateUtils(context());
		long now = System.currentTimeMillis();
		String today = new SimpleDateFormat("HH:mm").format(now);
		assertEquals(today, DateUtils.formatTimestamp(Long.toString(now / 1000)));
		assertEquals(today, DateUtils.formatTimestamp(Long.toString(now)));
		assertEquals(now / 1000 * 1000, DateUtils.toMillis(Long.toString(now / 1000)));
		assertEquals(now, DateUtils.toMillis(Long.toString(now)));
	}

	@Test
	public void namesYesterdayAndDatesOlderTimes() throws Exception {
		new DateUtils(context());
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		yesterday.set(Calendar.HOUR_OF_DAY, 9);
		yesterday.set(Calendar.MINUTE, 5);
		assertEquals("昨天 09:05", DateUtils.formatTimestamp(Long.toString(yesterday.getTimeInMillis() / 1000)));

		long old = millisAt("yyyy-MM-dd HH:mm", "2013-05-04 10:20");
		assertEquals("2013-05-04 10:20", DateUtils.formatTimestamp(Long.toString(old / 1000)));
		assertEquals("10:20", DateUtils.formatTime(Long.toString(old / 1000)));
		// Text that is no time is shown as it came.
		assertEquals("刚刚", DateUtils.formatTimestamp("刚刚"));
	}

	@Test
	public void countsAgeInFullYears() {
		Calendar birthday = Calendar.getInstance();
		birthday.add(Calendar.YEAR, -20);
		birthday.add(Calendar.DAY_OF_MONTH, 1);
		DateUtils dates = new DateUtils(context());
		assertEquals(19, dates.ageInYears(Long.toString(birthday.getTimeInMillis() / 1000)));
		birthday.add(Calendar.DAY_OF_MONTH, -2);
		assertEquals(20, dates.ageInYears(Long.toString(birthday.getTimeInMillis() / 1000)));
	}
}
