/*
 * Four plain constants naming kinds of post-back, with no fields.
 */
package com.calbedor.interact.bean;

public enum PostBackType {

    REPROT,     //在线举报
    FEED_BACK,
    LETTER,
    NORMAL
}
