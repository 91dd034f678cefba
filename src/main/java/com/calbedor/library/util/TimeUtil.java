/*
 * Turns a millisecond timestamp into a Chinese "N units ago" label based on the time elapsed since
 * now. The to* helpers floor by chained integer division from seconds through minutes, hours and
 * days, with a month as 30 days and a year as 365 days. The String overload parses the text first
 * and returns "" when parsing fails.
 */
package com.calbedor.library.util;

public class TimeUtil {
    private final static long ONE_MINUTE = 60000;
    private final static long ONE_HOUR   = 3600000;
    private final static long ONE_DAY    = 86400000;
    private final static long ONE_WEEK   = 604800000;

    private final static String ONE_SECOND_AGO = "秒前";
    private final static String ONE_MINUTE_AGO = "分钟前";
    private final static String ONE_HOUR_AGO   = "小时前";
    private final static String ONE_DAY_AGO    = "天前";
    private final static String ONE_MONTH_AGO  = "月前";
    private final static String ONE_YEAR_AGO   = "年前";

    public static long getNowTime() {
        return System.currentTimeMillis();
    }

    /**
     * Thresholds: under 45 minutes gives minutes, under 24 hours gives hours, under 48 hours gives
     * "昨天", under 30 days gives days, under 48 weeks (336 days) gives months, and anything older
     * gives years. A count of zero is shown as 1, so 50 minutes gives 0 hours and "1小时前", and a
     * future ms (negative delta) gives "1分钟前".
     */
    public static String format(long ms) {

        long delta = getNowTime() - ms;
        StringBuilder text = new StringBuilder();

        // 一分钟内也显示 1分钟前，不显示秒
        if (delta < 45 * ONE_MINUTE) {
            long minutes = toMinutes(delta);
            text.append(minutes <= 0 ? 1 : minutes).append(ONE_MINUTE_AGO);
        } else if (delta < 24 * ONE_HOUR) {
            long hours = toHours(delta);
            text.append(hours <= 0 ? 1 : hours).append(ONE_HOUR_AGO);
        } else if (delta < 48 * ONE_HOUR) { // 两天
            text.append("昨天");
        } else if (delta < 30 * ONE_DAY) {
            long days = toDays(delta);
            text.append(days <= 0 ? 1 : days).append(ONE_DAY_AGO);
        } else if (delta < 12 * 4 * ONE_WEEK) {
            long months = toMonths(delta);
            text.append(months <= 0 ? 1 : months).append(ONE_MONTH_AGO);
        } else {
            long years = toYears(delta);
            text.append(years <= 0 ? 1 : years).append(ONE_YEAR_AGO);
        }

        return text.toString();
    }

    /**
     * 毫秒时间戳字符串的相对时间，无法解析时返回 ""
     */
    public static String format(String ms) {
        try {
            return format(Long.parseLong(ms));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }

    /**
     * Months are fixed 30-day blocks: 100 days gives 3.
     */
    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }

    private static long toYears(long date) {
        return toDays(date) / 365L;
    }
}
