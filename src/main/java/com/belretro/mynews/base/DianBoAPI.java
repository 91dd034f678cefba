/*
 * Constants pairing Messenger extra keys with numeric api codes for program, comment and bus-line
 * collection requests, plus one fixed endpoint URL. As interface fields they are implicitly public
 * static final and shared by every implementing class.
 */
package com.belretro.mynews.base;

public interface DianBoAPI extends API {
	
	public static final String VIDEO_LIST_MESSENGER = "com.belretro.mynews.dianbo.video.messeger";// 获取视频列表
	public static final String TUIJIAN_PROGRAM_MESSENGER="com.belretro.mynews.dianbo.tuijian.messeger";//获取推荐节目
	public static final String DIANBO_ALL_COMMENT_MESSENGER = "com.belretro.mynews.dianbo.ALLCOMMENT.message";//获取点播所有专栏的评论
	public static final String INSERT_REPLAY_MESSENGER = "com.belretro.mynews.dianbo.REPLAY.message";//回复评论
	public static final String INSERT_COMMENT_MESSENGER = "com.belretro.mynews.dianbo.COMMENT.message";//发表对某专栏评论
    public static final String DIANBO_GET_ALL_MESSEGER = "com.belretro.mynews.dianbo.allchannel.messeger";
	
	/**
	 * The id=1 query value is fixed in the constant, so a request for another id needs its own
	 * URL.
	 */
	public static final String DIANBO_ALL_URL = "http://news.example/Interface/VodAPI.ashx?action=GetProgramContent&id=1";
	
	/**
	 * Codes 101–110 continue after ConvenienceAPI's 100 without overlap.
	 */
	public static final int GET_DIANBO_ALL = 101;
	public static final int GET_TUIJIAN_PROGRAM = 102;
	public static final int GET_VIDEO_LIST = 103;
	/**
	 * 104 is also the code BaseFragmentActivity.send_user_pinglun sends to UserCenterHttpService,
	 * so the target service decides its meaning.
	 */
	public static final int GET_DIANBO_ALL_COMMENT = 104;
	public static final int INSERT_REPLAY = 105;
	public static final int INSERT_COMMENT = 106;
		
	public static final String DELETE_BUSLINE_MESSAGE = "com.belretro.mynews.bus.DELETEBUSLINE.message";//删除收藏
	public static final String GET_BUSLINE_MESSAGE = "com.belretro.mynews.bus.GETBUSLINE.message";//获取收藏
	public static final String SEND_BUSLINE_MESSAGE = "com.belretro.mynews.bus.SENDBUS.message";//添加收藏
	public static final String IS_COLLECTION__BUSLINE_MESSAGE="com.belretro.mynews.bus.ISCOLLECTION.message";//是否收藏
	
	public static final int DELETE_BUSCOLLECTION = 108;
	public static final int GET_BUSCOLLECTION = 109;
	/**
	 * 107 is declared after 108 and 109, but the four collection codes still form the contiguous
	 * range 107–110.
	 */
	public static final int SEND_BUSCOLLECTION = 107;
	public static final int IS_COLLECTION_BUSCOLLECTION=110;//是否收藏
}
