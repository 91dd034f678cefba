/* Stand-in for ShareSDK: the user a platform signed in. */
package cn.sharesdk.framework;

/**
 * 授权得到的用户信息
 */
public class PlatformDb {
    String mUserId;
    String mUserName;
    String mUserGender;
    String mUserIcon;

    /** 平台上的用户 id（open id） */
    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    /** "m" 男，"f" 女 */
    public String getUserGender() {
        return mUserGender;
    }

    /** 头像地址 */
    public String getUserIcon() {
        return mUserIcon;
    }
}
