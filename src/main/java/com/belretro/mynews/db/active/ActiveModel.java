/*
 * Data holder for one promotion entry, read from server JSON and stored in ORMLite keyed by ID.
 * Like the other models here, every field is a String and the accessors only copy references.
 */
package com.belretro.mynews.db.active;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 活动：ActiveType 为 "0" 时打开 ActiveUrl 页面。
 * 字段名即服务器 JSON 的键名，也是 ORMLite 的列名。
 */
@DatabaseTable(tableName = "ActiveModel")
public class ActiveModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 活动ID */
	@DatabaseField(id = true)
	private String ID;

	/** 活动类型 */
	@DatabaseField
	private String ActiveType;

	/** 活动名 */
	@DatabaseField
	private String ActiveName;

	/** 活动页 */
	@DatabaseField
	private String ActiveUrl;

	/** 图片 */
	@DatabaseField
	private String ActiveLogo;

	/** 简介 */
	@DatabaseField
	private String ActiveContent;

	/** 发布时间 */
	@DatabaseField
	private String AddDate;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	/**
	 * Compared as text; null when the key is absent, so "0".equals(getActiveType()) is the
	 * null-tolerant check.
	 */
	public String getActiveType() {
		return ActiveType;
	}

	public void setActiveType(String ActiveType) {
		this.ActiveType = ActiveType;
	}

	public String getActiveName() {
		return ActiveName;
	}

	public void setActiveName(String ActiveName) {
		this.ActiveName = ActiveName;
	}

	public String getActiveUrl() {
		return ActiveUrl;
	}

	public void setActiveUrl(String ActiveUrl) {
		this.ActiveUrl = ActiveUrl;
	}

	public String getActiveLogo() {
		return ActiveLogo;
	}

	public void setActiveLogo(String ActiveLogo) {
		this.ActiveLogo = ActiveLogo;
	}

	public String getActiveContent() {
		return ActiveContent;
	}

	public void setActiveContent(String ActiveContent) {
		this.ActiveContent = ActiveContent;
	}

	/**
	 * Plain text as sent by the server. Nothing here parses it, so ordering by it is lexical and
	 * only matches time order for a zero-padded fixed format.
	 */
	public String getAddDate() {
		return AddDate;
	}

	public void setAddDate(String AddDate) {
		this.AddDate = AddDate;
	}
}
