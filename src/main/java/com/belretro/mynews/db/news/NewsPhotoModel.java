/*
 * Data holder for one picture in a news photo group, read from server JSON and stored by ORMLite
 * under its own ID, so the same picture stays one row even if it arrives twice.
 */
package com.belretro.mynews.db.news;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 新闻的一张图片（图片组 RID）。
 * 字段名即服务器 JSON 的键名，也是 ORMLite 的列名。
 */
@DatabaseTable(tableName = "NewsPhotoModel")
public class NewsPhotoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 图片ID */
	@DatabaseField(id = true)
	private String ID;

	/** 所属图片组ID */
	@DatabaseField
	private String RID;

	/** 图片地址 */
	@DatabaseField
	private String ImgUrl;

	/** 说明 */
	@DatabaseField
	private String Title;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	/**
	 * Grouping key: a news item's pictures are the rows whose RID equals its RPID.
	 */
	public String getRID() {
		return RID;
	}

	public void setRID(String RID) {
		this.RID = RID;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String ImgUrl) {
		this.ImgUrl = ImgUrl;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}
}
