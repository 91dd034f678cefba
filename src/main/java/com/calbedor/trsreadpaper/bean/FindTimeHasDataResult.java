/*
 * Holds a month's per-day availability list, exposed only through a getter, with no setter.
 */
package com.calbedor.trsreadpaper.bean;

import java.util.List;
import java.util.Map;

/**
 * 某月中哪些日期有报纸的查询结果。
 * content 中每项只有一个键值对："yyyy/MM/dd" → "1"（有数据）或 "0"（无数据）。
 */
public class FindTimeHasDataResult {
    private List<Map<String, String>> content;

    public List<Map<String, String>> getContent() {
        return content;
    }
}
