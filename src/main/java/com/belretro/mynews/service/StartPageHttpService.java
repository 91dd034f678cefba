/*
 * Subclass of BaseHttpService that passes the string StartPageHttpService to its base constructor;
 * handle has only a default branch, so every api code returns without work.
 */
package com.belretro.mynews.service;

import android.content.Intent;

/**
 * 启动页服务：100 启动图，101 比对。
 */
public class StartPageHttpService extends BaseHttpService {

    public StartPageHttpService() {
        super("StartPageHttpService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        switch (api) {
            default:
                break;
        }
    }
}
