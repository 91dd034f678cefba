/*
 * Background service that answers api 505 by calling the inherited replyList with WeatherModel as
 * the element type. Any other api number falls through handle without a reply from this class.
 */
package com.belretro.mynews.activity.weather;

import android.content.Intent;

import com.belretro.mynews.service.BaseHttpService;

/**
 * 天气服务：505 全部天气 (回复 what 505，list[0] 为 WeatherModel 列表，第一天为今天；失败 what 0，obj 为提示)。
 */
public class WeatherService extends BaseHttpService {

    public WeatherService() {
        super("WeatherService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        switch (api) {
            case 505:
                replyList(api, WeatherModel.class);
                break;
            default:
                break;
        }
    }
}
