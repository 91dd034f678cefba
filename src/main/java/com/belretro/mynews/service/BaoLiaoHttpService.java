package com.belretro.mynews.service;

import android.content.Intent;

/**
 * 爆料服务：201 全部爆料，202 我的爆料，204 详情，205 评论，206 发表评论，208 发爆料，210 全部爆料（下拉）。
 */
public class BaoLiaoHttpService extends BaseHttpService {

    public BaoLiaoHttpService() {
        super("BaoLiaoHttpService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        switch (api) {
            default:
                break;
        }
    }
}
