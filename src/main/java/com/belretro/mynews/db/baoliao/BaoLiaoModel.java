/*
 * Read-only report row with no setters, so only code that writes fields directly, such as a JSON
 * parser, can fill it.
 */
package com.belretro.mynews.db.baoliao;

/**
 * 一条爆料 (我的爆料列表的行)
 */
public class BaoLiaoModel {
	private String RevelationTitle;
	private String RevelationContent;
	private String CreateTime;

	public String getRevelationTitle() {
		return RevelationTitle;
	}

	public String getRevelationContent() {
		return RevelationContent;
	}

	public String getCreateTime() {
		return CreateTime;
	}
}
