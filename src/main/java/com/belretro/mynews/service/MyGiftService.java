/*
 * Serves request 555: it GETs the user's gifts and replies 555 with the parsed GiftBean rows.
 */
package com.belretro.mynews.service;

import android.content.Intent;

import com.belretro.mynews.base.GiftBean;

/**
 * 我的礼品服务：555 全部礼品。
 */
public class MyGiftService extends BaseHttpService {

    public MyGiftService() {
        super("MyGiftService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        switch (api) {
            case 555:// 用户的礼品：what 555，失败 0
                // A null result from checked ends the request without a reply from this method.
                String json = checked(get(), 0, 0);
                if (json != null) {
                    reply(555, null, parse(json, GiftBean.class));
                }
                break;
            default:
                break;
        }
    }
}
