/*
 * Serializable holder for a bus line's name and first-and-last-stop text; having no ORMLite
 * annotations, it maps to no database table.
 */
package com.belretro.mynews.db.bus;

import java.io.Serializable;

/**
 * 公交线路：线路名与首末站。
 */
public class BusInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 线路名 */
	private String Name;

	/** 首末站 */
	private String FirstAndEnd;

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getFirstAndEnd() {
		return FirstAndEnd;
	}

	public void setFirstAndEnd(String FirstAndEnd) {
		this.FirstAndEnd = FirstAndEnd;
	}
}
