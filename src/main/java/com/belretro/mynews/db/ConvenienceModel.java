/*
 * Data holder for one convenience-service entry that is both read from server JSON and stored as
 * an ORMLite row. All six fields are Strings, including the type flag, so callers compare them as
 * text. The accessors only read and write the fields and do no checking.
 */
package com.belretro.mynews.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 生活服务：ConvenienceType 为 "1" 时打开 ConvenienceUrl 页面。
 * 字段名即服务器 JSON 的键名，也是 ORMLite 的列名。
 */
@DatabaseTable(tableName = "ConvenienceModel")
public class ConvenienceModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 服务ID */
	@DatabaseField(id = true)
	private String ID;

	/** 服务类型 */
	@DatabaseField
	private String ConvenienceType;

	/** 服务名 */
	@DatabaseField
	private String ConvenienceName;

	/** 服务页 */
	@DatabaseField
	private String ConvenienceUrl;

	/** 图标 */
	@DatabaseField
	private String ConvenienceLogo;

	/** 简介 */
	@DatabaseField
	private String ConvenienceContent;

	/**
	 * ID is the table's primary key, so two entries with the same ID cannot exist as separate
	 * rows.
	 */
	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	/**
	 * May be null when the server omits the key; comparing with "1".equals(...) avoids a
	 * NullPointerException.
	 */
	public String getConvenienceType() {
		return ConvenienceType;
	}

	public void setConvenienceType(String ConvenienceType) {
		this.ConvenienceType = ConvenienceType;
	}

	public String getConvenienceName() {
		return ConvenienceName;
	}

	public void setConvenienceName(String ConvenienceName) {
		this.ConvenienceName = ConvenienceName;
	}

	public String getConvenienceUrl() {
		return ConvenienceUrl;
	}

	public void setConvenienceUrl(String ConvenienceUrl) {
		this.ConvenienceUrl = ConvenienceUrl;
	}

	public String getConvenienceLogo() {
		return ConvenienceLogo;
	}

	public void setConvenienceLogo(String ConvenienceLogo) {
		this.ConvenienceLogo = ConvenienceLogo;
	}

	public String getConvenienceContent() {
		return ConvenienceContent;
	}

	public void setConvenienceContent(String ConvenienceContent) {
		this.ConvenienceContent = ConvenienceContent;
	}
}
