/*
 * Supplies the interaction module's AddressProvider with fixed endpoint addresses on a single
 * portal host and port, one per getter. No state is held and nothing is computed, so each call
 * returns the same literal.
 */
package com.calbedor.myrb.util.interaction.impl;

import com.calbedor.interact.provider.AddressProvider;

public class MYAddressProvider implements AddressProvider {

    @Override
    public String getPostBackUrl() {
        return "http://portal.example:81/IGI/nbhd/mygovmsgbox.do";
    }

    @Override
    public String getFileUploadUrl() {
        return "http://portal.example:81/IGI/file/doUploadAppendix";
    }

    @Override
    public String getAddCommentUrl() {
        return "http://portal.example:81/IGI/myComment/save";
    }

    @Override
    public String getNewsCommentListUrl() {
        return "http://portal.example:81/IGI/praise.do";
    }

    @Override
    public String getMyCommentListUrl() {
        return "http://portal.example:81/IGI/myComment/myCommentList";
    }

    /**
     * This returns the same endpoint as getPostBackUrl, and getActionUrl likewise repeats
     * getNewsCommentListUrl, so changing one of a pair leaves its partner unchanged.
     */
    @Override
    public String getMyReportListUrl() {
        return "http://portal.example:81/IGI/nbhd/mygovmsgbox.do";
    }

    @Override
    public String getPersonalUrl() {
        return "http://portal.example:81/IGI/myPraise.do";
    }

    @Override
    public String getActionUrl() {
        return "http://portal.example:81/IGI/praise.do";
    }

    @Override
    public String getReportListUrl() {
        return "http://portal.example:81/IGI/nbhd/openGovmsgbox.do";
    }
}
