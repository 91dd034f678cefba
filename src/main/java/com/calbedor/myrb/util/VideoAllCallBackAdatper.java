package com.calbedor.myrb.util;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * VideoAllCallBack 的空实现，使用时只重写需要的回调
 */
public class VideoAllCallBackAdatper implements VideoAllCallBack {
}
