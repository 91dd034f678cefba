package com.calbedor.interact.param;

import java.util.List;

/**
 * 我要反馈参数
 */

public class PostBackParam extends BaseParam {

    /**
     * @param fileList       文件路径列表
     * @param area           发帖区域 "640105"
     * @param arePublic      是否同意公开1,
     * @param cardType       证件类型 "身份证"
     * @param content        咨询内容
     * @param govMsgBoxType  交互类型(咨询、投诉、举报等) 1 咨询,
     * @param htmlContent    咨询内容
     * @param isAnonymous    是否匿名 0,
     * @param phone          联系电话
     * @param province       地区(省) "640000"
     * @param sex            性别 1
     * @param city           地区 "640100"
     * @param siteId         站点Id
     * @param status         发表或是保存    1 发表 4 保存
     * @param title          标题
     * @param appId          应用程序Id
     * @param method         saveGovmsgbox
     * @param appkey         应用程序Key
     * @param userName       咨询人用户名
     * @param needLogin      是否需要登录
     */
    public PostBackParam(List<String> fileList, String area, String arePublic, String cardType, String content, String govMsgBoxType, String htmlContent, String isAnonymous, String phone, String province, String sex, String city, String siteId, String status, String title, String appId, String method, String appkey, String userName, boolean needLogin) {
        // Upper-case form keys sit beside camel-case appId, method, userName and appKey. Each
        // empty value falls back to this class's default for the same key.
        addParam("AREA", area);
        addParam("AREPUBLIC", arePublic);
        addParam("CARDTYPE", cardType);
        addParam("CONTENT", content);
        addParam("GOVMSGBOXTYPE", govMsgBoxType);
        addParam("HTMLCONTENT", htmlContent);
        addParam("ISANONYMOUS", isAnonymous);
        addParam("PHONE", phone);
        addParam("PROVINCE", province);
        addParam("SEX", sex);
        addParam("CITY", city);
        addParam("SITEID", siteId);
        addParam("STATUS", status);
        addParam("TITLE", title);
        addParam("appId", appId);
        addParam("method", method);
        addParam("userName", userName);
        // The argument is appkey, but the key sent is appKey.
        addParam("appKey", appkey);
        this.needLogin = needLogin;
        // Paths are copied one by one into this object's own list. A null or empty list adds no
        // files, and later changes to the caller's list are not seen.
        if (fileList != null && fileList.size() > 0) {
            for (String file : fileList) {
                addFile(file);
            }
        }
    }

}
