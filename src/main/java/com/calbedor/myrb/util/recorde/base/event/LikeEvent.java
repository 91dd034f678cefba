package com.calbedor.myrb.util.recorde.base.event;

import com.calbedor.myrb.util.recorde.base.RecordableEvent;

/**
 * 点赞
 *
 */

public class LikeEvent extends RecordableEvent{

}
