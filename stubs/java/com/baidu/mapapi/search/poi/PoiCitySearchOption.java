/* Stand-in for the Baidu map search SDK: a search in one city. */
package com.baidu.mapapi.search.poi;

/**
 * 城市内检索的条件
 */
public class PoiCitySearchOption {
    String mCity;
    String mKeyword;

    public PoiCitySearchOption city(String city) {
        mCity = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }
}
