/* Stand-in for the Baidu map search SDK: the detail of one place (never searched here). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * 兴趣点详情
 */
public class PoiDetailResult extends SearchResult {
}
