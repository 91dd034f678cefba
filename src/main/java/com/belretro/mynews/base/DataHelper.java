/*
 * ORMLite open helper for the app database. The TABLES array drives both schema steps: onCreate
 * creates each listed table if missing, and onUpgrade drops each one and calls onCreate again. A
 * version bump therefore wipes all stored data instead of migrating it. The getters hand out
 * RuntimeExceptionDao objects, which wrap ORMLite's checked SQLException in runtime exceptions.
 * Every DAO is keyed by a String id except the index list's, which is keyed by Integer.
 */
package com.belretro.mynews.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belretro.mynews.ad.ADModel;
import com.belretro.mynews.db.ChannelModel;
import com.belretro.mynews.db.ConvenienceModel;
import com.belretro.mynews.db.ParentChannelModel;
import com.belretro.mynews.db.UpdateVersionModel;
import com.belretro.mynews.db.active.ActiveModel;
import com.belretro.mynews.db.bus.ZhanDianInfo;
import com.belretro.mynews.db.news.NewsListModel;
import com.belretro.mynews.db.news.NewsPhotoModel;
import com.belretro.mynews.db.news.UserChannelModel;
import com.belretro.mynews.db.news.UserInfoModel;
import com.belretro.mynews.db.subscribe.SubcribeModel;
import com.belretro.mynews.index.IndexListModel;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 数据库（ORMLite）：建表，并给出每张表的 DAO。
 * 页面与服务都经 OpenHelperManager.getHelper(context, DataHelper.class) 取得它。
 */
public class DataHelper extends OrmLiteSqliteOpenHelper {

	/** 数据库文件名 */
	private static final String DATABASE_NAME = "mynews.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops and
	 * recreates every table in TABLES.
	 */
	private static final int DATABASE_VERSION = 1;

	/** 所有的表 */
	private static final Class<?>[] TABLES = { ADModel.class, ActiveModel.class,
			ChannelModel.class, ConvenienceModel.class, GiftBean.class, IndexListModel.class,
			NewsListModel.class, NewsPhotoModel.class, ParentChannelModel.class, SubcribeModel.class,
			UpdateVersionModel.class, UserChannelModel.class, UserInfoModel.class,
			ZhanDianInfo.class };

	public DataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// A new entity class must be added to TABLES, or no table is created for it and its
			// queries fail.
			for (Class<?> table : TABLES) {
				TableUtils.createTableIfNotExists(connectionSource, table);
			}
		} catch (SQLException e) {
			// Rethrown unchecked because the overridden method cannot declare SQLException. The
			// database open then fails instead of going on without tables.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			for (Class<?> table : TABLES) {
				// The true flag ignores errors, so a table missing from the old schema does not
				// stop the upgrade.
				TableUtils.dropTable(connectionSource, table, true);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		// Recreates the tables on the same connection after the drops.
		onCreate(database, connectionSource);
	}

	/** 活动 */
	public RuntimeExceptionDao<ActiveModel, String> get_active_list() {
		// Each getter returns the runtime-exception DAO for one entity class; the second type
		// parameter is that entity's id type.
		return getRuntimeExceptionDao(ActiveModel.class);
	}

	/** 广告 */
	public RuntimeExceptionDao<ADModel, String> get_ad_list() {
		return getRuntimeExceptionDao(ADModel.class);
	}

	/** 子频道 */
	public RuntimeExceptionDao<ChannelModel, String> get_channel_list() {
		return getRuntimeExceptionDao(ChannelModel.class);
	}

	/** 生活服务 */
	public RuntimeExceptionDao<ConvenienceModel, String> get_lifeService() {
		return getRuntimeExceptionDao(ConvenienceModel.class);
	}

	/** 新闻列表 */
	public RuntimeExceptionDao<NewsListModel, String> get_list_mode() {
		return getRuntimeExceptionDao(NewsListModel.class);
	}

	/** 新闻图片 */
	public RuntimeExceptionDao<NewsPhotoModel, String> get_new_photo() {
		return getRuntimeExceptionDao(NewsPhotoModel.class);
	}

	/** 频道 */
	public RuntimeExceptionDao<ParentChannelModel, String> get_parentchannel_list() {
		return getRuntimeExceptionDao(ParentChannelModel.class);
	}

	/** 订阅的频道 */
	public RuntimeExceptionDao<SubcribeModel, String> get_sub() {
		return getRuntimeExceptionDao(SubcribeModel.class);
	}

	/** 用户排好的频道 */
	public RuntimeExceptionDao<UserChannelModel, String> get_user_channel() {
		return getRuntimeExceptionDao(UserChannelModel.class);
	}

	/** 最新版本 */
	public RuntimeExceptionDao<UpdateVersionModel, String> get_UpdateVersion() {
		return getRuntimeExceptionDao(UpdateVersionModel.class);
	}

	/** 登录的用户 */
	public RuntimeExceptionDao<UserInfoModel, String> get_user_mode() {
		return getRuntimeExceptionDao(UserInfoModel.class);
	}

	/** 公交站点 */
	public RuntimeExceptionDao<ZhanDianInfo, String> get_zhandian_list() {
		return getRuntimeExceptionDao(ZhanDianInfo.class);
	}

	/** 首页列表 */
	public RuntimeExceptionDao<IndexListModel, Integer> get_index_list() {
		return getRuntimeExceptionDao(IndexListModel.class);
	}

	/** 礼品 */
	public RuntimeExceptionDao<GiftBean, String> get_gift_list() {
		return getRuntimeExceptionDao(GiftBean.class);
	}
}
