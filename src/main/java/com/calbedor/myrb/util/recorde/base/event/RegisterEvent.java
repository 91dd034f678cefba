package com.calbedor.myrb.util.recorde.base.event;

import com.calbedor.myrb.util.recorde.base.RecordableEvent;

/**
 * 注册
 *
 */

public class RegisterEvent extends RecordableEvent {
}
