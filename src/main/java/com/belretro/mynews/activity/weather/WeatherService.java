package com.belretro.mynews.activity.weather;

import android.content.Intent;

import com.belretro.mynews.service.BaseHttpService;

/**
 * 天气服务：505 全部天气。
 */
public class WeatherService extends BaseHttpService {

    public WeatherService() {
        super("WeatherService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        switch (api) {
            case 505:
                String list = get();
                if (list == null) {
                    reply(0, "网络连接失败");
                } else {
                    reply(api, "Success", parse(list, WeatherModel.class));
                }
                break;
            default:
                break;
        }
    }
}
