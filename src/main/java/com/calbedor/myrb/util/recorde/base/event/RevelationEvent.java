package com.calbedor.myrb.util.recorde.base.event;

import com.calbedor.myrb.util.recorde.base.RecordableEvent;

/**
 * 爆料
 *
 */

public class RevelationEvent extends RecordableEvent {

}
