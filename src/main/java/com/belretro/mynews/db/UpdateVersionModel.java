/*
 * Data holder for the newest release as sent by the server and stored as one ORMLite row per ID.
 * It only carries values and leaves the comparison with the installed app to its callers.
 */
package com.belretro.mynews.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 服务器上的最新版本。
 * 字段名即服务器 JSON 的键名，也是 ORMLite 的列名。
 */
@DatabaseTable(tableName = "UpdateVersionModel")
public class UpdateVersionModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 版本ID */
	@DatabaseField(id = true)
	private String ID;

	/** 版本号 */
	@DatabaseField
	private String VersionNo;

	/** 版本名 */
	@DatabaseField
	private String VersionName;

	/** 安装包地址 */
	@DatabaseField
	private String DownLoadUrl;

	/** 更新说明 */
	@DatabaseField
	private String Content;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	/**
	 * Kept as text, so compare it with the installed version only after parsing: as strings "10"
	 * sorts before "9".
	 */
	public String getVersionNo() {
		return VersionNo;
	}

	public void setVersionNo(String VersionNo) {
		this.VersionNo = VersionNo;
	}

	public String getVersionName() {
		return VersionName;
	}

	public void setVersionName(String VersionName) {
		this.VersionName = VersionName;
	}

	public String getDownLoadUrl() {
		return DownLoadUrl;
	}

	public void setDownLoadUrl(String DownLoadUrl) {
		this.DownLoadUrl = DownLoadUrl;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String Content) {
		this.Content = Content;
	}
}
