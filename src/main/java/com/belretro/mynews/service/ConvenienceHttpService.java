package com.belretro.mynews.service;

import android.content.Intent;

/**
 * 生活服务：100 服务列表。
 */
public class ConvenienceHttpService extends BaseHttpService {

    public ConvenienceHttpService() {
        super("ConvenienceHttpService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        switch (api) {
            default:
                break;
        }
    }
}
