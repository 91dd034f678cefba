package com.calbedor.myrb.util.recorde.base.event;

import com.calbedor.myrb.util.recorde.base.RecordableEvent;

/**
 * 退出应用
 *
 */

public class AppExitEvent extends RecordableEvent {

}
