/*
 * Pairs each start-page image request, the full image list and a comparison check, with an int
 * code, a reply key and a complete URL with a fixed action.
 */
package com.belretro.mynews.base;

/**
 * 描述：广告图接口
 */
public interface StartPageAPI extends API {

	// 加载大图广告图信息
	public static final int OPENPIC_LIST_API = 100;
	public static final String OPENPIC_LIST_MESSAGE = "com.belretro.mynews.openpic.list.message";
	public static final String OPENPIC_LIST_API_URL = "http://news-api.example/Interface/OpenPicAPI.ashx?action=GetOpenPicByStID";

	// 加载验证广告图
	public static final int OPENPIC_COMPARE_API = 101;
	public static final String OPENPIC_COMPARE_MESSAGE = "com.belretro.mynews.openpic.compare.message";
	public static final String OPENPIC_COMPARE_API_URL = "http://news-api.example/interface/CompareAPI.ashx?action=CompareOpenPicData";

}
