/*
 * Read-only row of the public-affairs list with no setters, so only code that writes fields
 * directly, such as a JSON parser, can fill it.
 */
package com.belretro.mynews.db.wenzheng;

/**
 * 一条问政 (问政列表的行)
 */
public class WenZhengModel {
	private String PoliticsTitle;
	private String PoliticsContent;
	private String UserRealName;
	private String CreateTime;

	public String getPoliticsTitle() {
		return PoliticsTitle;
	}

	public String getPoliticsContent() {
		return PoliticsContent;
	}

	public String getUserRealName() {
		return UserRealName;
	}

	public String getCreateTime() {
		return CreateTime;
	}
}
