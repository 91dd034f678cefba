package com.belretro.mynews.service;

import android.content.Intent;

/**
 * 问政服务：301-308 领导、提问、我的问政、列表与详情。
 */
public class WenZhengHttpService extends BaseHttpService {

    public WenZhengHttpService() {
        super("WenZhengHttpService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        switch (api) {
            default:
                break;
        }
    }
}
