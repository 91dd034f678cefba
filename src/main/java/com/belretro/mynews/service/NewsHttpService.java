package com.belretro.mynews.service;

import android.content.Intent;

import org.json.JSONObject;

/**
 * 新闻服务：2 文章，3 新闻列表，5 频道列表，66 阅读数，1000 我的订阅，6001/6003/6005 手机验证码与重置密码。
 */
public class NewsHttpService extends BaseHttpService {

    public NewsHttpService() {
        super("NewsHttpService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        String json;
        switch (api) {
            case 6001:// 注册验证码
            case 6005:// 忘记密码验证码：发出 100（obj 为提示），失败 101，无网络 400
                json = checked(post(), 400, 101);
                if (json != null) {
                    reply(100, new JSONObject(json).optString("Message"));
                }
                break;
            case 6003:// 用验证码重设密码：成功 200，失败 201，无网络 0
                if (checked(post(), 0, 201) != null) {
                    reply(200, "Success");
                }
                break;
            default:
                break;
        }
    }
}
