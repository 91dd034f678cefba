/*
 * Returns the current time as whole minutes since the Unix epoch, truncated.
 */
package com.belretro.mynews.util;

/**
 * 时间工具
 */
public class DateTool {

	/** 当前时间（分钟数），记在列表的刷新时间里 */
	public static int getMinute() {
		return (int) (System.currentTimeMillis() / 60000L);
	}
}
