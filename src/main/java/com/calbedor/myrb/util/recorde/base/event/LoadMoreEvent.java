package com.calbedor.myrb.util.recorde.base.event;

import com.calbedor.myrb.util.recorde.base.RecordableEvent;

/**
 * 加载更多
 *
 */

public class LoadMoreEvent extends RecordableEvent {

}
