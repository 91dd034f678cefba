/*
 * Five web font scale steps, each pairing a label with a number from 50 to 150 in steps of 25.
 * toString returns the label, so printing a constant shows that label.
 */
package com.calbedor.myrb.util.web;

public enum WEB_FONT_SIZE {
    WEB_FONT_SIZE_MIN("极小", 50),
    WEB_FONT_SIZE_SMALL("小", 75),
    WEB_FONT_SIZE_MEDIUM("中", 100),
    WEB_FONT_SIZE_BIG("大", 125),
    WEB_FONT_SIZE_MAX("极大", 150);
    /**
     * Preference key under which a chosen size is saved.
     */
    public static final String SP_KEY = "WEB_FONT_SIZE_KEY";
    private String name;
    private int value;

    WEB_FONT_SIZE(String name, int vale) {
        this.name = name;
        this.value = vale;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

}
