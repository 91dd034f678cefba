/*
 * Data holder for one news item, read from server JSON and cached by ORMLite under its ID. The
 * photo array is not a column, and Comparable lets a list of items be sorted newest first. All
 * values stay as text, so read counts and dates are never parsed here.
 */
package com.belretro.mynews.db.news;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 新闻列表的一行；按发布时间从新到旧排序。
 * 字段名即服务器 JSON 的键名，也是 ORMLite 的列名。
 */
@DatabaseTable(tableName = "NewsListModel")
public class NewsListModel implements Serializable, Comparable<NewsListModel> {

	private static final long serialVersionUID = 1L;

	/** 新闻ID */
	@DatabaseField(id = true)
	private String ID;

	/** 文章GUID */
	@DatabaseField
	private String GUID;

	/** 图片组ID（对应 NewsPhotoModel.RID） */
	@DatabaseField
	private String RPID;

	/** 栏目ID */
	@DatabaseField
	private String ChID;

	/** 标题 */
	@DatabaseField
	private String Title;

	/** 摘要 */
	@DatabaseField
	private String Summary;

	/** 正文（详情接口才有） */
	@DatabaseField
	private String Content;

	/** 标题图 */
	@DatabaseField
	private String ImgUrl;

	/** 资源类型 */
	@DatabaseField
	private String ResourceType;

	/** 发布时间 */
	@DatabaseField
	private String AddDate;

	/** 外链 */
	@DatabaseField
	private String LinkUrl;

	/** 阅读数 */
	@DatabaseField
	private String ReadNum;

	/** 视频地址 */
	@DatabaseField
	private String VideoUrl;

	/** 图片组（不入库，按 RPID 从 NewsPhotoModel 表读出） */
	private NewsPhotoModel[] Photos;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getGUID() {
		return GUID;
	}

	public void setGUID(String GUID) {
		this.GUID = GUID;
	}

	/**
	 * Matches NewsPhotoModel.RID; an item's pictures are the photo rows carrying this value,
	 * handed over through setPhotos.
	 */
	public String getRPID() {
		return RPID;
	}

	public void setRPID(String RPID) {
		this.RPID = RPID;
	}

	public String getChID() {
		return ChID;
	}

	public void setChID(String ChID) {
		this.ChID = ChID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String Summary) {
		this.Summary = Summary;
	}

	/**
	 * Has no setter, so Content is filled only by code that writes the field directly, such as the
	 * JSON parser or ORMLite.
	 */
	public String getContent() {
		return Content;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String ImgUrl) {
		this.ImgUrl = ImgUrl;
	}

	public String getResourceType() {
		return ResourceType;
	}

	public void setResourceType(String ResourceType) {
		this.ResourceType = ResourceType;
	}

	public String getAddDate() {
		return AddDate;
	}

	public void setAddDate(String AddDate) {
		this.AddDate = AddDate;
	}

	public String getLinkUrl() {
		return LinkUrl;
	}

	public void setLinkUrl(String LinkUrl) {
		this.LinkUrl = LinkUrl;
	}

	public String getReadNum() {
		return ReadNum;
	}

	public void setReadNum(String ReadNum) {
		this.ReadNum = ReadNum;
	}

	public String getVideoUrl() {
		return VideoUrl;
	}

	public void setVideoUrl(String VideoUrl) {
		this.VideoUrl = VideoUrl;
	}

	/**
	 * Not a column, so rows read from the table have null here until setPhotos is called; the
	 * array is still serialized with the object.
	 */
	public NewsPhotoModel[] getPhotos() {
		return Photos;
	}

	public void setPhotos(NewsPhotoModel[] Photos) {
		this.Photos = Photos;
	}

	/** 新的在前：按发布时间（yyyy-MM-dd HH:mm:ss）倒序 */
	@Override
	public int compareTo(NewsListModel another) {
		// Comparing the other item's date against this one reverses the natural order: if this
		// AddDate is earlier, the result is positive and this item sorts later. A null AddDate
		// becomes the text "null", whose first letter is above every digit, so such items sort
		// first.
		return String.valueOf(another.AddDate).compareTo(String.valueOf(AddDate));
	}
}
