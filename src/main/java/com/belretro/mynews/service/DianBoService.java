package com.belretro.mynews.service;

import android.content.Intent;

/**
 * 点播与公交收藏服务：107 收藏站点，108 取消收藏，109 收藏列表，110 是否已收藏。
 */
public class DianBoService extends BaseHttpService {

    public DianBoService() {
        super("DianBoService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        switch (api) {
            default:
                break;
        }
    }
}
