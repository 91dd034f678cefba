package com.calbedor.interact.bean;

/**
 * 我的报料，与报料列表同一记录
 */
public class MyReportItem extends ReportItem {
}
