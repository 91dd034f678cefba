/*
 * Groups the constants for the revelation features. Each operation has a server endpoint URL, an
 * integer API code and a message key string. The all-list operation has two URLs, two codes and
 * two keys, one set for ShangLa and one for XiaLa. Every other operation has exactly one of each.
 */
package com.belretro.mynews.base;

public abstract interface BaoLiaoAPI extends API {

	/**爆料评论（获取所有数据）*/
	public static final String API_BAOLIAO_COMM_BAOLIAO_URL_DOWN = "http://news-api.example/interface/RevelationCommentAPI.ashx?action=GetUp";
	/**
	 * Codes in this interface run from 201 to 210 without repeats. 207 is absent here because it
	 * is AppUploadAPI's code, so the two interfaces share no number.
	 */
	public static final int BAOLIAO_COMM_BAOLIAO__API = 205;
	public static final String BAOLIAO_COMM_BAOLIAO_MESSAGE = "com.belretro.mynews.baoliao.comm_baoliao.message";
	
	/**爆料评论（提交评论）*/
	public static final String API_BAOLIAO_ADDCOMM_BAOLIAO_URL = "http://news-api.example/interface/RevelationCommentAPI.ashx?action=InsertContent";
	public static final int BAOLIAO_ADDCOMM_BAOLIAO__API = 206;
	public static final String BAOLIAO_ADDCOMM_BAOLIAO_MESSAGE = "com.belretro.mynews.baoliao.addcomm_baoliao.message";
	
	/**发布爆料*/
	public static final String API_BAOLIAO_INSERT_BAOLIAO_URL = "http://news-api.example/interface/RevelationManagementAPI.ashx?action=InsertRevelation";
	public static final int BAOLIAO_INSERT_BAOLIAO__API = 208;
	public static final String BAOLIAO_INSERT_BAOLIAO_MESSAGE = "com.belretro.mynews.baoliao.insert_baoliao.message";
	
	/**评论点赞*/
	public static final String API_BAOLIAO_GOODTOP_BAOLIAO_URL = "http://news-api.example/interface/RevelationCommentAPI.ashx?action=DingRevelationComment";
	public static final int BAOLIAO_GOODTOP_BAOLIAO__API = 209;
	/**
	 * The key string says goodstop although the constant name says GOODTOP. Anything matching on
	 * the key must use the string value.
	 */
	public static final String BAOLIAO_GOODTOP_BAOLIAO_MESSAGE = "com.belretro.mynews.baoliao.goodstop_baoliao.message";
	
	/**删除爆料*/
	public static final String API_BAOLIAO_DEL_BAOLIAO_URL = "http://news-api.example/interface/RevelationManagementAPI.ashx?action=DelRevelation";
	public static final int BAOLIAO_DEL_BAOLIAO__API = 203;
	public static final String BAOLIAO_DEL_BAOLIAO_MESSAGE = "com.belretro.mynews.baoliao.del_baoliao.message";
	
	/**所有爆料*/
	public static final String API_BAOLIAO_ALL_BAOLIAO_UP_URL = "http://news-api.example/Interface/RevelationManagementAPI.ashx?action=GetRevelationListShangLa";
	/**
	 * Pairs with the ShangLa URL above. Both hit the same handler path and differ only in the
	 * action query value.
	 */
	public static final String API_BAOLIAO_ALL_BAOLIAO_DOWN_URL = "http://news-api.example/Interface/RevelationManagementAPI.ashx?action=GetRevelationListXiaLa";
	public static final int BAOLIAO_ALL_BAOLIAO__API = 201;
	/**
	 * 210 and the DOWN message key go with the XiaLa URL. BaseFragment.get_all_baoliao always
	 * sends 201 with the non-DOWN key, whichever URL it is given.
	 */
	public static final int BAOLIAO_ALL_BAOLIAO_DOWN_API = 210;
	public static final String BAOLIAO_ALL_BAOLIAO_MESSAGE = "com.belretro.mynews.baoliao.all_baoliao.message";
	public static final String BAOLIAO_ALL_BAOLIAO_DOWN_MESSAGE = "com.belretro.mynews.baoliao.all_baoliao_down.message";
	
	/**我的爆料*/
	public static final String API_BAOLIAO_MY_BAOLIAO_URL = "http://news-api.example/Interface/RevelationManagementAPI.ashx?action=GetRevelationListByUserGUID";
	public static final int BAOLIAO_MY_BAOLIAO__API = 202;
	public static final String BAOLIAO_MY_BAOLIAO_MESSAGE = "com.belretro.mynews.baoliao.my_baoliao.message";
	
	/**爆料明细*/
	public static final String API_BAOLIAO_DETAIL_BAOLIAO_URL = "http://news-api.example/interface/RevelationManagementAPI.ashx?action=GetRevelationInfoByID";
	public static final int BAOLIAO_DETAIL_BAOLIAO__API = 204;
	public static final String BAOLIAO_DETAIL_BAOLIAO_MESSAGE = "com.belretro.mynews.baoliao.detail_baoliao.message";
}
