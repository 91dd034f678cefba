package com.calbedor.myrb.bean.report;

/**
 * 报料回复的图片列表
 */
public class ReportImageBean extends ReportBean {
}
