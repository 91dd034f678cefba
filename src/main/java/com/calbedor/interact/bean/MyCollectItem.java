/*
 * Read-only collect record with two local flags for the list's edit state.
 */
package com.calbedor.interact.bean;

/**
 * 我的收藏；inEditMode、preDelete 为列表编辑状态，不来自服务器
 */
public class MyCollectItem {

    private String DOCTITLE;
    private String DATAID;
    /**
     * transient excludes these flags from serialization, so they hold only in-memory list state.
     */
    private transient boolean inEditMode;
    private transient boolean preDelete;

    public String getDOCTITLE() {
        return DOCTITLE;
    }

    public String getDATAID() {
        return DATAID;
    }

    public boolean isInEditMode() {
        return inEditMode;
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
    }

    public boolean isPreDelete() {
        return preDelete;
    }

    public void setPreDelete(boolean preDelete) {
        this.preDelete = preDelete;
    }
}
