/*
 * Holds the labels and drawable icons for the index subject entries as two public static arrays.
 * Both arrays have fifteen entries. The fields are not final, so any caller can replace or edit
 * them.
 */
package com.belretro.config;

import com.belretro.mynews.R;

public class IndexSujbectConfig {
	/**
	 * The spaces around the third label are part of the string, so any equality check against it
	 * must include them.
	 */
	public static String[] SUBJECT_NAME = { "首页", "新闻", " 读报 ", "专题", "图片新闻",
			"视频新闻", "政务新闻", "问政", "爆料", "投票", "服务", "积分商城", "天气预报", "违章查询",
			"公交" };
	public static int[] SUBJECT_ICON = {R.drawable.dt_standard_index_left_home,//首页
			R.drawable.dt_standard_index_left_news,//新闻
			R.drawable.dt_standard_index_left_zwgk,//政务公开
			R.drawable.dt_standard_index_left_huodong,//活动
			R.drawable.dt_standard_index_left_vote,//投票
			R.drawable.dt_standard_index_left_video,//视频
			R.drawable.dt_standard_index_left_baoliao,//爆料
			R.drawable.dt_standard_index_left_lllegal,//违章
			R.drawable.dt_standard_index_left_weather,//天气
			R.drawable.dt_standard_index_left_bicycle,//自行车
			R.drawable.dt_standard_index_left_bus,//公交
			R.drawable.dt_standard_index_left_qcp,
			R.drawable.dt_standard_index_left_shuidian,//水电
			R.drawable.dt_standard_index_left_szds,
			R.drawable.dt_standard_index_left_lottery//彩票
			};
}
