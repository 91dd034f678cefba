package com.calbedor.myrb.util.recorde.base.event;

import com.calbedor.myrb.util.recorde.base.RecordableEvent;

/**
 * 搜索
 *
 */

public class SearchEvent extends RecordableEvent {

}
