/*
 * Adds no fields, so its ORMLite table mirrors ParentChannelModel's columns while keeping
 * subscribed channels apart.
 */
package com.belretro.mynews.db.subscribe;

import com.belretro.mynews.db.ParentChannelModel;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户订阅的频道。
 * 列与 ParentChannelModel 相同（ORMLite 也读父类的字段）。
 */
@DatabaseTable(tableName = "SubcribeModel")
public class SubcribeModel extends ParentChannelModel {

	private static final long serialVersionUID = 1L;
}
