/*
 * ORMLite entity for one ad. Every column is a String field with a getter and setter, and ID is
 * the primary key, so one ID maps to at most one stored row. Because ShowOrder is a String,
 * ordering on that column compares text, so "10" comes before "9". The class is Serializable with
 * a fixed serialVersionUID.
 */
package com.belretro.mynews.ad;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 广告：图片、标题与点击去向（LinkTo 为 "1" 时 LinkUrl 是 "资源类型,文章ID"，否则打开 ChID 栏目）。
 * 字段名即服务器 JSON 的键名，也是 ORMLite 的列名。
 */
@DatabaseTable(tableName = "ADModel")
public class ADModel implements Serializable {

	/**
	 * Kept fixed, so serialized instances stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 广告ID */
	@DatabaseField(id = true)
	private String ID;

	/** 广告标题 */
	@DatabaseField
	private String ADName;

	/** 图片地址 */
	@DatabaseField
	private String ImgUrl;

	/** 点击去向 */
	@DatabaseField
	private String LinkTo;

	/** 链接 */
	@DatabaseField
	private String LinkUrl;

	/** 所属栏目ID */
	@DatabaseField
	private String ChID;

	/** 广告类型ID */
	@DatabaseField
	private String ADTypeID;

	/** 排序 */
	@DatabaseField
	private String ShowOrder;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getADName() {
		return ADName;
	}

	public void setADName(String ADName) {
		this.ADName = ADName;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String ImgUrl) {
		this.ImgUrl = ImgUrl;
	}

	public String getLinkTo() {
		return LinkTo;
	}

	public void setLinkTo(String LinkTo) {
		this.LinkTo = LinkTo;
	}

	public String getLinkUrl() {
		return LinkUrl;
	}

	public void setLinkUrl(String LinkUrl) {
		this.LinkUrl = LinkUrl;
	}

	public String getChID() {
		return ChID;
	}

	public void setChID(String ChID) {
		this.ChID = ChID;
	}

	public String getADTypeID() {
		return ADTypeID;
	}

	public void setADTypeID(String ADTypeID) {
		this.ADTypeID = ADTypeID;
	}

	public String getShowOrder() {
		return ShowOrder;
	}

	public void setShowOrder(String ShowOrder) {
		this.ShowOrder = ShowOrder;
	}
}
