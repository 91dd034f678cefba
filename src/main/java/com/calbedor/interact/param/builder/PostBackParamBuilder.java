/*
 * Gathers every field of a feedback post and builds a PostBackParam from them, with presets for
 * region, card type, public, anonymous, sex, type, status, site id, app key and method. Setters
 * replace single fields, while addFile and setFiles manage the attachment list. Each built param
 * gets its own copy of the file paths, so reusing the builder does not change params already
 * built.
 */
package com.calbedor.interact.param.builder;

import com.calbedor.interact.param.PostBackParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈参数构建者
 */

public class PostBackParamBuilder {

    //640105 发帖区域
    private String area = "640105";

    //是否同意公开
    private String arePublic = "1";

    //身份证 证件类型
    private String cardType = "身份证";

    //咨询内容
    private String content;

    //1,// 交互类型(咨询、投诉、举报等)
    private String govMsgBoxType = "1";

    //0。是否匿名
    private String isAnonymous = "0";

    //联系电话
    private String phone;

    //640000 地区（省）
    private String province = "640000";

    //1 性别
    private String sex = "1";

    //"640100" 地区（市）
    private String city = "640100";

    //站点id
    private String siteId = "";

    //1 发表 4 保存 咨询状态 发表 或是 保存
    private String status = "1";

    //标题
    private String title;

    //应用程序Id
    private String appId;

    //default saveGovmsgbox
    private String method = "saveGovmsgbox";

    //htmlContent 咨询内容
    private String htmlContent;

    //咨询人用户名
    private String userName;

    //应用程序Key
    private String appkey = "";

    //文件列表
    private List<String> fileList = new ArrayList<>();

    //是否需要登录
    private boolean needLogin=false;

    /**
     * Replaces the preset area code; province and city keep their own presets unless they are set
     * too.
     */
    public PostBackParamBuilder setArea(String area) {
        this.area = area;
        return this;
    }

    public PostBackParamBuilder setArePublic(String arePublic) {
        this.arePublic = arePublic;
        return this;
    }

    public PostBackParamBuilder setCardType(String cardType) {
        this.cardType = cardType;
        return this;
    }

    /**
     * Content and htmlContent are separate fields, stored under CONTENT and HTMLCONTENT; setting
     * one does not fill the other.
     */
    public PostBackParamBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public PostBackParamBuilder setGovMsgBoxType(String govMsgBoxType) {
        this.govMsgBoxType = govMsgBoxType;
        return this;
    }

    public PostBackParamBuilder setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
        return this;
    }

    public PostBackParamBuilder setIsAnonymous(String isAnonymous) {
        this.isAnonymous = isAnonymous;
        return this;
    }

    public PostBackParamBuilder setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public PostBackParamBuilder setProvince(String province) {
        this.province = province;
        return this;
    }

    public PostBackParamBuilder setSex(String sex) {
        this.sex = sex;
        return this;
    }

    public PostBackParamBuilder setCity(String city) {
        this.city = city;
        return this;
    }

    /**
     * siteId and appkey start as empty strings, so unless set, PostBackParam's addParam replaces
     * them with class defaults, or with null or empty when none are registered.
     */
    public PostBackParamBuilder setSiteId(String siteId) {
        this.siteId = siteId;
        return this;
    }

    public PostBackParamBuilder setStatus(String status) {
        this.status = status;
        return this;
    }

    public PostBackParamBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public PostBackParamBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public PostBackParamBuilder setMethod(String method) {
        this.method = method;
        return this;
    }

    public PostBackParamBuilder setAppkey(String appkey) {
        this.appkey = appkey;
        return this;
    }

    public PostBackParamBuilder setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    /**
     * Appends without checking, so the same path added twice is stored twice.
     */
    public PostBackParamBuilder addFile(String filePath) {
        fileList.add(filePath);
        return this;
    }

    /**
     * Passed through to PostBackParam; false unless set here.
     */
    public PostBackParamBuilder setNeedLogin(boolean needLogin){
        this.needLogin=needLogin;
        return this;
    }

    /**
     * Clears first, then copies the given paths, so the builder keeps its own list; a null
     * argument leaves the list empty and throws from addAll.
     */
    public PostBackParamBuilder setFiles(List<String> fileList) {
        this.fileList.clear();
        this.fileList.addAll(fileList);
        return this;
    }

    /**
     * PostBackParam copies each path into its own file list through addFile, and an empty list
     * adds none.
     */
    public PostBackParam createPostBackParam(){
        return new PostBackParam(fileList, area, arePublic, cardType, content, govMsgBoxType, htmlContent, isAnonymous, phone, province, sex, city, siteId, status, title, appId, method, appkey, userName,needLogin);

    }

}
