package com.calbedor.myrb.util.recorde.base.event;

import com.calbedor.myrb.util.recorde.base.RecordableEvent;

/**
 * 提交留言
 *
 */

public class SubmitGovMsgBoxEvent extends RecordableEvent {

}
