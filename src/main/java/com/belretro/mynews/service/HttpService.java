/*
 * Of the APIs listed, only 30, the prize list, is handled. The response is parsed into GiftBean
 * objects and replied straight away without being stored, and other codes get no reply.
 */
package com.belretro.mynews.service;

import android.content.Intent;

import com.belretro.mynews.base.GiftBean;

import java.util.ArrayList;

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
            case 30: {
                // 奖品列表：回复 100，list 为奖品（GiftBean）；失败回复 0
                ArrayList<GiftBean> prizes = getList(GiftBean.class);
                if (prizes == null) {
                    reply(0, NewsHttpService.NO_NET);
                } else {
                    // The success code is 100, not the request's api, and an empty list is marked
                    // with the no-more status.
                    reply(100, prizes.isEmpty() ? NewsHttpService.NO_MORE : "Success", prizes);
                }
                break;
            }
            default:
                break;
        }
    }
}
