/*
 * Carries one string: the user's own invite code.
 */
package com.calbedor.myrb.util.recorde.impl.jf.bean;

/**
 * 我的邀请码
 */
public class CodeResult {
    private String inviteCode;

    public String getInviteCode() {
        return inviteCode;
    }
}
