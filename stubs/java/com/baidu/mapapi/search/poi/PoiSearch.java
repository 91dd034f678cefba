/*
 * Stand-in for the Baidu map search SDK: no map service is asked. searchInCity() reports, on the
 * main thread, the places a run sets through the system property stub.poi.results: entries
 * "name|address|uid|TYPE" (TYPE a PoiInfo.POITYPE name) on lines of their own, kept when the keyword
 * occurs in the name or address. No entry kept gives RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * 兴趣点检索
 */
public class PoiSearch {
    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    /**
     * 在城市内按关键字检索
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        PoiResult result = new PoiResult();
        String keyword = option.mKeyword == null ? "" : option.mKeyword;
        for (String entry : System.getProperty("stub.poi.results", "").split("\n")) {
            String[] f = entry.split("\\|", -1);
            if (f.length < 4 || !(f[0].contains(keyword) || f[1].contains(keyword))) {
                continue;
            }
            PoiInfo info = new PoiInfo();
            info.name = f[0];
            info.address = f[1];
            info.uid = f[2];
            info.type = PoiInfo.POITYPE.valueOf(f[3]);
            result.mPois.add(info);
        }
        result.error = result.mPois.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onGetPoiResult(result);
            }
        });
        return true;
    }

    /**
     * 释放检索，之后不再回调
     */
    public void destroy() {
        mListener = null;
    }
}
