/*
 * Read-only holder for one favourite from the server. ID identifies the favourite record while
 * CollectID identifies the saved item, so the two must not be swapped.
 */
package com.belretro.mynews.db.news;

/**
 * 用户的一条收藏（收藏列表接口的回答）。字段名即服务器 JSON 的键名。
 */
public class CollectModel {

	/** 收藏的ID（删除时用） */
	private String ID;
	/** 收藏的新闻ID */
	private String CollectID;
	/** 收藏的类型 */
	private String CollectType;
	/** 新闻标题 */
	private String Title;
	/** 收藏时间 */
	private String CreateTime;

	public String getID() {
		return ID;
	}

	public String getCollectID() {
		return CollectID;
	}

	public String getCollectType() {
		return CollectType;
	}

	public String getTitle() {
		return Title;
	}

	public String getCreateTime() {
		return CreateTime;
	}
}
