/*
 * Formats millisecond timestamps as short Chinese labels: getFriendlyTimeSpanByNow for past times
 * and getPreTimeSpanByNow for future times. Both first compare the span against minute and hour
 * thresholds. They then compare the timestamp against calendar boundaries (midnight today, and the
 * start of this year or next year) computed with Calendar in the default time zone. Date patterns
 * come from one SimpleDateFormat per thread that is re-patterned on every request, so a returned
 * formatter must be used before the next getDateFormat call on the same thread.
 */
package com.calbedor.library.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtil {

    /**
     * Label returned by getPreTimeSpanByNow for any timestamp less than an hour ahead, which also
     * covers timestamps already in the past.
     */
    public static final String	ONE_HOUR_TIPS = "一小时内";

    /**
     * SimpleDateFormat is not thread-safe, so each thread keeps its own instance instead of
     * sharing one.
     */
    private static final ThreadLocal<SimpleDateFormat> SDF_THREAD_LOCAL	= new ThreadLocal<SimpleDateFormat>();

    private	static SimpleDateFormat	getDefaultFormat(){
        return getDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The first call on a thread creates the formatter with the given pattern; later calls
     * overwrite the pattern on that same object.
     */
    private	static SimpleDateFormat	getDateFormat(String pattern){
        SimpleDateFormat	simpleDateFormat = SDF_THREAD_LOCAL.get();
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            SDF_THREAD_LOCAL.set(simpleDateFormat);
        } else {
            simpleDateFormat.applyPattern(pattern);
        }

        return simpleDateFormat;
    }

    public	static String getFriendlyTimeSpanByNow(long timeStamp) {
        long	now	= System.currentTimeMillis();
        long	span	= now - timeStamp;
        final String	timeFormatText;

        // A negative span means the timestamp is in the future, which gets the full %tc date-time
        // text.
        if (span < 0) {
            timeFormatText = String.format("%tc", timeStamp);
        } else if (span < 1000 * 60) {// 一分钟内显示 刚刚
            timeFormatText = "刚刚";
        } else if (span < 1000 * 60 * 60) {// 一小时内显示 xx分钟前
            timeFormatText = String.format(Locale.getDefault(), "%d分钟前", span / (1000 * 60));
        } else {
            // Past the first hour, the branch depends on the calendar day, not on elapsed hours: 3
            // h ago at 10:00 is today, giving "3小时前", while 3 h ago at 01:00 falls into the
            // yesterday branch.
            long weeOfToday = getWeeOfToday();
            long weeOfYear = getWeeOfThisYear();
            if (timeStamp >= weeOfToday) { // 一天内显示 xx小时前
                timeFormatText = String.format(Locale.getDefault(), "%d小时前", span / (1000 * 60 * 60));
            } else if (timeStamp >= weeOfToday - 1000 * 60 * 60 * 24) { // 昨天，显示昨天 13:00
                timeFormatText = String.format("昨天%tR", timeStamp);
            } else if (timeStamp >= weeOfYear) { // 当年显示 09-09 13:00
                timeFormatText = getDateFormat("MM-dd HH:mm").format(new Date(timeStamp));
            } else {// 非当年且超过一天，只显示年月日
                timeFormatText = getDateFormat("yyyy-MM-dd").format(new Date(timeStamp));
            }
        }
        return	timeFormatText;
    }

    public	static String getPreTimeSpanByNow(long timeStamp) {
        long	now	= System.currentTimeMillis();
        // Positive when the timestamp is ahead of now, the reverse of getFriendlyTimeSpanByNow.
        long	span	= timeStamp - now;
        long weeOfToday = getWeeOfToday();
        long nextYear = getWeeOfNextYear();
        final String	timeFormatText;
        if (span < 1000 * 60 * 60 * 1) {// 一个小时内显示 一小时以内不超过一个小时
            timeFormatText = ONE_HOUR_TIPS;
        } else if (timeStamp < weeOfToday + 1000 * 60 * 60 * 24) { // 一天内显示  xx小时后
            timeFormatText = String.format(Locale.getDefault(), "%d小时后", span / (1000 * 60 * 60));
        } else if (timeStamp < weeOfToday + 1000 * 60 * 60 * 48) { // 两天内显示 明天 HH:MM
            timeFormatText = String.format("明天 %s", getDateFormat("HH:mm").format(new Date(timeStamp)));
        } else if (timeStamp < nextYear) { // 大于两天小于一年显示 MM-dd HH:mm
            timeFormatText = getDateFormat("MM-dd HH:mm").format(new Date(timeStamp));
        } else {// 非当年且超过一天，只显示年月日
            timeFormatText = getDateFormat("yyyy-MM-dd").format(new Date(timeStamp));
        }
        return timeFormatText;
    }

    private static long	getWeeOfThisYear()	{
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_YEAR, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Midnight on January 1 of the next year; minute, second and millisecond are cleared to zero.
     */
    private	static long getWeeOfNextYear(){
        Calendar ca = Calendar.getInstance();
        int y = ca.get (Calendar.YEAR); //获取年
        ca.set(Calendar.YEAR, y + 1);
        ca.set(Calendar.DAY_OF_YEAR, 1);
        ca.set(Calendar.HOUR_OF_DAY, 0);
        ca.clear(Calendar.MINUTE);
        ca.clear(Calendar.SECOND);
        ca.clear(Calendar.MILLISECOND);
        return	ca.getTimeInMillis();
    }

    /**
     * Midnight at the start of the current day in the default time zone.
     */
    private static long	getWeeOfToday()	{
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Prints the label for a fixed timestamp; the output changes with the current time.
     */
    public static void main(String[] args) {
        String	format = getFriendlyTimeSpanByNow(1568557553000L);
        System.out.println(format);
    }
}
