/*
 * Event pairing changed InteractInfo with the document it belongs to; both are set only in the
 * constructor, and docId is a String here although NewsBean keeps an int.
 */
package com.calbedor.myrb.event;

import com.calbedor.interact.bean.InteractInfo;

/**
 * 互动信息改变事件
 */

public class InteractInfoChangeEvent {
    private InteractInfo interactInfo;
    private String docId;

    public InteractInfoChangeEvent(InteractInfo interactInfo, String docId) {
        this.interactInfo = interactInfo;
        this.docId = docId;
    }

    public InteractInfo getInteractInfo() {
        return interactInfo;
    }

    public String getDocId() {
        return docId;
    }
}
