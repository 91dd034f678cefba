package com.belretro.mynews.service;

import android.content.Intent;

import com.belretro.mynews.db.wenzheng.WenZhengModel;

/**
 * 问政服务：301-308 领导、提问、我的问政、列表与详情。
 * 问政页用到的: 304 最新列表、305 更多 (回复 what 为该码，list[0] 为 WenZhengModel 列表)，
 * 302 提问 (成功 what 302)。失败 what 0 (WenZhengAPI.WENZHENG_GET_ERROR)，obj 为提示。
 */
public class WenZhengHttpService extends BaseHttpService {

    public WenZhengHttpService() {
        super("WenZhengHttpService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        switch (api) {
            case 304:
            case 305:
                replyList(api, WenZhengModel.class);
                break;
            case 302:
                if (checked(post(), 0, 0) != null) {
                    reply(api, "提交成功");
                }
                break;
            default:
                break;
        }
    }
}
