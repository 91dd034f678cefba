/*
 * Constants for goods, orders, comments, contact addresses, areas and comparison requests, grouped
 * in threes: an int request code, a server URL whose action query parameter picks the operation,
 * and a message string. Each triple matches the api, url and message parameters of
 * MyBaseActivity.requestData. That method puts the code under the intent extra "api" and the URL
 * under "url", and it uses the message string itself as the extra key for the caller's Messenger.
 * The started service must therefore read the Messenger with the same message constant the caller
 * passed in.
 */
package com.belretro.mynews.base;

public interface GoodsAPI extends API{
	//商品列表页获取网络数据API接口
	public static final int GOODS_GOODSLIST_API = 101;
	/**
	 * GOODS_GOODSLIST_API above uses 101, the same value as INDEX_NEWS_LIST_API in IndexAPI, so a
	 * receiver that branches on the "api" extra sees one number for both requests.
	 */
	public static final String API_GOODS_GOODSINDEX_URL = "http://news-portal.example/interface/GoodsIndexAPI.ashx?action=GetGoodsIndexList";
	public static final String GOODS_GOODSLIST_MESSAGE = "com.belretro.mynews.goods.goodslist.message";
	//商品详情页获取网絡数据API接口
	public static final int GOODS_GOODSDETAIL_API = 102;
	/**
	 * Like the other URLs here, it carries only the action parameter. requestData copies whatever
	 * string it is given into the "url" extra, so item-specific parameters are not part of these
	 * constants.
	 */
	public static final String API_GOODS_GOODSDETAIL_URL = "http://news-portal.example/interface/GoodsIndexAPI.ashx?action=GetGoodsDetail";
	public static final String GOODS_GOODSDETAIL_MESSAGE = "com.belretro.mynews.goods.goodsdetail.message";
	//提交已选商品订单API接口
	public static final int GOODS_GOODSORDER_INSERT_API = 103;
	public static final String API_GOODS_GOODSORER_INSERT_URL = "http://news-portal.example/interface/GoodsOrdersAPI.ashx?action=InsertOrders";
	public static final String GOODS_GOODSORDER_INSERT_MESSAGE = "com.belretro.mynews.goods.goodssubmit.message";
	//获取商品分类网络数据API接口
	public static final int GOODS_GOODSTYPE_API = 104;
	public static final String API_GOODS_GOODSTYPE_URL = "http://news-portal.example/interface/GoodsTypeAPI.ashx?action=GetGoodsTypeList";
	public static final String GOODS_GOODSTYPE_MESSAGE = "com.belretro.mynews.goods.goodstype.message";
	//获取用户已的定订单列表API接口
	public static final int GOODS_GOODSORDERS_API = 105 ;
	public static final String API_GOODS_GOODSORDERS_URL = "http://news-portal.example/interface/GoodsOrdersAPI.ashx?action=GetGoodsOrdersListByUserGUID";
	public static final String GOODS_GOODSORDERS_MESSAGE = "com.belretro.mynews.goods.goodsorders.message";
	//获取商品评论列表数据API接口
	public static final int GOODS_GOODSCOMMLIST_API = 106 ;
	public static final String API_GOODS_GOODSCOMMLIST_URL = "http://news-portal.example/interface/GoodsCommentAPI.ashx?action=GetGoodsCommentList";
	public static final String GOODS_GOODSCOMMLIST_MESSAGE = "com.belretro.mynews.goods.goodscommlist.message";
	//删除商品订单API接口
	public static final int GOODS_GOODSORDERDEL_API = 107 ;
	public static final String API_GOODS_GOODSORDERDEL_URL = "http://news-portal.example/interface/GoodsOrdersAPI.ashx?action=DelOrders";
	/**
	 * Holds the same string as GOODS_GOODSORDER_INSERT_MESSAGE, so order insert and order delete
	 * requests hand over their Messenger under one extra key.
	 */
	public static final String GOODS_GOODSORDERDEL_MESSAGE = "com.belretro.mynews.goods.goodssubmit.message";
	//商品评论提交API接口
	public static final int GOODS_GOODSCOMM_INSERT__API = 108 ;
	public static final String GOODS_GOODSCOMM_INSERT_MESSAGE = "com.belretro.mynews.goods.goodscomm_insert.message";
	public static final String API_GOODS_GOODSCOMM_INSERT_URL = "http://news-portal.example/interface/GoodsCommentAPI.ashx?action=InsertGoodsComment";
	//获取该类型下面的商品列表数据
	public static final int GOODS_GOODSTYEP_GOODSLIST__API = 109 ;
	public static final String GOODS_GOODSTYEP_GOODSLIST_MESSAGE = "com.belretro.mynews.goods.goodstype_goodslist.message";
	public static final String API_GOODS_GOODSTYEP_GOODSLIST_URL = "http://news-portal.example/interface/GoodsListAPI.ashx?action=GetGoodsList";
	//搜索商品列表
	public static final int GOODS_SEARCH_GOODSLIST__API = 110 ;
	public static final String GOODS_SEARCH_GOODSLIST_MESSAGE = "com.belretro.mynews.goods.search_goodslist.message";
	public static final String API_GOODS_SEARCH_GOODSLIST_URL = "http://news-portal.example/interface/GoodsSearchAPI.ashx?action=GetGoodsListBySearch";
	//获取联系人地址列表
	public static final int GOODS_CONTACTS_ADDRESS__API = 111 ;
	public static final String GOODS_CONTACTS_ADDRESS_MESSAGE = "com.belretro.mynews.goods.contacts_address.message";
	public static final String API_GOODS_CONTACTSADDRESS_URL = "http://news-portal.example/Interface/RegisterUserContactsAPI.ashx?action=GetContactsDataByUserGUID";
	//删除联系地址
	public static final int GOODS_DEL_CONTACTSADDRESS__API = 112 ;
	public static final String GOODS_DEL_CONTACTSADDRESS_MESSAGE = "com.belretro.mynews.goods.del_contacts_address.message";
	public static final String API_GOODS_DELCONTACTSADDRESS_URL = "http://news-portal.example/Interface/RegisterUserContactsAPI.ashx?action=DelContactsData";
	//设置为默认地址
	public static final int GOODS_DEFAULT_CONTACTSADDRESS__API = 113 ;
	public static final String GOODS_DEFAULT_CONTACTSADDRESS_MESSAGE = "com.belretro.mynews.goods.default_contacts_address.message";
	public static final String API_GOODS_DEFAULT_CONTACTSADDRESS_URL = "http://news-portal.example/Interface/RegisterUserContactsAPI.ashx?action=UpdateContactsDefaultData";
	//添加联系人地址
	public static final int GOODS_ADD_CONTACTSADDRESS__API = 114 ;
	public static final String GOODS_ADD_CONTACTSADDRESS_MESSAGE = "com.belretro.mynews.goods.add_contacts_address.message";
	public static final String API_GOODS_ADD_CONTACTSADDRESS_URL = "http://news-portal.example/Interface/RegisterUserContactsAPI.ashx?action=InsertUserContacts";
	//更新联系人地址
	public static final int GOODS_UPDATE_CONTACTSADDRESS__API = 115 ;
	public static final String GOODS_UPDATE_CONTACTSADDRESS_MESSAGE = "com.belretro.mynews.goods.update_contacts_address.message";
	public static final String API_GOODS_UPDATE_CONTACTSADDRESS_URL = "http://news-portal.example/Interface/RegisterUserContactsAPI.ashx?action=UpdateContactsData";

