/* Stand-in for the Baidu map search SDK: the places a search found. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣点检索结果
 */
public class PoiResult extends SearchResult {
    final List<PoiInfo> mPois = new ArrayList<>();

    public List<PoiInfo> getAllPoi() {
        return mPois;
    }
}
