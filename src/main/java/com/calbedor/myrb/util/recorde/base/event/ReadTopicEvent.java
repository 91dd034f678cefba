package com.calbedor.myrb.util.recorde.base.event;

import com.calbedor.myrb.util.recorde.base.RecordableEvent;

/**
 * 阅读专题
 *
 */

public class ReadTopicEvent extends RecordableEvent {

}
