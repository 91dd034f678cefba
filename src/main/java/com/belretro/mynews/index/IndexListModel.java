package com.belretro.mynews.index;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * No field sets columnName, so ORMLite names each column after its Java field, capitals included;
 * renaming a field such as CSSType changes the column it reads and writes.
 */
@DatabaseTable(tableName="IndexListModel")
public class IndexListModel implements Serializable{

	//首页 的新闻格式 
	public final static int  NEWS_STYLE_1 = 1;
	/**
	 * Codes 1 to 9 go to NEWS_STYLE_1, PICUTRE_STYLE_1 and _3, AD_STYLE_1, GOODS_STYLE_1 and _5,
	 * VIDEO_STYLE_1 and _3 and MATERIAL_STYLE_1, and every other style takes 10 to 30. A code's
	 * size therefore says nothing about its group, so compare against the named constants rather
	 * than ranges.
	 */
	public final static int  NEWS_STYLE_2 = 10;
	public final static int  NEWS_STYLE_3 = 11;
	public final static int  NEWS_STYLE_4 = 12;

	//首页 的图片格式
	public final static int  PICUTRE_STYLE_1 = 2;
	/**
	 * PICUTRE_STYLE_2 is 13 while PICUTRE_STYLE_3 is 3, so suffix order and numeric order differ
	 * within this group too.
	 */
	public final static int  PICUTRE_STYLE_2 = 13;
	public final static int  PICUTRE_STYLE_3 = 3;
	public final static int  PICUTRE_STYLE_4 = 14;

	//首页 的广告格式
	public final static int  AD_STYLE_1 = 4;
	public final static int  AD_STYLE_2 = 15;
	public final static int  AD_STYLE_3 = 16;
	public final static int  AD_STYLE_4 = 17;

	//首页 商品格式
	public final static int  GOODS_STYLE_1 = 5;
	/**
	 * Styles 1 and 5 take 5 and 6, and the other eight goods styles take 18 to 25 in suffix order,
	 * for example GOODS_STYLE_6 = 21.
	 */
	public final static int  GOODS_STYLE_2 = 18;
	public final static int  GOODS_STYLE_3 = 19;
	public final static int  GOODS_STYLE_4 = 20;
	public final static int  GOODS_STYLE_5 = 6;
	public final static int  GOODS_STYLE_6 = 21;
	public final static int  GOODS_STYLE_7 = 22;
	public final static int  GOODS_STYLE_8 = 23;
	public final static int  GOODS_STYLE_9 = 24;
	public final static int  GOODS_STYLE_10 = 25;
	// 视频
	public final static int  VIDEO_STYLE_1 = 7;
	/**
	 * Video styles 1 and 3 have 7 and 8, and styles 2 and 4 have 26 and 27.
	 */
	public final static int  VIDEO_STYLE_2 = 26;
	public final static int  VIDEO_STYLE_3 = 8;
	public final static int  VIDEO_STYLE_4 = 27;
	
	/**
	 * Both activity styles sit at 28 and 29, so neither has a code below 10.
	 */
	public final static int  ACTIVE_STYLE_1 = 28;
	public final static int  ACTIVE_STYLE_2 = 29;
	
	/*
	 * 素材页面
	 */
	public final static int  MATERIAL_STYLE_1 = 9;
	/**
	 * 30 is the highest layout code defined here.
	 */
	public final static int  MATERIAL_STYLE_2 = 30;
	
	
	
	/**
	 * The column default is one space, not an empty string. A row that takes this default reads
	 * back as " ", so a blank check on any of these fields needs trim() as well as a null check.
	 */
	@DatabaseField(defaultValue = " ")
    private String ActiveID;
	@DatabaseField(defaultValue = " ")
    private String RevelationID;
	/**
	 * Counts such as RevelationCommentCount and NewsCommentNum are stored as text, so callers must
	 * parse them and cope with the one-space default.
	 */
	@DatabaseField(defaultValue = " ")
    private String RevelationCommentCount;
	@DatabaseField(defaultValue = " ")
    private String UserName;
	@DatabaseField(defaultValue = " ")
    private String UserIcon;
	@DatabaseField(defaultValue = " ")
    private String VideoUrl;
	@DatabaseField(defaultValue = " ")
    private String PicUrl;
	@DatabaseField(defaultValue = " ")
    private String Pictures;
	@DatabaseField(defaultValue = " ")
    private String RPID;
	@DatabaseField(defaultValue = " ")
    private String MediaChGUID;
	@DatabaseField(defaultValue = " ")
    private String MediaGUID;
	@DatabaseField(defaultValue = " ")
    private String MediaSmallPicUrl;
	@DatabaseField(defaultValue = " ")
    private String CSSType;

