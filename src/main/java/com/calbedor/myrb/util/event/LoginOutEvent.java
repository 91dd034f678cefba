package com.calbedor.myrb.util.event;

/**
 * 退出登录事件。 发送此事件表示用户退出了登录。
 */

public class LoginOutEvent {

    /**
     * 事件中只用声明类型，事件的有效值为事件类型。 无需携带任何额外的内容。
     */
    public LoginOutEvent() {
    }
}
