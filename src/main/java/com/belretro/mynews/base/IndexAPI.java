/*
 * Request codes, URLs and message strings for the home page list and its news lists, in the same
 * code, URL and message shape that MyBaseActivity.requestData takes.
 */
package com.belretro.mynews.base;

public interface IndexAPI extends API{
	
	/**
	 * 主页列表网络数据API接口
	 */
	public static final int INDEX_LIST_API = 100;
	public static final String API_INDEX_LIST_URL = "http://news-portal.example/interface/IndexAPI.ashx?action=GetIndexListShangla";
	/**
	 * 主页文章点击列表网络数据API接口
	 */
	public static final int CJ_INDEX_NEWS_LIST_API = 10001;//提取全部参数请求的新闻列表接口
	public static final String CJ_API_INDEX_NEWS_LIST_URL = "http://news-portal.example//interface/AppCSIndexAPI.ashx?action=GetChangjiangAPI";
	public static final int INDEX_NEWS_LIST_API = 101;//标准接口请求的新闻列表接口
	public static final String API_INDEX_NEWS_LIST_URL = "http://news-portal.example/interface/NewsChildAPI.ashx?action=GetNewsChildUpList";
	/**
	 * 主页列表消息
	 */
	public static final String INDEX_LIST_MESSAGE = "com.belretro.mynews.index.list.message";
	/**
	 * 主页新闻列表消息
	 */
	public static final String INDEX_NEWS_LIST_MESSAGE = "com.belretro.mynews.index.news.list.message";
	
	/**
	 * Pairs with CJ_INDEX_NEWS_LIST_API (10001) and CJ_API_INDEX_NEWS_LIST_URL, just as
	 * INDEX_NEWS_LIST_MESSAGE pairs with the 101 code.
	 */
	public static final String CJ_INDEX_NEWS_LIST_MESSAGE = "com.belretro.mynews.index.new.news.list.message";
}
