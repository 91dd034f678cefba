/*
 * Wraps the list of hot search words; the getter returns it as stored, possibly null.
 */
package com.calbedor.myrb.bean;

import java.util.List;

/**
 * 搜索热词
 */
public class HotWordsList {
    private List<String> hot_words;

    public List<String> getHot_words() {
        return hot_words;
    }
}
