package com.calbedor.myrb.util.recorde.base.event;

import com.calbedor.myrb.util.recorde.base.RecordableEvent;

/**
 * 手机号验证
 *
 */

public class MobileVerifyEvent extends RecordableEvent {
}
