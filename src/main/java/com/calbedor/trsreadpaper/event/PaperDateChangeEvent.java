package com.calbedor.trsreadpaper.event;

import com.calbedor.trsreadpaper.base.BaseDataGetEvent;

import java.util.Date;

/**
 * 日期改变（报纸刊期改变）
 */
public class PaperDateChangeEvent extends BaseDataGetEvent<Date> {

}
