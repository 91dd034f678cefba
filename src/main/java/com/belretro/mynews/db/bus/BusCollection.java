/*
 * Serializable holder for one saved bus stop, with no ORMLite annotations, so it maps to no table.
 * ID names the saved entry itself, while UID names the stop.
 */
package com.belretro.mynews.db.bus;

import java.io.Serializable;

/**
 * 收藏的公交站点。
 * 字段名即服务器 JSON 的键名。
 */
public class BusCollection implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 收藏ID */
	private String ID;

	/** 站点UID */
	private String UID;

	/** 站名 */
	private String Name;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getUID() {
		return UID;
	}

	public void setUID(String UID) {
		this.UID = UID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}
}
