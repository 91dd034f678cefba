package com.calbedor.myrb.util.recorde.base.event;

import com.calbedor.myrb.util.recorde.base.RecordableEvent;

/**
 * 评论
 *
 *
 */

public class CommentEvent extends RecordableEvent {
}
