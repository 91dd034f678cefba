/*
 * Holds the user-center request constants as interface fields, which Java makes public, static and
 * final, so any class implementing this interface can use them unqualified. Related constants come
 * in sets made of a dotted message string, an endpoint URL with an action query parameter, and an
 * int code, though several sets lack the URL or the message. These are compile-time constants, so
 * their values are copied into the classes that read them, and a changed value only takes effect
 * once those classes are recompiled.
 */
package com.belretro.mynews.base;

public interface UsercenterAPI extends API {

    // 推送广播分类
    String ADD_BROADCAST = "add_dingyue";
    String DEL_BROADCAST = "del_dingyue";
    String REPORT_BROADCAST = "report_broadcast";

    // 相册详情
    String PHOTOS_TUJI_MESSAGE = "com.belretro.mynews.PhotosTuji.message";
    /**
     * Each URL's query already holds its action parameter, so any parameter a caller appends has
     * to start with "&".
     */
    String PHOTOS_TUJI_URL = "http://api.news.example/Interface/D5MTImgsApi.ashx?action=GetImgsByPhotosId";
    int PHOTOS_TUJI_API = 15;

    //我的收藏
    String GET_COLLECTS_LIST_MESSAGE = "com.belretro.mynews.GetCollectsList.message";
    String GET_COLLECTS_LIST_URL = "http://api.news.example/interface/RegisterUserCollectAPI.ashx?action=GetCollectByUserGUID";
    int GET_COLLECTS_LIST_API = 14;

    // 添加收藏
    String ADD_COLLECTS_URL = "http://api.news.example/interface/RegisterUserCollectAPI.ashx?action=InsertUserCollect";
    String ADD_COLLECTS_MESSAGE = "com.belretro.mynews.userCollects.message";
    int ADD_COLLECTS_API = 12;

    // 取消收藏
    String DEL_COLLECTS_MESSAGE = "com.belretro.mynews.userDelCollects.message";
    String DEL_COLLECTS_URL = "http://api.news.example/interface/RegisterUserCollectAPI.ashx?action=DelUserCollect";
    int DEL_COLLECTS_API = 13;

    /**
     * 发送用户评论 按钮 可以按消息发送
     */
    String SEND_USER_PINGLUN_MESSAGE = "com.dingtai.test.TestNewsDetailActivity.message";
    int SEND_USER_PINGLUN_API = 104;

    /**
     * 用户是否关注专题
     */
    String USER_EXIST_THEME_API_MESSAGE = "com.belretro.mynews.user.exist.theme.message";
    String USER_EXIST_THEME_API_URL = "http://api.news.example/Interface/NewsChildAPI.ashx?action=ExistUserSubscribeChannelAndTheme";
    int USER_EXIST_THEME_API = 103;

    /**
     * 新闻点赞
     */
    String NEW_DIANZAN_MESSENGER = "com.dingtai.test.dianzan.message";
    /**
     * Every int code in this interface differs from every other, including this one, which sits
     * far from the rest.
     */
    int NEW_DIANZAN_API = 10086;

    /**
     * 用户添加关注
     */
    String ADD_USER_GENZONG_URL = "http://api.news.example/Interface/RegisterUserScoreAPI.ashx?action=InsertUserScore";
    /**
     * ADD_USER_GENZONG_URL, ADD_USER_DINGYUE_URL and USER_SCORE_ADD_URL hold the same string, so
     * editing one leaves the other two unchanged; only their message strings and codes tell the
     * three requests apart.
     */
    String ADD_USER_GENZONG_MESSAGE = "com.belretro.mynews.addgenzong.message";
    int ADD_USER_GENZONG_API = 101;

    /**
     * 用户添加订阅
     */
    String ADD_USER_DINGYUE_URL = "http://api.news.example/Interface/RegisterUserScoreAPI.ashx?action=InsertUserScore";
    String ADD_USER_DINGYUE__MESSAGE = "com.belretro.mynews.adddingyue.message";
    int ADD_USER_DINGYUE__API = 102;

    /**
     * 官方账号  是否关注
     */
    String IS_USER_SUB_MESSAGE = "com.belretro.mynews.activity.ReporterDetailsInfoActivity.message";

    /**
     * 关注官方账号
     */
    String ADD_JOURNALISTINFO_MESSAGE = "com.dingtai.stabdard.GetJournabeList.message";
    int ADD_JOURNALISTINFO_API = 43;

    /**
     * 用户  我订阅的专题
     */
    String GET_THEME_LIST_URL = "http://api.news.example/Interface/ThemeAPI.ashx?action=GetNewByThemeIDAndUserGuid&UserGUID";

    /**
     * The theme get and delete requests take the adjacent codes 31 and 32.
     */
    int GET_MYTHEME_API = 31;
    String GET_MYTHEME_MESSAGE = "com.dingtai.stabdard.GetThemeList.message";

    int DEL_MYTHEME_API = 32;
    String DEL_MYTHEME_MESSAGE = "com.dingtai.stabdard.DelThemeList.message";


    /**
     * The codes from 41 to 46 form one consecutive block, and ADD_JOURNALISTINFO_API above fills
     * 43.
     */
    int GET_JOURNALISTINFO_API = 41;
    String GET_JOURNALISTINFO_MESSAGE = "com.dingtai.stabdard.GetJournaList.message";

