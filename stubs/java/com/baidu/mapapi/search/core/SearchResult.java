/* Stand-in for the Baidu map search SDK: the outcome of a search. */
package com.baidu.mapapi.search.core;

/**
 * 检索结果
 */
public class SearchResult {
    /** 错误码 */
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
