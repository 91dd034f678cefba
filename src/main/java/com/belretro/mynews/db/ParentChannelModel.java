/*
 * Data holder for one channel row, filled from server JSON and stored by ORMLite. ChannelModel,
 * UserChannelModel and SubcribeModel extend it without new fields, so each of them gets its own
 * table with exactly these columns. Every flag and number is kept as text, so checks are exact
 * string comparisons.
 */
package com.belretro.mynews.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 频道（栏目）：频道列表接口返回的一行，也是标题栏的一个标签。
 * 字段名即服务器 JSON 的键名，也是 ORMLite 的列名。
 */
@DatabaseTable(tableName = "ParentChannelModel")
public class ParentChannelModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 频道ID */
	@DatabaseField(id = true)
	private String ID;

	/** 频道名 */
	@DatabaseField
	private String ChannelName;

	/** 图标 */
	@DatabaseField
	private String ImageUrl;

	/** 是否广告频道 */
	@DatabaseField
	private String IsAd;

	/** 排序 */
	@DatabaseField
	private String ShowOrder;

	/** HTML 频道的地址 */
	@DatabaseField
	private String ChannelUrl;

	/** "True" 表示可显示 */
	@DatabaseField
	private String IsDel;

	/** "true" 表示已订阅 */
	@DatabaseField
	private String IsDingYue;

	/** "True" 表示网页频道 */
	@DatabaseField
	private String IsHtml;

	/** "True" 表示有子频道 */
	@DatabaseField
	private String HadChild;

	/** 上级频道ID */
	@DatabaseField
	private String ParentID;

	/**
	 * ID is the primary key within each table; the same channel may appear once in each subclass
	 * table.
	 */
	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getChannelName() {
		return ChannelName;
	}

	public void setChannelName(String ChannelName) {
		this.ChannelName = ChannelName;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String ImageUrl) {
		this.ImageUrl = ImageUrl;
	}

	public String getIsAd() {
		return IsAd;
	}

	public void setIsAd(String IsAd) {
		this.IsAd = IsAd;
	}

	/**
	 * Text, not a number: sorting by this string puts "10" before "2", so parse it first to order
	 * channels numerically.
	 */
	public String getShowOrder() {
		return ShowOrder;
	}

	public void setShowOrder(String ShowOrder) {
		this.ShowOrder = ShowOrder;
	}

	public String getChannelUrl() {
		return ChannelUrl;
	}

	public void setChannelUrl(String ChannelUrl) {
		this.ChannelUrl = ChannelUrl;
	}

	public String getIsDel() {
		return IsDel;
	}

	public void setIsDel(String IsDel) {
		this.IsDel = IsDel;
	}

	public String getIsDingYue() {
		return IsDingYue;
	}

	public void setIsDingYue(String IsDingYue) {
		this.IsDingYue = IsDingYue;
	}

	public String getIsHtml() {
		return IsHtml;
	}

	public void setIsHtml(String IsHtml) {
		this.IsHtml = IsHtml;
	}

	public String getHadChild() {
		return HadChild;
	}

	public void setHadChild(String HadChild) {
		this.HadChild = HadChild;
	}

	/**
	 * Links a ChannelModel row to its parent's ID; nothing here checks that the parent exists.
	 */
	public String getParentID() {
		return ParentID;
	}

	public void setParentID(String ParentID) {
		this.ParentID = ParentID;
	}
}
