/*
 * Lists five share targets, each name matched by position to a drawable in SHARE_ICON.
 */
package com.belretro.config;

import com.belretro.mynews.R;

public class ShareConfig {
	public static String[] SHARE_NAME = { "邮件", "朋友圈", "微信", "QQ空间", "QQ" };
	public static int[] SHARE_ICON = { R.drawable.mail,R.drawable.friend,
		R.drawable.weixin, R.drawable.zone, R.drawable.qq};
}
