package com.belretro.mynews.service;

import android.content.Intent;

/**
 * 首页服务：100 首页列表，10001 首页新闻列表。
 */
public class IndexHttpService extends BaseHttpService {

    public IndexHttpService() {
        super("IndexHttpService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        switch (api) {
            default:
                break;
        }
    }
}
