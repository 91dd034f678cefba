package com.calbedor.trsreadpaper.event;

/**
 * 正在加载
 */
public class PaperLoadingEvent {
}
