package com.belretro.mynews.service;

import android.content.Intent;

/**
 * 我的礼品服务：555 全部礼品。
 */
public class MyGiftService extends BaseHttpService {

    public MyGiftService() {
        super("MyGiftService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        switch (api) {
            default:
                break;
        }
    }
}
