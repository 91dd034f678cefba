package com.calbedor.myrb.util.recorde.base.event;

import com.calbedor.myrb.util.recorde.base.RecordableEvent;

/**
 * 下载
 *
 */

public class DwonloadEvent extends RecordableEvent {

}