    int GET_SUBSCRIBE_API = 42;
    String GET_SUBSCRIBE_API_MESSAGE = "com.dingtai.stabdard.GetSubscribeList.message";

    int DEL_JOURNALISTINFO_API = 44;
    String DEL_JOURNALISTINFO_MESSAGE = "com.dingtai.stabdard.DelJournaList.message";


    int DEL_SUBSCRIBE_API = 45;
    String DEL_SUBSCRIBE_API_MESSAGE = "com.dingtai.stabdard.DELSubscribeList.message";

    int GET_UPARTICLELIST_API = 46;
    String GET_UPARTICLELIST_MESSAGE = "com.belretro.mynews.activity.reporter.ReporterDetailsInfoActivity.message";


    /**
     * 用户参数拼接
     */
    String SYSTEM_ID_API = "1";


    /**
     * DEVICE_TYPE is already a complete key=value pair that can be joined onto a query with "&",
     * while SYSTEM_ID_API above is a bare value.
     */
    String DEVICE_TYPE = "deviceType=1";
    /**
     * 用户中心
     */
    int USER_CENTER_API = 5;
    String USER_CENTER_MESSAGE = "com.belretro.mynews.setting.UserCenterModel.message";
    /**
     * The four score requests take codes 22 to 25 in the order they are declared: task list 22,
     * add 23, history 24, count 25.
     */
    String USER_SCORE_URL = "http://api.news.example/Interface/RegisterUserScoreAPI.ashx?action=GetScoreTaskList";
    String USER_SCORE_MESSAGE = "com.belretro.mynews.setting.USERSCORE.message";
    int USER_SCORE_API = 22;
    String USER_SCORE_ADD_URL = "http://api.news.example/Interface/RegisterUserScoreAPI.ashx?action=InsertUserScore";
    String USER_SCORE_ADD_MESSAGE = "com.belretro.mynews.setting.USERSCOREADD.message";
    int USER_SCORE_ADD = 23;
    String USER_SCORE_HISTORY_URL = "http://api.news.example/Interface/RegisterUserScoreAPI.ashx?action=GetScoreHistoryByUserGUID";
    String USER_SCORE_HISTORY_MESSAGE = "com.belretro.mynews.setting.USERSCOREHISTORY.message";
    int USER_SCORE_HISTORY = 24;
    String USER_SCORE_COUNT_URL = "http://api.news.example/Interface/RegisterUserScoreAPI.ashx?action=GetTaskNumByUserGUID";
    String USER_SCORE_COUNT_MESSAGE = "com.belretro.mynews.setting.USERSCORECOUNT.message";
    int USER_SCORE_COUNT = 25;
    String USER_THERAD_LOGIN_URL = "http://api.news.example/interface/RegisterAPI.ashx?action=InsertThirdRegister";
    String USER_THREAD_LOGIN_MESSAGE = "com.belretro.mynews.setting.USERTHREADMESSAGE.message";
    int USER_THREAD_LOGIN_API = 27;

    /**
     * 用户动作API
     */
    int USER_ACTION = 200;
    /**
     * 用户活动列表API
     */
    String ACTIVE_LIST_URL = "http://api.news.example/Interface/ActiveAPI.ashx?action=GetActiveListShangla";
    String ACTIVE_LIST_MESSAGE = "com.belretro.mynews.active.list.message";
    int ACTIVE_LIST_API = 100;
    /**
     * 三方登录用户GUID逻辑
     */
    int GET_TOKEN_API = 500;
    /**
     * The token and visit codes run without gaps from 500 to 506.
     */
    int LOGIN_TOKEN_API = 501;

    int APP_VISIT_API = 502;
    int REPORT_VISIT_API = 503;
    int MANUSCRIPT_VISIT_API = 504;
    int SECTION_VISIT_API = 505;
    int BROKE_VISIT_API = 506;

    /**
     * 用户信息
     */
    int USER_REGIST_API = 4;
    /**
     * The account codes 4, 6, 7 and 8 leave 5 free for USER_CENTER_API, declared above.
     */
    String USER_REGIST_MESSAGE = "com.belretro.mynews.setting.RegisterActivity.message";

    int USER_MODIFY_API = 6;
    String USER_MODIFY_MESSAGE = "com.belretro.mynews.setting.UserModify.message";

    int USER_LOGIN_API = 7;
    String USER_LOGIN_URL = "http://api.news.example/Interface/RegisterUserLoginAPI.ashx?action=RegisterUserLoginFunction";
    String USER_LOGIN_MESSAGE = "com.belretro.mynews.setting.UserLogin.message";

    int USER_MODIFY_PWD_API = 8;
    String USER_MODIFY_PWD_URL = "http://api.news.example/Interface/RegisterUserupdateAPI.ashx?action=RegisterUserUpdatePSW";
    String USER_MODIFY_PWD_MESSAGE = "com.belretro.mynews.setting.UserModifyPwd.message";

    /**
     * USER_SUGRESS_URL has no message string or code next to it, and USER_GROUPS is a dotted
     * string in the same form as the message strings.
     */
    String USER_SUGRESS_URL = "http://api.news.example/Interface/RegisterFeedBackAPI.ashx?action=InsertUserFeedBack";
    String USER_GROUPS = "com.belretro.mynews.service.UserReadTimeService";

    /**
     * 阅读时长
     */
    int YUE_LI = 305;

    int IS_JOURNALISTINFO_API = 998;
}
