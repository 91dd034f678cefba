/*
 * Read-only record of one kind of points action for today: its description, the points earned so
 * far and the daily cap.
 */
package com.calbedor.myrb.util.recorde.impl.jf.bean;

/**
 * 一类积分操作今日的积分：说明、已得积分和每日上限
 */
public class PointRecordItem {
    private String operDescription;
    private int amount;
    private int dailyLimit;

    public String getOperDescription() {
        return operDescription;
    }

    public int getAmount() {
        return amount;
    }

    public int getDailyLimit() {
        return dailyLimit;
    }
}
