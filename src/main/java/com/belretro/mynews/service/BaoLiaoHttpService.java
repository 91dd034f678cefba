package com.belretro.mynews.service;

import android.content.Intent;

import com.belretro.mynews.db.baoliao.BaoLiaoModel;

/**
 * 爆料服务：201 全部爆料，202 我的爆料，204 详情，205 评论，206 发表评论，208 发爆料，210 全部爆料（下拉）。
 * 我的爆料页用到的: 202 某用户的爆料 (回复 what 202，list[0] 为 BaoLiaoModel 列表)；失败 what 0，obj 为提示。
 */
public class BaoLiaoHttpService extends BaseHttpService {

    public BaoLiaoHttpService() {
        super("BaoLiaoHttpService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        switch (api) {
            case 202:
                replyList(api, BaoLiaoModel.class);
                break;
            default:
                break;
        }
    }
}
