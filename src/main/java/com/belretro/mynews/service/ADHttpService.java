/*
 * Serves ad requests on the IntentService worker thread. Api 1000 fetches a channel's ads, stamps
 * any ad that lacks a channel id with the request's "Chid", stores them and replies with the list.
 * Api 1001 pulls the server's random number out of a compare response. Api 1002 only checks that
 * the click-count GET succeeded. Results and failures go back through reply with the codes listed
 * in the class comment.
 */
package com.belretro.mynews.service;

import android.content.Intent;

import com.belretro.mynews.ad.ADModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 广告服务：1000 广告列表，1001 广告比对，1002 广告点击统计。
 * 失败时 1000/1001 回复 1003（页面显示库中的广告），1002 回复 2222。
 */
public class ADHttpService extends BaseHttpService {

    /** 栏目没有广告时的 obj：页面清空该栏目的广告缓存 */
    public static final String CLEAR = "清空";

    public ADHttpService() {
        super("ADHttpService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        switch (api) {
            case 1000: {
                // 栏目（Chid）的广告存入 ADModel 表，回复 1000，list 为广告；没有广告时 obj 为 "清空"
                ArrayList<ADModel> list = getList(ADModel.class);
                if (list == null) {
                    reply(1003, NewsHttpService.NO_NET);
                    break;
                }
                for (ADModel ad : list) {
                    // Ads that already carry a channel id keep it; only ads without one take the
                    // request's "Chid".
                    if (ad.getChID() == null) {
                        ad.setChID(string("Chid"));
                    }
                }
                // Rows are upserted, so ads stored earlier that are absent from this response stay
                // in the table.
                save(mHelper.get_ad_list(), list);
                reply(1000, list.isEmpty() ? CLEAR : "Success", list);
                break;
            }
            case 1001: {
                // 比对：回复 1001，list 的元素 0 为服务器的随机数
                ArrayList<String> token = new ArrayList<String>();
                try {
                    String json = get();
                    if (json != null) {
                        // Only the first entry of "Compare" is read. A response that lacks this
                        // path throws JSONException, which empties the token and leads to the 1003
                        // reply.
                        token.add(new JSONObject(json).getJSONArray("Compare").getJSONObject(0).getString("RandomNum"));
                    }
                } catch (JSONException e) {
                    token.clear();
                }
                if (token.isEmpty()) {
                    reply(1003, NewsHttpService.NO_NET);
                } else {
                    reply(1001, "Success", token);
                }
                break;
            }
            case 1002: {
                // 点击统计：回复 1002（页面打开广告的去向）
                boolean sent = get() != null;
                // The response body is discarded, and any HTTP 200 answer counts as sent.
                reply(sent ? 1002 : 2222, sent ? "Success" : NewsHttpService.NO_NET);
                break;
            }
            default:
                break;
        }
    }
}
