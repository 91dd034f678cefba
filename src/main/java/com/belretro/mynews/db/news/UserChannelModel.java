/*
 * Adds no fields, so its ORMLite table has the same columns as ParentChannelModel but holds
 * separate rows.
 */
package com.belretro.mynews.db.news;

import com.belretro.mynews.db.ParentChannelModel;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户自己排好的频道，优先于服务器的频道列表。
 * 列与 ParentChannelModel 相同（ORMLite 也读父类的字段）。
 */
@DatabaseTable(tableName = "UserChannelModel")
public class UserChannelModel extends ParentChannelModel {

	private static final long serialVersionUID = 1L;
}
