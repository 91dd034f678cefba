package com.calbedor.myrb.util.recorde.base.event;

import com.calbedor.myrb.util.recorde.base.RecordableEvent;

/**
 * 登录事件
 *
 */

public class LoginEvent extends RecordableEvent {

}
