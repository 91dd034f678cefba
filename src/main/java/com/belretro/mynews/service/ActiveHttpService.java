package com.belretro.mynews.service;

import android.content.Intent;

/**
 * 活动服务：100 活动列表。
 */
public class ActiveHttpService extends BaseHttpService {

    public ActiveHttpService() {
        super("ActiveHttpService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        switch (api) {
            default:
                break;
        }
    }
}
