/*
 * Handles bus-stop favourites on the server. Api 107 posts a new favourite built from a positional
 * string array. Apis 108 and 110 are GETs whose single answer field is taken from the
 * {"Result":[...]} envelope. Each case replies with its success code and the extracted value, or
 * with its own failure code when the request or parsing gives null. Api 109 has no case here and
 * gets no reply.
 */
package com.belretro.mynews.service;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 点播与公交收藏服务：107 收藏站点，108 取消收藏，109 收藏列表，110 是否已收藏。
 */
public class DianBoService extends BaseHttpService {

    /** 107 的参数数组（"array"）各位置的参数名 */
    private static final String[] COLLECT_PARAMS = {"UserGUID", "Type", "UID", "BusChangeOne", "Name",
            "BusChangeTwo", "BusChangeThree", "Remark", "StartDate", "EndDate", "BusNames"};

    public DianBoService() {
        super("DianBoService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        switch (api) {
            case 107: {
                // 收藏站点：成功回复 1000，obj 为收藏的 ID；失败回复 5555
                String[] array = intent.getStringArrayExtra("array");
                Map<String, String> params = new LinkedHashMap<String, String>();
                // Mapping stops at the shorter of the array and the name list, so extra values are
                // ignored and missing ones are left out, and a null array posts no parameters.
                for (int i = 0; array != null && i < array.length && i < COLLECT_PARAMS.length; i++) {
                    // For example, "a%20b" is posted as "a+b" rather than being double-encoded as
                    // "a%2520b".
                    params.put(COLLECT_PARAMS[i], decode(array[i]));
                }
                // Only these positional parameters are posted, not the intent's other string
                // extras that post() would send.
                String id = value(request(string("url"), true, params), "ID");
                if (id == null) {
                    reply(5555, "收藏失败");
                } else {
                    reply(1000, id);
                }
                break;
            }
            case 108: {
                // 取消收藏：回复 1100，obj 为 "Success" 或服务器的结果；失败回复 404
                String result = value(get(), "Result");
                reply(result == null ? 404 : 1100, result == null ? NewsHttpService.NO_NET : result);
                break;
            }
            case 110: {
                // 是否已收藏：回复 55555，obj 为 "1"（已收藏）或 "0"；失败回复 404
                String exist = value(get(), "Exist");
                reply(exist == null ? 404 : 55555, exist == null ? NewsHttpService.NO_NET : exist);
                break;
            }
            default:
                break;
        }
    }

    /** 回答 {"Result":[{key: value}]} 中的 value；回答为 null、不是 JSON 或没有该键时为 null */
    private static String value(String json, String key) {
        try {
            // The null fallback returns null for a missing key, while a missing or empty "Result"
            // array throws and is caught.
            return json == null ? null : new JSONObject(json).getJSONArray("Result").getJSONObject(0).optString(key, null);
        } catch (JSONException e) {
            return null;
        }
    }

    /** 调用者已按 UTF-8 编码的参数先解码，请求时再统一编码 */
    private static String decode(String value) throws UnsupportedEncodingException {
        // A null entry is posted as an empty value. A malformed escape such as "%zz" makes
        // URLDecoder throw IllegalArgumentException, which reaches onHandleIntent's catch, so no
        // reply is sent.
        return value == null ? "" : URLDecoder.decode(value, "UTF-8");
    }
}
