package com.belretro.mynews.activity.news;

import com.belretro.mynews.activity.subscribe.MySubscribeActivity;

/**
 * 频道: 侧滑菜单上的频道按钮 (main_iv_right) 打开，与频道订阅是同一个页面。
 */
public class PinDaoActivity extends MySubscribeActivity {
}
