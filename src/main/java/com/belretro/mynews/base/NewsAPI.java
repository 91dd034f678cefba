/*
 * Groups each news request under a shared naming scheme: an int code, a reply key string and, for
 * most requests, a URL. The int codes suit requestData's flag, which travels as the "api" extra,
 * and every code in this interface is distinct. Some requests define only a code, or a code and a
 * key, with no URL here. Several URLs end with an open action parameter, so the caller must append
 * an action name.
 */
package com.belretro.mynews.base;

/**
 * 描述：新闻接口
 */
public interface NewsAPI extends API {

	// *******************************用户查看所有栏目
	public static final int INDEX_MYSUB_NEW_API = 1000;
	/**
	 * Reply key for the column listing; callers pass such keys as the Messenger extra name.
	 */
	public static final String INDEX_MYSUB_NEW_MESSAGE = "com.belretro.mynews.activity.subscribe.message";
	/**
	 * Ends in "action=", so an action name must be appended before use.
	 */
	public static final String API_INDEX_MYSUB_NEW_URL = "http://news-api.example/Interface/UserAndChannelMTMAPI.ashx?action=";

	// *******************************查看记者个人的稿件列表
	public static final int INDEX_MYREP_NEW_API = 5001;
	public static final String INDEX_MYREP_NEW_MESSAGE = "com.belretro.mynews.setting.activity.subscribe.IndexMySubFragement.message";
	/**
	 * Also ends in "action=" and needs an action name appended.
	 */
	public static final String API_INDEX_MYREP_NEW_URL = "http://news-api.example/Interface/JournalistAndUserCommentAPI.ashx?action=";

	// *********************************推荐的用户，给予该用户一个分享的消息
	public static final int TUIJIAN = 5002;
	/**
	 * This request has a code and a key but no URL in this interface.
	 */
	public static final String SETTING_TUIJIAN = "com.belretro.mynews.setting.SettingActivityNew.message";

	// *******************************新闻栏目请求Parentid
	public static final String NEWS_PARENTER = "";
	/**
	 * Code 333 sits outside the small range of 1 to 3 used by the neighbouring news requests.
	 */
	public static final int NEW_LANMU_PARENT_API = 333;
	public static final String NEW_LANMU_PARENT_MESSAGE = "com.belretro.mynews.activity.newsPARENTRT.news_activity.message";

	// *******************************新闻父栏目
	public static final int NEW_LANMU_API = 1;
	public static final String NEW_LANMU_MESSAGE = "com.belretro.mynews.news.lanmu.message";
	/**
	 * Kept as a string, not an int, so it can be concatenated straight into a query.
	 */
	public static final String API_NEW_STID = "0";
	public static final String API_NEW_UP_URL = "";
	public static final String API_NEW_DOWN_URL = "";
	/**
	 * A complete URL whose action is already fixed, unlike the "action=" URLs above.
	 */
	public static final String API_NEW_GET_LANMU_URL = "http://news-api.example/interface/NewsChannelAPI.ashx?action=GetNewsChannelList";

	// *******************************新闻详情
	public static final int NEW_DETAIL_API = 2;
	/**
	 * The detail request defines no URL here, so it must come from the caller.
	 */
	public static final String NEW_DETAIL_MESSAGE = "com.belretro.mynews.activity.news.NewsDetailActivity.message";

	// *******************************新闻栏目列表
	public static final String API_PARENTID_LANMU = "0";
	public static final int NEW_LIST_API = 3;
	public static final String NEW_LIST_MESSAGE = "com.belretro.mynews.activity.news.news_activity.message";

	// ********************************直播视频列表(时间排序)
	public static final int LIVE_VIDEO_LIST_API = 60;
	public static final String LIVE_VIDEO_LIST_MESSAGE = "com.belretro.mynews.activity.livevideo.message";

	// ********************************直播视频列表(今日)
	public static final int LIVE_TODAY_LIST_API = 61;
	/**
	 * Same key string as LIVE_VIDEO_LIST_MESSAGE; the two lists differ only by their codes, 60 and
	 * 61.
	 */
	public static final String LIVE_TODAY_LIST_MESSAGE = "com.belretro.mynews.activity.livevideo.message";

	// ******************************新闻搜索List
	public static final int SEARCH_LIST_API = 705;
	public static final String SEARCH_LIST_MESSAGE = "com.belretro.mynews.setting.activitySearch.FragmentHUDONGList.message";
	/**
	 * Both search endpoints end in "?", so query parameters are appended directly without a
	 * separator.
	 */
	public static final String SEARCH_API_XIALA = "http://search-api.example:82/BIReport/solrweb/querysolrnews?";
	public static final String SEARCH_API_SHANGLA = "http://search-api.example:82/BIReport/solrweb/querysolrnewsla?";

	// ********************************注册获取验证码
	public static final int GET_TEL_CODE_API = 6001;
	/**
	 * Registration code request: a code and key only, with no URL here.
	 */
	public static final String GET_TEL_CODE = "com.belretro.mynews.setting.ActivityMsgYanzheng.message";

	// ********************************忘记密码发送验证码手机号
	public static final int FORGET_GET_TEL_CODE_API = 6005;

	// ********************************忘记密码
	public static final int FORGET_PASSWORD_API = 6003;
	/**
	 * The forgot-password flow has two codes, 6005 and 6003, but this is its only key.
	 */
	public static final String FORGET_PASSWORD = "com.belretro.mynews.setting.ActivityForgetPwd.message";

