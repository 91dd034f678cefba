package com.calbedor.trsreadpaper.event;

/**
 * 错误重试
 */
public class PaperRetryEvent {
}
