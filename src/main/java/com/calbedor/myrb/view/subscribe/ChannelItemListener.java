package com.calbedor.myrb.view.subscribe;

import android.view.View;

/**
 * 订阅页频道列表的点击回调
 */
public interface ChannelItemListener {
    /**
     * 点击了"我的频道"中的一项
     *
     * @param v        被点击的View
     * @param position 该频道在"我的频道"列表中的下标
     */
    void onItemClick(View v, int position);

    /**
     * 点击了返回(关闭)按钮
     */
    void onBackClick();
}