	@DatabaseField(defaultValue = " ")
    private String ResourceUrl;
	@DatabaseField(defaultValue = " ")
    private String PicUrlNative;
	@DatabaseField(defaultValue = " ")
    private String RevelationContent;
	@DatabaseField(defaultValue = " ")
    private String UserNickName;
	@DatabaseField(defaultValue = " ")
    private String VideoImageUrl;
	
	@DatabaseField(defaultValue = " ")
    private String LinkToUrl;
	@DatabaseField(defaultValue = " ")
    private String ResourceFlag;
	/**
	 * ORMLite fills genID when a row is created and uses it as the primary key. It has no
	 * accessor, and ID is an ordinary text column, not the key.
	 */
	@DatabaseField(generatedId = true)
    private int genID;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	/**
	 * ID, ActiveUrl, LinkTo, BannerPicUrl and the block from ResourceGUID to SellPrice are
	 * declared after their accessors, yet each is mapped to a column like the others.
	 */
	@DatabaseField(defaultValue = " ")
    private String ID;
    
    
    
	public String getLinkToUrl() {
		return LinkToUrl;
	}

	public void setLinkToUrl(String linkToUrl) {
		LinkToUrl = linkToUrl;
	}

	public String getResourceFlag() {
		return ResourceFlag;
	}

	public void setResourceFlag(String resourceFlag) {
		ResourceFlag = resourceFlag;
	}

	public String getActiveUrl() {
		return ActiveUrl;
	}

	public void setActiveUrl(String activeUrl) {
		ActiveUrl = activeUrl;
	}

	@DatabaseField(defaultValue = " ")
    private String ActiveUrl;

    
    public String getResourceUrl() {
		return ResourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		ResourceUrl = resourceUrl;
	}

	public String getPicUrlNative() {
		return PicUrlNative;
	}

	public void setPicUrlNative(String picUrlNative) {
		PicUrlNative = picUrlNative;
	}

	public String getRevelationContent() {
		return RevelationContent;
	}

	public void setRevelationContent(String revelationContent) {
		RevelationContent = revelationContent;
	}

	public String getUserNickName() {
		return UserNickName;
	}

	public void setUserNickName(String userNickName) {
		UserNickName = userNickName;
	}

	public String getVideoImageUrl() {
		return VideoImageUrl;
	}

	public void setVideoImageUrl(String videoImageUrl) {
		VideoImageUrl = videoImageUrl;
	}

	@DatabaseField(defaultValue = " ")
	private String RPNum;

    /**
     * CreateTime is a String, not a date type, so the stored text comes back unchanged and any
     * ordering on it compares text.
     */
    @DatabaseField(defaultValue = " ")
    private String CreateTime;

    @DatabaseField(defaultValue = " ")
    private String AppIndexTitle;

    @DatabaseField(defaultValue = " ")
    private String AppIndexSummary;

    @DatabaseField(defaultValue = " ")
    private String ModuleID;

    
    public String getRPNum() {
		return RPNum;
	}

