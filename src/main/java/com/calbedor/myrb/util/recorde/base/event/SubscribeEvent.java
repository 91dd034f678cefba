package com.calbedor.myrb.util.recorde.base.event;

import com.calbedor.myrb.util.recorde.base.RecordableEvent;

/**
 * 订阅
 *
 */

public class SubscribeEvent extends RecordableEvent {

}
