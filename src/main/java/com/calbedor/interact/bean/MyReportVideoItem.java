package com.calbedor.interact.bean;

/**
 * 我的报料中的视频类条目(列表类型标记)
 */
public class MyReportVideoItem extends MyReportItem {
}
