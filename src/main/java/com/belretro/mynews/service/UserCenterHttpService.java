package com.belretro.mynews.service;

import android.content.Intent;

/**
 * 用户中心服务：注册、登录、资料、收藏、积分、第三方登录等。
 */
public class UserCenterHttpService extends BaseHttpService {

    public UserCenterHttpService() {
        super("UserCenterHttpService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        switch (api) {
            default:
                break;
        }
    }
}
