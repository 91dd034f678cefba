package com.calbedor.myrb.util.recorde.base.event;

import com.calbedor.myrb.util.recorde.base.RecordableEvent;

/**
 * 收藏
 *
 */

public class CollectionEvent extends RecordableEvent {
}
