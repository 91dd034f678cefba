/*
 * Read-only counts for the personal centre, each kept as a string, so any numeric use needs
 * parsing first.
 */
package com.calbedor.interact.bean;

/**
 * 个人中心统计：评论数、收藏数、报料数
 */
public class PersonCountInfo {

    private String TOTALCOMMENT;
    private String TOTALCOLLECT;
    private String TOTALMAIL;

    public String getTOTALCOMMENT() {
        return TOTALCOMMENT;
    }

    public String getTOTALCOLLECT() {
        return TOTALCOLLECT;
    }

    public String getTOTALMAIL() {
        return TOTALMAIL;
    }
}
