package com.calbedor.interact.provider;

/**
 * url地址提供者
 */
public interface AddressProvider {

    /**
     * 点赞,踩url
     * */
    String getActionUrl();

    /**
     * 大家都在说url
     * */
    String getNewsCommentListUrl();

    /**
     * 查询用户评论url
     * */
    String getMyCommentListUrl();

    /**
     * 添加评论
     * */
    String getAddCommentUrl();

    /**
     * 查询举报列表
     * */
    String getReportListUrl();

    /**
     * 查询我的举报
     * */
    String getMyReportListUrl();

    /**
     * 个人信息
     * */
    String getPersonalUrl();

    /**
     * 文件上传地址
     * */
    String getFileUploadUrl();

    /**
     * 回传地址
     * */
    String getPostBackUrl();

}
