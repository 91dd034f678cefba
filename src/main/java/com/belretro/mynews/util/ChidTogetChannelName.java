/*
 * Rebuilds the static CHANNEL_NAMES map from the parent channel and channel tables, so other code
 * can look up a column name by ID once it has run.
 */
package com.belretro.mynews.util;

import android.app.Activity;

import com.belretro.mynews.base.DataHelper;
import com.belretro.mynews.db.ChannelModel;
import com.belretro.mynews.db.ParentChannelModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 栏目 ID 到栏目名的对照，从数据库中的频道和子频道取得
 */
public class ChidTogetChannelName {

	/** 栏目 ID → 栏目名 */
	public static final Map<String, String> CHANNEL_NAMES = new HashMap<String, String>();

	/** 按数据库中现有的频道重建对照表 */
	public static void ChidTogetChannelName(Activity activity) {
		DataHelper helper = OpenHelperManager.getHelper(activity, DataHelper.class);
		try {
			// Clearing first drops IDs that are gone from the database; channels are put after
			// parent channels, so on a shared ID the channel's name wins.
			CHANNEL_NAMES.clear();
			for (ParentChannelModel m : helper.get_parentchannel_list().queryForAll()) {
				CHANNEL_NAMES.put(m.getID(), m.getChannelName());
			}
			for (ChannelModel m : helper.get_channel_list().queryForAll()) {
				CHANNEL_NAMES.put(m.getID(), m.getChannelName());
			}
		} finally {
			OpenHelperManager.releaseHelper();
		}
	}
}
