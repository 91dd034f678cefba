/*
 * Declares the constants for one request: the activity-list endpoint URL, its integer API code and
 * its message key string.
 */
package com.belretro.mynews.base;

public abstract interface ActiveAPI extends API {

	/**获取活动列表*/
	public static final String ACTIVE_LIST_URL = "http://news-api.example/Interface/ActiveAPI.ashx?action=GetActiveListShangla";
	public static final int ACTIVE_LIST_API = 100;
	public static final String ACTIVE_LIST_MESSAGE = "com.belretro.mynews.active.list.message";
	
}
