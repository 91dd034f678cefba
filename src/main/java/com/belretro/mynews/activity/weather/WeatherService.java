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
            default:
                break;
        }
    }
}
