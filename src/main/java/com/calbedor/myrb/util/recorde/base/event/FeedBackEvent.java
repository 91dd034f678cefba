package com.calbedor.myrb.util.recorde.base.event;

import com.calbedor.myrb.util.recorde.base.RecordableEvent;

/**
 * 反馈
 *
 */

public class FeedBackEvent extends RecordableEvent {

}
