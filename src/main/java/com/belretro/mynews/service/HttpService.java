package com.belretro.mynews.service;

import android.content.Intent;

/**
 * 视频、摇一摇与天气服务：9 视频栏目，10 视频列表，29-33 摇奖与奖品等。
 */
public class HttpService extends BaseHttpService {

    public HttpService() {
        super("HttpService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        switch (api) {
            default:
                break;
        }
    }
}
