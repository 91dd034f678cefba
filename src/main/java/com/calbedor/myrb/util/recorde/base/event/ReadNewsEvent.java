package com.calbedor.myrb.util.recorde.base.event;

import com.calbedor.myrb.util.recorde.base.RecordableEvent;

/**
 * 阅读新闻
 *
 */

public class ReadNewsEvent extends RecordableEvent {

}
