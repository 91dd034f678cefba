/*
 * Two constants, INSID_NEWS and OUTSIDE_NEWS, naming kinds of web content.
 */
package com.calbedor.myrb.util.news;

public enum WebContentType {
    INSID_NEWS,
    OUTSIDE_NEWS,
}
