package com.belretro.mynews.db;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 子频道：ParentID 指向上级频道。
 * 列与 ParentChannelModel 相同（ORMLite 也读父类的字段）。
 */
@DatabaseTable(tableName = "ChannelModel")
public class ChannelModel extends ParentChannelModel {

	private static final long serialVersionUID = 1L;
}
