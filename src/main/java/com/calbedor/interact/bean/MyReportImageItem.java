package com.calbedor.interact.bean;

/**
 * 我的报料中的图片类条目(列表类型标记)
 */
public class MyReportImageItem extends MyReportItem {
}
