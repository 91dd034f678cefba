package com.calbedor.myrb.util.recorde.base.event;

import com.calbedor.myrb.util.recorde.base.RecordableEvent;

/**
 * 阅读电子报
 *
 */

public class ReadEPaperEvent extends RecordableEvent {

}
