package com.calbedor.myrb.bean.report;

/**
 * 报料回复列表的视频
 */
public class ReportVideoBean extends ReportBean {
}
