/*
 * Read-only points summary: the overall balance, the points earned today and a per-action
 * breakdown list. The list stays null if it was never set.
 */
package com.calbedor.myrb.util.recorde.impl.jf.bean;

import java.util.List;

/**
 * 积分记录：总积分、今日获得积分和各类操作的积分情况
 */
public class PointRecordResult {
    private int totalPoint;
    private int todayTotalAmount;
    private List<PointRecordItem> pointRecordList;

    public int getTotalPoint() {
        return totalPoint;
    }

    public int getTodayTotalAmount() {
        return todayTotalAmount;
    }

    public List<PointRecordItem> getPointRecordList() {
        return pointRecordList;
    }
}
