/*
 * Extends BaseHttpService under the string UserReadTimeService; its handle switch holds just a
 * default branch, so every api code it receives ends there and does nothing.
 */
package com.belretro.mynews.service;

import android.content.Intent;

/**
 * 阅读时长服务：301-304 阅读分组与播报，879 设置信息。
 */
public class UserReadTimeService extends BaseHttpService {

    public UserReadTimeService() {
        super("UserReadTimeService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        switch (api) {
            default:
                break;
        }
    }
}