	public void setRPNum(String rPNum) {
		RPNum = rPNum;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getAppIndexTitle() {
		return AppIndexTitle;
	}

	public void setAppIndexTitle(String appIndexTitle) {
		AppIndexTitle = appIndexTitle;
	}

	public String getAppIndexSummary() {
		return AppIndexSummary;
	}

	public void setAppIndexSummary(String appIndexSummary) {
		AppIndexSummary = appIndexSummary;
	}

	public String getModuleID() {
		return ModuleID;
	}

	public void setModuleID(String moduleID) {
		ModuleID = moduleID;
	}

	public String getCSSType() {
		return CSSType;
	}

	public void setCSSType(String cSSType) {
		CSSType = cSSType;
	}

	public String getLinkTo() {
		return LinkTo;
	}

	public void setLinkTo(String linkTo) {
		LinkTo = linkTo;
	}

	public String getBannerPicUrl() {
		return BannerPicUrl;
	}

	public void setBannerPicUrl(String bannerPicUrl) {
		BannerPicUrl = bannerPicUrl;
	}

	@DatabaseField(defaultValue = " ")
    private String LinkTo;

    @DatabaseField(defaultValue = " ")
    private String BannerPicUrl;

    public String getNewsChID() {
		return NewsChID;
	}

	public void setNewsChID(String newsChID) {
		NewsChID = newsChID;
	}

	public String getResourceGUID() {
		return ResourceGUID;
	}

	public void setResourceGUID(String resourceGUID) {
		ResourceGUID = resourceGUID;
	}

	public String getResourceType() {
		return ResourceType;
	}

	public void setResourceType(String resourceType) {
		ResourceType = resourceType;
	}

	public String getSmallPicUrl() {
		return SmallPicUrl;
	}

	public void setSmallPicUrl(String smallPicUrl) {
		SmallPicUrl = smallPicUrl;
	}

	public String getNewsCommentNum() {
		return NewsCommentNum;
	}

	public void setNewsCommentNum(String newsCommentNum) {
		NewsCommentNum = newsCommentNum;
	}

	public String getGoodsChID() {
		return GoodsChID;
	}

	public void setGoodsChID(String goodsChID) {
		GoodsChID = goodsChID;
	}

	public String getGoodsID() {
		return GoodsID;
	}

	public void setGoodsID(String goodsID) {
		GoodsID = goodsID;
	}

	public String getGoodsFakePrice() {
		return GoodsFakePrice;
	}

	public void setGoodsFakePrice(String goodsFakePrice) {
		GoodsFakePrice = goodsFakePrice;
	}

	public String getSellPrice() {
		return SellPrice;
	}

	public void setSellPrice(String sellPrice) {
		SellPrice = sellPrice;
	}
    
    @DatabaseField(defaultValue = " ")
    private String ResourceGUID;

    @DatabaseField(defaultValue = " ")
    private String NewsChID;

    @DatabaseField(defaultValue = " ")
    private String ResourceType;

    @DatabaseField(defaultValue = " ")
    private String SmallPicUrl;

    @DatabaseField(defaultValue = " ")
    private String NewsCommentNum;
    
    @DatabaseField(defaultValue = " ")
    private String GoodsID;

    @DatabaseField(defaultValue = " ")
    private String GoodsChID;

    /**
     * GoodsFakePrice and SellPrice are Strings, so price arithmetic needs parsing first and must
     * handle " " from the column default.
     */
    @DatabaseField(defaultValue = " ")
    private String GoodsFakePrice;

    
    
	@DatabaseField(defaultValue = " ")
    private String SellPrice;

    
    
    
    

	public String getMediaChGUID() {
		return MediaChGUID;
	}

	public void setMediaChGUID(String mediaChGUID) {
		MediaChGUID = mediaChGUID;
	}

	public String getMediaGUID() {
		return MediaGUID;
	}

	public void setMediaGUID(String mediaGUID) {
		MediaGUID = mediaGUID;
	}

	public String getMediaSmallPicUrl() {
		return MediaSmallPicUrl;
	}

	public void setMediaSmallPicUrl(String mediaSmallPicUrl) {
		MediaSmallPicUrl = mediaSmallPicUrl;
	}

	public String getActiveID() {
		return ActiveID;
	}

	public void setActiveID(String activeID) {
		ActiveID = activeID;
	}

	public String getRevelationID() {
		return RevelationID;
	}

	public void setRevelationID(String revelationID) {
		RevelationID = revelationID;
	}

	public String getRevelationCommentCount() {
		return RevelationCommentCount;
	}

	public void setRevelationCommentCount(String revelationCommentCount) {
		RevelationCommentCount = revelationCommentCount;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserIcon() {
		return UserIcon;
	}

	public void setUserIcon(String userIcon) {
		UserIcon = userIcon;
	}

	public String getVideoUrl() {
		return VideoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public String getPictures() {
		return Pictures;
	}

	public void setPictures(String pictures) {
		Pictures = pictures;
	}

	public String getRPID() {
		return RPID;
	}

	public void setRPID(String rPID) {
		RPID = rPID;
	}

	public final static int STYLE_COUNT = 12;

    /**
     * This public finalize override has an empty body, so finalizing an instance does no work.
     */
    @Override
    public void finalize() throws Throwable {

    }

}
