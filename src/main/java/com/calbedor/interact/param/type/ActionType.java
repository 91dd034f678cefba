/*
 * Three comment actions, each mapped to a string code returned by getTypeValue.
 */
package com.calbedor.interact.param.type;

/**
 * 评论操作
 */

public enum ActionType {
    LIKE("0"),
    DISLIKE("1"),
    COLLECTION("2");

    private String typeValue;

    ActionType(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getTypeValue() {
        return typeValue;
    }
}