	// *********************************注册成功信息录入
	public static final int SEND_REGISTER_API = 6002;

	// ********************************直播视频列表
	public static final int ZHIBO_LIST_API = 700;
	public static final String ZHIBO_LIST_MESSAGE = "com.belretro.mynews.activity.zhibo.ActivityZhiboList.message";

	// ********************************正在直播视频详情
	public static final int ZHIBODETAIL_LIST_API = 701;
	public static final String ZHIBODETAIL_LIST_MESSAGE = "com.belretro.mynews.activity.zhibo.FragmentZhiboList.message";

	// *******************************************视频直播互动List
	public static final int ZHIBOHUDONG_LIST_API = 702;
	public static final String ZHIBOHUDONG_LIST_MESSAGE = "com.belretro.mynews.activity.zhibo.FragmentHUDONGList.message";

	// *******************************************视频直播互动评论
	public static final int ZHIBOHUDONG_ADDPINGLUN_API = 703;
	/**
	 * Ends in "action=", so callers append the comment or like action, codes 703 and 704.
	 */
	public static final String ZHIBOHUDONG_HUDONG = "http://news-api.example/Interface/NewsLiveCommentSubAPI.ashx?action=";
	
	/**
	 * Identical to ZHIBOHUDONG_HUDONG, so swapping between the two changes nothing at present.
	 */
	public static final String ZHIBOHUDONG_HUDONG_TEST = "http://news-api.example/Interface/NewsLiveCommentSubAPI.ashx?action=";

	// *******************************************视频直播互动赞
	public static final int ZHIBOHUDONG_AddGoodPoint_API = 704;

	// 定位所有栏目
	public static final String Channel_LIST_API_URL = "http://news-api.example/interface/NewsChannelAPI.ashx?action=GetNewChannelTypeList";
	/**
	 * Here the URL is declared before its key and code, and the code is 5.
	 */
	public static final String Channel_LIST_MESSAGE = "com.belretro.mynews.channel.list.message";
	public static final int Channel_LIST_API = 5;

	// 增加阅读基数
	public static final int ADD_READ_NUMBER = 66;
	/**
	 * Read-count request: a code and key with no URL in this interface.
	 */
	public static final String ADD_READ_NUMBER_MESSENGER = "com.belretro.mynews.addreadnumber.message";

	// 得到当天所有的报纸
	public static final int NEWSPAPERS_API = 852;
	/**
	 * The newspaper keys drop the ".message" suffix that most keys above use.
	 */
	public static final String NEWSPAPERS_MESSAGE = "com.belretro.mynews.newspage";
	public static final String NEWSPAPERS_XIALA_URL = "http://news-api.example/Interface/NewspaperInfoAPI.ashx?action=GetNewspaperInfoXiaLa";
	/**
	 * Paired with the URL above; both fetch the day's papers, differing only in action.
	 */
	public static final String NEWSPAPERS_SHANGLA_URL = "http://news-api.example/Interface/NewspaperInfoAPI.ashx?action=GetNewspaperInfoShangLa";

	// 得到所有期数的版面
	public static final int NEWSPAGERS_BANMIAN_API = 853;
	public static final String NEWSPAPERS_BANMIAN_MESSAGE = "com.belretro.mynews.newspagebanmian";
	/**
	 * Fixed action; callers append the issue parameters.
	 */
	public static final String NEWSPAPERS_BANMIAN_URL = "http://news-api.example/Interface/NewspaperInfoAPI.ashx?action=GetNewspaperPagesInfo";

	// 得到单个报纸版面的新闻列表消息
	public static final int NEWSPAGERS_NEWSLIST_API = 854;
	public static final String NEWSPAPERS_NEWSLIST_MESSAGE = "com.belretro.mynews.NEWSLIST";
	public static final String NEWSPAPERS_NEWSLIST_XIALA_URL = "http://news-api.example/Interface/NewspaperInfoAPI.ashx?action=GetNewsContentInfoXiaLa";
	/**
	 * Pairs with the URL above for the per-page news list, differing only in action.
	 */
	public static final String NEWSPAPERS_NEWSLIST_SHANGLA_URL = "http://news-api.example/Interface/NewspaperInfoAPI.ashx?action=GetNewsContentInfoShangLa";

	// 得到一个新闻的详细消息
	public static final int NEWSPAGERS_NEWSDETAIL_API = 855;
	public static final String NEWSPAPERS_NEWSDETAIL_MESSAGE = "com.belretro.mynews.NEWSDETAIL";
	/**
	 * Fetches a single newspaper article's content.
	 */
	public static final String NEWSPAPERS_NEWSDETAIL_URL = "http://news-api.example/Interface/NewspaperInfoAPI.ashx?action=GetNewsContentInfo";

	// 得到报纸信息
	public static final int NEWSPAGERSINFO_API = 856;
	public static final String NEWSPAGERSINFO_MESSAGE = "com.belretro.mynews.NEWSPAGERSINFO";
	/**
	 * StID=6 is built into the query, so this request always asks for that one value.
	 */
	public static final String NEWSPAGERSINFO_URL = "http://news-api.example/Interface/NewspaperInfoAPI.ashx?action=GetNewspaperKindInfo&StID=6";

}
