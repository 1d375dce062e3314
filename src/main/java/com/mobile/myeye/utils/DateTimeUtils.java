/*
 * Converts between date strings, epoch milliseconds and display text using SimpleDateFormat, which
 * follows the device's default locale and time zone. The parsers read "yyyy-MM-dd", "yyyy-MM-dd
 * HH:mm:ss" or "yyyyMMddHHmmss" strings, and the format methods render the results;
 * formatDateString and formatDateTimeString chain one parse with one format. formatRelativeDate
 * chooses a short form by comparing a date with now. formatWeekRepeat turns a seven-bit weekday
 * mask into a range or a list of day names. Each call builds its own SimpleDateFormat, so calls
 * share no formatter state.
 */
package com.mobile.myeye.utils;

import android.annotation.SuppressLint;

import com.lib.FunSDK;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {

	/**
	 * Index 0 is Monday and index 6 is Sunday, matching bits 0 to 6 of the mask read by
	 * formatWeekRepeat; each entry is what FunSDK.TS returns for its key.
	 */
	public static String[] weekdayNames = { FunSDK.TS("monday"), FunSDK.TS("tuesday"), FunSDK.TS("wednesday"),
			FunSDK.TS("thursday"), FunSDK.TS("friday"), FunSDK.TS("saturday"), FunSDK.TS("sunday") };

	/**
	 * Index 0 holds the Yesterday entry and indexes 1 to 7 hold Monday to Sunday, so
	 * formatRelativeDate can index it with a Calendar weekday value.
	 */
	private final static String[] recentDayNames = { FunSDK.TS("Yesterday"), FunSDK.TS("monday"), FunSDK.TS("tuesday"),
			FunSDK.TS("wednesday"), FunSDK.TS("thursday"), FunSDK.TS("friday"), FunSDK.TS("saturday"),
			FunSDK.TS("sunday") };

	public static String formatYearMonth(Long dateline) {
		Date date = new Date(dateline);
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月");
		return df.format(date);
	}

	public static String formatMillis(Long dateline, String pattern) {
		Date date = new Date(dateline);
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		return df.format(date);
	}

	public static String formatMillisCustom(Long dateline, String pattern) {
		Date date = new Date(dateline);
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		return df.format(date);
	}

	/**
	 * The input must be "yyyy-MM-dd"; if parsing fails, parseDateMillis yields the current time,
	 * so today's date is formatted and no error is raised.
	 */
	public static String formatDateString(String date, String pattern) {
		return formatMillisCustom(parseDateMillis(date), pattern);
	}

	public static String formatDateTime(Long dateline) {
		Date date = new Date(dateline);
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		return df.format(date);
	}

	public static String formatDateTimeString(String dateString) {
		return formatDateTime(parseDateMillis(dateString));
	}

	/** return 'yyyy年MM月' date string */
	public static String formatYearMonthMillis(long dateMillis) {
		return formatYearMonth(dateMillis);
	}

	@SuppressLint("SimpleDateFormat")
	public static long parseDateMillis(String dateString) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date d = new Date();
		// d starts as the current time, so on any parse failure the method returns now in
		// milliseconds instead of throwing.
		try {
			d = format.parse(dateString);
		} catch (Exception e) {
		}
		return d.getTime();
	}

	// 今天、昨天、周、日期+时间 不带年份，当前年份不显示

	/** return 'HH:mm' time string **/
	public static String formatHourMinute(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(date);
	}

	/** return 'MM-DD' date string **/
	public static String formatMonthDay(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat(FunSDK.TS("MM-DD"));
		return sdf.format(date);
	}

	/** return 'Year_Month_Day_Format' date string **/
	public static String formatYearMonthDay(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat(FunSDK.TS("Year_Month_Day_Format"));
		return sdf.format(date);
	}

	static public String formatRelativeDate(String datestring) {
		if (datestring == null)
			return "";

		// Only the full "yyyy-MM-dd HH:mm:ss" form parses; a null or unparseable string gives an
		// empty result.
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = new Date();
		try {
			d = sdf.parse(datestring);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		Calendar pDate = Calendar.getInstance();
		pDate.setTime(d);

		Calendar today = Calendar.getInstance();
		today.setTime(new Date());

		String resultdate = "";
		// 同一年，分三种情况
		if (pDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			// 同一月，分三种情况
			if (pDate.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
				// 同一天
				if (pDate.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
					resultdate = formatHourMinute(d);
				} else {
					// 同一周
					if (pDate.get(Calendar.WEEK_OF_YEAR) == today.get(Calendar.WEEK_OF_YEAR)) {
						// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, and whether two dates
						// share a WEEK_OF_YEAR depends on the default locale's first weekday. A
						// date one day before today keeps index 0 (Yesterday). A Sunday maps to 7
						// and any other day to its value minus one, so a Monday (2) seen on a
						// Thursday (5) gives index 1.
						int pWeekday = pDate.get(Calendar.DAY_OF_WEEK);
						int weekindex = 0;
						if (today.get(Calendar.DAY_OF_WEEK) - pWeekday == 1) {
							// 昨天
						} else if (pWeekday == Calendar.SUNDAY) {
							weekindex = 7;
						} else {
							weekindex = pWeekday - 1;
						}
						resultdate = recentDayNames[weekindex];
					}
					// 同一周以外，一个月之内
					else {
						resultdate = formatMonthDay(d);
					}
				}
			}
			// 同一月以外，同一年
			else {
				resultdate = formatMonthDay(d);
			}
		}
		// 同一年以外
		else {
			resultdate = formatYearMonthDay(d);
		}
		return resultdate;
	}

	static public long parseSecondsTimestamp(String datestring) {
		// Returns whole seconds since the epoch with the milliseconds cut off, or 0 when the
		// string does not parse.
		DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date d = null;
		long t = 0;
		try {
			d = sdf.parse(datestring);
			t = d.getTime() / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return t;
	}

	static public String formatCompactDate(Date d) {
		DateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String dateString = null;
		try {
			dateString = sdf.format(d);
		} catch (Exception e) {
			e.printStackTrace();
			dateString = null;
		}
		return dateString;
	}

	/**
	 * 周重复格式化
	 * 
	 * @param weekRepeat
	 *            无重复：0 周一：1 周二：2 周三：4 周四：8 周五：16 周六：32 周日：64 （选择的日期相加）
	 * @return 重复日期 例：星期四至星期六
	 */
	static public String formatWeekRepeat(int weekRepeat) {
		// Only bits 0 to 6 (Monday to Sunday) are kept, so 127 means all seven days are set.
		weekRepeat = weekRepeat & 0x7F;

		String result = "";

		if (weekRepeat == 127) {
			result = FunSDK.TS("Everyday");
		} else if (weekRepeat == 0 || weekRepeat == 128) {
			result = "";
		} else {
			int firstGap = -1;
			int end = -1;
			int i, first;

			// first becomes the first set day and end the last one, which stays -1 when only one
			// day is set. firstGap is the first unset day after first.
			for (i = 0, first = -1; i < 7; i++) {
				if (((weekRepeat >> i) & 0x01) == 1) {
					if (first == -1) {
						first = i;
					} else {
						end = i;
					}
				} else {
					if (first > -1 && firstGap == -1) {
						firstGap = i;
					}
				}
			}

			// The range form needs at least three days, first to end, with no unset day between
			// them. Example: 56 sets bits 3..5, so first=3, end=5 and firstGap=6, giving "Thursday
			// to Saturday".
			if (end - first >= 2 && (first > firstGap || end < firstGap)) {
				// When the set days run through Sunday, firstGap stays -1 and first > firstGap
				// holds; for example, 112 sets bits 4 to 6 and gives Friday to Sunday.
				result = new StringBuilder().append(weekdayNames[first]).append(FunSDK.TS("to")).append(weekdayNames[end])
						.toString();
			} else {
				// List form: each set day in order, with a separator after every day before end.
				// Example: 5 sets bits 0 and 2, giving first=0, firstGap=1 and end=2, so the
				// result is Monday, a separator, then Wednesday; a single day leaves end at -1 and
				// gets no separator.
				StringBuffer days = new StringBuffer();
				for (i = 0; i < 7; i++) {
					if (((weekRepeat >> i) & 0x01) == 1) {
						days.append(weekdayNames[i]);
						if (i < end) {
							days.append(" 、");
						}
					}
				}
				result = days.toString();
			}
		}

		return result;
	}

}
