package com.calbedor.myrb.util.recorde.base.event;

import com.calbedor.myrb.util.recorde.base.RecordableEvent;

/**
 * 刷新列表
 *
 */

public class RefureshListEvent extends RecordableEvent {

}
