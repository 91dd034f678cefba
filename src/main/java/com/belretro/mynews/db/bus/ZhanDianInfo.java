/*
 * Serializable bus-stop holder stored by ORMLite with the stop name as primary key, so two stops
 * that share a name share one row.
 */
package com.belretro.mynews.db.bus;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 公交站点：站名与经过的线路名（逗号分隔）。
 * 字段名即服务器 JSON 的键名，也是 ORMLite 的列名。
 */
@DatabaseTable(tableName = "ZhanDianInfo")
public class ZhanDianInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 站名 */
	@DatabaseField(id = true)
	private String Station;

	/** 经过的线路 */
	@DatabaseField
	private String Names;

	public String getStation() {
		return Station;
	}

	public void setStation(String Station) {
		this.Station = Station;
	}

	/**
	 * To get the line names, split with split(","): "1,5" gives two names, while empty text still
	 * gives one empty entry.
	 */
	public String getNames() {
		return Names;
	}

	public void setNames(String Names) {
		this.Names = Names;
	}
}
