/* Stand-in for the Baidu map search SDK: one place found. */
package com.baidu.mapapi.search.core;

/**
 * 一个兴趣点
 */
public class PoiInfo {
    /** 兴趣点类型 */
    public enum POITYPE {
        POINT, BUS_STATION, BUS_LINE, SUBWAY_STATION, SUBWAY_LINE
    }

    public String name;
    public String uid;
    public String address;
    public POITYPE type = POITYPE.POINT;
}
