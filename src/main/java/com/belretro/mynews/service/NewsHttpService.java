package com.belretro.mynews.service;

import android.content.Intent;

/**
 * 新闻服务：2 文章，3 新闻列表，5 频道列表，66 阅读数，1000 我的订阅，6001/6003/6005 手机验证码与重置密码。
 */
public class NewsHttpService extends BaseHttpService {

    public NewsHttpService() {
        super("NewsHttpService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        switch (api) {
            default:
                break;
        }
    }
}
