package com.calbedor.myrb.bean.report;

import com.calbedor.interact.bean.ReportItem;

/**
 * 报料列表项的基类，子类只用于区分列表中的展示类型（图片/视频）
 */
public class ReportBean extends ReportItem {
}
