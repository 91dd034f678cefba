/* Stand-in for the Baidu map search SDK: receives search results. */
package com.baidu.mapapi.search.poi;

/**
 * 兴趣点检索结果的接收者
 */
public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
