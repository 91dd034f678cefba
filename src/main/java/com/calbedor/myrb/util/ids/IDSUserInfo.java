/*
 * Holds the user data returned by the identity service's login: the user profile, a single sign-on
 * token and an app session id. None of the outer class's fields has a setter. The nested UserBean
 * has setters for the name, nickname, avatar URL and gender fields, while userId can only be read.
 */
package com.calbedor.myrb.util.ids;

/**
 * 用户中心（IDS）登录返回的用户信息（IDSResult 的 data）
 */
public class IDSUserInfo {
    /**
     * 用户
     */
    private UserBean user;
    /**
     * 单点登录令牌，格式为 &lt;ssoSessionId&gt;_...
     */
    private String sdToken;
    /**
     * 应用会话 id
     */
    private String coSessionId;

    public UserBean getUser() {
        return user;
    }

    public String getSdToken() {
        return sdToken;
    }

    public String getCoSessionId() {
        return coSessionId;
    }

    /**
     * 用户资料
     */
    public static class UserBean {
        /**
         * userId has only a getter, so it cannot be changed through this class once set. The other
         * four profile fields can be updated in place.
         */
        private String userId;
        private String userName;
        private String nickName;
        private String headUrl;
        /**
         * 性别：1 男，2 女，3 保密
         */
        private String gender;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }
    }
}
