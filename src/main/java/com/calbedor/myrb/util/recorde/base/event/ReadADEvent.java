package com.calbedor.myrb.util.recorde.base.event;

import com.calbedor.myrb.util.recorde.base.RecordableEvent;

/**
 * 阅读广告
 *
 */

public class ReadADEvent extends RecordableEvent {

}
