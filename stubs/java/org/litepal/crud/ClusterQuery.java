/* Working replacement for the LitePal ORM (1.x API): a query built by DataSupport.where(...). */
package org.litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 条件、排序、分页组成的查询
 */
public class ClusterQuery {
    private final String[] mConditions;
    private String mOrder;
    private int mLimit = -1;
    private int mOffset = -1;

    ClusterQuery(String[] conditions) {
        mConditions = conditions;
    }

    /**
     * 排序，如 "readTime desc"
     */
    public ClusterQuery order(String column) {
        mOrder = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        mLimit = value;
        return this;
    }

    public ClusterQuery offset(int value) {
        mOffset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String sql = "SELECT * FROM " + modelClass.getSimpleName() + where();
        if (mOrder != null) {
            sql += " ORDER BY " + mOrder;
        }
        if (mLimit >= 0 || mOffset >= 0) {
            sql += " LIMIT " + mLimit + (mOffset >= 0 ? " OFFSET " + mOffset : "");
        }
        List<T> list = new ArrayList<>();
        try (Cursor cursor = DataSupport.db(modelClass).rawQuery(sql, args())) {
            while (cursor.moveToNext()) {
                list.add(DataSupport.read(cursor, modelClass));
            }
        }
        return list;
    }

    /**
     * 第一条结果，没有时为 null
     */
    public <T> T findFirst(Class<T> modelClass) {
        mLimit = 1;
        List<T> list = find(modelClass);
        return list.isEmpty() ? null : list.get(0);
    }

    public int count(Class<?> modelClass) {
        String sql = "SELECT COUNT(*) FROM " + modelClass.getSimpleName() + where();
        try (Cursor cursor = DataSupport.db(modelClass).rawQuery(sql, args())) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    private String where() {
        return mConditions != null && mConditions.length > 0 ? " WHERE " + mConditions[0] : "";
    }

    private String[] args() {
        return mConditions != null && mConditions.length > 1
                ? Arrays.copyOfRange(mConditions, 1, mConditions.length) : null;
    }
}
