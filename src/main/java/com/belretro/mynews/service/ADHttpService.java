package com.belretro.mynews.service;

import android.content.Intent;

/**
 * 广告服务：1000 广告列表，1001 广告比对，1002 广告点击统计。
 */
public class ADHttpService extends BaseHttpService {

    public ADHttpService() {
        super("ADHttpService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        switch (api) {
            default:
                break;
        }
    }
}
