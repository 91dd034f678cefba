package com.calbedor.myrb.util.recorde.base.event;

import com.calbedor.myrb.util.recorde.base.RecordableEvent;

/**
 * 分享
 *
 */

public class ShareEvent extends RecordableEvent{
}