	/**
	 * The comparison, city-area, local-goods, comment and paging groups below use codes 409, 210,
	 * 410, 408 and 411 instead of continuing the 1xx series; the goods index paging group uses
	 * 116.
	 */
	public static final int GOODSTYPE_COMPARE_API = 409;
	public static final String GOODSTYPE_COMPARE_API_URL = "http://news-portal.example/interface/CompareAPI.ashx?action=CompareChannelData";
	public static final String GOODSTYPE_COMPARE_MESSAGE = "com.belretro.mynews.goodstype.compare.message";
	
	//按城市名获取市区列表请求
	public static final int GOODS_CITY_AREA__API = 210;
	public static final String API_GOODS_CITY_AREA_URL = "http://news-portal.example/interface/AreaAPI.ashx?action=GetAreaListByCityName";
	/**
	 * The message key sits under baoliao rather than goods, so a receiver for this request must
	 * match exactly this string.
	 */
	public static final String GOODS_CITY_AREA_MESSAGE = "com.belretro.mynews.baoliao.goodstop_baoliao.message";
	
	//当地好物列表请求
	public static final int GOODSMORE_GOODSINDEX_API = 410;
	public static final String API_GOODSMORE_GOODSINDEX_URL = "http://news-portal.example/interface/GoodsIndexAPI.ashx?action=GetGoodsIndexListForAllGoodsByAreaAndShowOrders";
	public static final String GOODSMORE_GOODSINDEX_MESSAGE = "com.belretro.mynews.goodsmore.goodsindex.message";
	//商品详情评论API接口
	public static final int GOODS_COMMENT_API = 408 ;
	public static final String GOODS_COMMENT_URL = "http://news-portal.example/interface/GoodsCommentAPI.ashx?action=GetGoodsCommentListShangla";
	public static final String GOODS_COMMENT_MESSAGE = "com.belretro.mynews.goods.comment.message";
	
	//當地好物上拉集合請求
	public static final int GOODS_GOODSINDEX_API = 116 ;
	/**
	 * The URL in this group is named API_GOODSMORE_GOODSINDEX_UP_URL, while the 411 group below
	 * holds API_GOODS_GOODSLIST_UP_URL; pair each with its request by the action value in the URL,
	 * not by the constant name.
	 */
	public static final String GOODS_GOODSINDEX_MESSAGE = "com.belretro.mynews.goods.goodsindex.message";
	public static final String API_GOODSMORE_GOODSINDEX_UP_URL = "http://news-portal.example/interface/GoodsIndexAPI.ashx?action=GetGoodsIndexListShangLaForAllGoodsByAreaAndShowOrders";
	
	//商品及當地好物上拉集合請求
	public static final int GOODSMORE_GOODSINDEX_UP_API = 411 ;
	public static final String GOODSMORE_GOODSINDEX_UP_MESSAGE = "com.belretro.mynews.goodsmore.goodsindex_up.message";
	public static final String API_GOODS_GOODSLIST_UP_URL = "http://news-portal.example/interface/GoodsIndexAPI.ashx?action=GetGoodsIndexListShangLa";
	
	//商品集合子类上拉加载API接口
	public static final String API_GOODS_GOODSTYEP_GOODSLIST_UP_URL = "http://news-portal.example/interface/GoodsListAPI.ashx?action=GetGoodsListShangla";
	
	//商品及当地好物下拉加载API接口
	public static final String API_GOODS_GOODSLIST_DOWN_URL = "http://news-portal.example/interface/GoodsIndexAPI.ashx?action=GetGoodsIndexList";
	
}
