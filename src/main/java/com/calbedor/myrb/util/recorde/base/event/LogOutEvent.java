package com.calbedor.myrb.util.recorde.base.event;

import com.calbedor.myrb.util.recorde.base.RecordableEvent;

/**
 * 登出
 *
 */

public class LogOutEvent extends RecordableEvent {

}
