package com.calbedor.myrb.util.recorde.base.event;

import com.calbedor.myrb.util.recorde.base.RecordableEvent;

/**
 * 不喜欢
 *
 */

public class DisLikeEvent extends RecordableEvent{

}
