/*
 * Holds the constants for the politics question requests: listing, detail, submission, and
 * comments with likes. Each request has a dotted message string, an endpoint URL carrying its
 * action parameter, and an int code. Because the fields are compile-time constants, classes that
 * read them need recompiling after a value changes.
 */
package com.belretro.mynews.base;

public interface WenZhengAPI extends API {
    /**
     * 所有问政
     */
    String WENZHENG_PROVINCE_AREA_MESSAGE = "com.belretro.mynews.wenzheng.all_wenzheng.message";
    /**
     * The codes from 301 to 312 are each used exactly once in this interface.
     */
    String WENZHENG_PROVINCE_AREA_LIST_API_URL = "http://api.news.example//Interface/PoliticsAPI.ashx?action=GetLeaderInfo";
    int WENZHENG_PROVINCE_AREA_LIST_API = 301;


    /**
     * 热点问政(列表)
     */
    String WENZHENG_LIST_DOWN_MESSAGE = "com.belretro.mynews.wenzheng.list_down_wenzheng.message";
    /**
     * The list requests come in pairs whose action names end in XiaLa or ShangLa, and each pair
     * uses separate URLs and codes.
     */
    String WENZHENG_LIST_DOWN_API_URL = "http://api.news.example/Interface/PoliticsAPI.ashx?action=GetPoliticsListXiaLa";
    int WENZHENG_LIST_DOWN_API = 304;

    /**
     * 发先问政(列表)
     */
    String WENZHENG_LIST_UP_MESSAGE = "com.belretro.mynews.wenzheng.list_up_wenzheng.message";
    String WENZHENG_LIST_UP_API_URL = "http://api.news.example/Interface/PoliticsAPI.ashx?action=GetPoliticsListShangLa";
    /**
     * UsercenterAPI's YUE_LI also has the value 305, so one switch cannot give these two constants
     * separate case labels.
     */
    int WENZHENG_LIST_UP_API = 305;


    /**
     * 我的问政(列表)
     */
    String WENZHENG_MY_MESSAGE = "com.belretro.mynews.wenzheng.my_wenzheng.message";
    String WENZHENG_MY_API_URL = "http://api.news.example/Interface/PoliticsAPI.ashx?action=GetPoliticsListByUserGUID";
    int WENZHENG_MY_API = 303;

    /**
     * 问政详情
     */
    String WENZHENG_DETAIL_MESSAGE = "com.belretro.mynews.wenzheng.detail_wenzheng.message";
    String WENZHENG_DETAIL_API_URL = "http://api.news.example/interface/PoliticsAPI.ashx?action=GetPoliticsInfoByID";
    int WENZHENG_DETAIL_API = 306;

    /**
     * 评论详情
     */
    String WENZHENG_COMMENT_DOWN_LIST_MESSAGE = "com.belretro.mynews.wenzheng.comment.down.message";
    /**
     * The comment list pair uses different action names, GetCommentList and GetUp, with codes 309
     * and 310.
     */
    String WENZHENG_COMMENT_DOWN_LIST_URL = "http://api.news.example/Interface/PoliticsCommentAPI.ashx?action=GetCommentList";
    int WENZHENG_COMMENT_DOWN_LIST_API = 309;

    /**
     * 热点评论
     */
    String WENZHENG_COMMENT_UP_LIST_MESSAGE = "com.belretro.mynews.wenzheng.comment.up.message";
    String WENZHENG_COMMENT_UP_LIST_URL = "http://api.news.example/Interface/PoliticsCommentAPI.ashx?action=GetUp";
    int WENZHENG_COMMENT_UP_LIST_API = 310;

    /**
     * 添加评论
     */
    String WENZHENG_COMMENT_ADD_MESSAGE = "com.belretro.mynews.wenzheng.comment.add.message";
    String WENZHENG_COMMENT_ADD_URL = "http://api.news.example/Interface/PoliticsCommentAPI.ashx?action=InsertContent";
    int WENZHENG_COMMENT_ADD_API = 311;
    /**
     * 评论点赞
     */
    String WENZHENG_COMMENT_ZAN_MESSAGE = "com.belretro.mynews.wenzheng.comment.zan.message";
    String WENZHENG_COMMENT_ZAN_URL = "http://api.news.example/Interface/PoliticsCommentAPI.ashx?action=DingPoliticsComment";
    int WENZHENG_COMMENT_ZAN_API = 312;

    /**
     * 问政获取所有地区
     */
    int WENZHENG_AREA_UP_LIST_API = 307;
    /**
     * For the area pair, the ShangLa request takes the lower code, 307, which is the reverse of
     * the list pair above.
     */
    String WENZHENG_AREA_UP_LIST_MESSAGE = "com.belretro.mynews.wenzheng.area.up.message";
    String WENZHENG_AREA_UP_LIST_URL = "http://api.news.example/Interface/PoliticsAPI.ashx?action=GetPoliticsListForAreaShangLa";

    int WENZHENG_AREA_DOWN_LIST_API = 308;
    String WENZHENG_AREA_DOWN_LIST_MESSAGE = "com.belretro.mynews.wenzheng.area.down.message";
    String WENZHENG_AREA_DOWN_LIST_URL = "http://api.news.example/Interface/PoliticsAPI.ashx?action=GetPoliticsListForAreaXiaLa";


    /**
     * 问政添加
     */
    int WENZHENG_ADD_API = 302;
    String WENZHENG_ADD_MESSAGE = "com.belretro.mynews.wenzheng.add_wenzheng.message";
    String WENZHENG_ADD_API_URL = "http://api.news.example/interface/PoliticsAPI.ashx?action=InsertPolitics";

    /**
     * 0 is outside the range 301 to 312, so it never matches a request code declared here.
     */
    int WENZHENG_GET_ERROR = 0;
}
