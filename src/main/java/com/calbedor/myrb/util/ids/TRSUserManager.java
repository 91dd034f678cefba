/*
 * Wraps a remote identity service for the app's accounts: registration, mobile/password and
 * third-party login, user lookup, password reset, profile edits and avatar upload, each returned
 * as an RxJava Observable. Most requests put their fields in a map, pass it through
 * IDSUtil.encryptedParams and post the result as the single "data" field. Responses go through
 * isNeedDecrypt, IDSUtil.decrypt and Gson, or through readDescFromXml when the body is XML. Login
 * state lives in static fields (userInfo, haveLogin, ssoSessionId) shared by every caller, and
 * onGetLoginInfo is the only place that fills them from a successful response. SpUtil keeps the
 * last login time, login type, credentials and login response, so autoLogin can either replay the
 * cached response within 25 minutes or repeat the stored login; loginOut and onTokenTimeOut clear
 * the session and post LoginOutEvent.
 */
package com.calbedor.myrb.util.ids;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calbedor.library.application.TRSApplication;
import com.calbedor.library.rx.RxTransformUtil;
import com.calbedor.library.rx.bus.RxBus;
import com.calbedor.library.rx.http.HttpUtil;
import com.calbedor.library.rx.http.UploadParam;
import com.calbedor.library.util.SpUtil;
import com.calbedor.myrb.MYApp;
import com.calbedor.myrb.bean.UpLoadImageResult;
import com.calbedor.myrb.util.event.LoginOutEvent;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TRSUserManager {

    /**
     * Login type values persisted under KEY_LOGIN_TYPE. autoLogin switches on them, and NULL,
     * which is also the default when nothing is stored, makes it skip re-login.
     */
    private static final int LOGIN_TYPE_NULL = 0;
    private static final int LOGIN_TYPE_MOBILE = 1;
    private static final int LOGIN_TYPE_THIRD_PLATFORM = 2;
    /**
     * Profile values written after a live login or a successful edit. onGetLoginInfo reads the
     * nick, head and gender keys back when replaying a cached login, so local edits win over the
     * cached response.
     */
    private static final String KEY_USER_NAME = "key_user_name";
    private static final String KEY_NICK_NAME = "key_nick_name";
    private static final String KEY_HEAD_URL = "key_head_url";
    private static final String KEY_GENDER = "key_gender";

    /**
     * Mobile credentials saved by a non-automatic login and reused by autoLogin once the replay
     * window has passed.
     */
    private static final String KEY_LOGIN_INFO_MOBILE = "key_login_info_mobile";
    private static final String KEY_LOGIN_INFO_PASSWORD = "key_login_info_password";

    /**
     * Third-party login arguments saved by a non-automatic oauthLoginFromApp call; the sex value
     * is stored after its m/f to 1/2 mapping.
     */
    private static final String KEY_LOGIN_INFO_AUTH_SITE = "key_login_info_auth_site";
    private static final String KEY_LOGIN_INFO_NICK = "key_login_info_nick";
    private static final String KEY_LOGIN_INFO_OPENID = "key_login_info_openid";
    private static final String KEY_LOGIN_INFO_SEX = "key_login_info_sex";
    private static final String KEY_LOGIN_INFO_HEAD = "key_login_info_head";

    /**
     * Epoch milliseconds of the last successful login. It is set to 0 on failure or logout so that
     * the autoLogin window test fails.
     */
    private static final String KEY_LAST_LOGIN_TIME = "key_last_login_time";

    private static final String KEY_LOGIN_TYPE = "key_login_type";
    /**
     * Replay window: 25 * 60 * 1000 = 1,500,000 ms. autoLogin replays the stored response only
     * while less than this has passed since KEY_LAST_LOGIN_TIME.
     */
    private static final long AUTO_LOGIN_TIME = 25 * 60 * 1000;//1500s

    /**
     * 组名
     */
    public static final String GROUP_NAME = "10";

    /**
     * Login response text as passed to onGetLoginInfo on a live login, replayed by autoLogin and
     * emptied by onTokenTimeOut.
     */
    private static final String KEY_STORE_USER_INFO = "key_store_user_info";

    /**
     * Shared Gson instance used for all response parsing except in uploadAvatar, which builds its
     * own.
     */
    static Gson gson = new Gson();

    /**
     * Current user. It starts as an empty IDSUserInfo, is replaced by the data of each successful
     * login, and becomes null after onTokenTimeOut, which is why the getters below null-check it.
     */
    private static IDSUserInfo userInfo = new IDSUserInfo();

    /**
     * Set true only by a successful onGetLoginInfo and false again by onTokenTimeOut.
     */
    private static boolean haveLogin = false;

    /**
     * Part of the sdToken before its first underscore, set on each successful login.
     */
    private static String ssoSessionId = "";

    public static IDSUserInfo getUserInfo() {
        return userInfo;
    }

    public static String getUserId() {
        // Returns an empty string instead of failing when there is no user info or no user object,
        // for example after logout.
        return getUserInfo() == null || getUserInfo().getUser() == null ? "" : getUserInfo().getUser().getUserId();
    }

    /**
     * Posts an encrypted registration for the mobile number in GROUP_NAME with IDSEXT_isAdmin set
     * to "0"; isSuccess on the emitted result accepts the registration code 1009.
     */
    public static Observable<IDSResult> registerUser(String mobile, String password) {
        Map<String, String> registerParams = new HashMap<>();
        registerParams.put("password", password);
        registerParams.put("userName", mobile);
        registerParams.put("groupName", TRSUserManager.GROUP_NAME);
        registerParams.put("IDSEXT_isAdmin", "0");
        String encrypt = IDSUtil.encryptedParams(registerParams);
        Map<String, String> params = new HashMap<>();
        params.put("data", encrypt);

        return HttpUtil.getInstance().postString("http://ids.news-portal.example:81/ids/service?idsServiceType=remoteapi&method=userRegister&appName=MYGC&type=json", params)
                .compose(RxTransformUtil.defaultSchedulers())
                .map(s -> {
                    // Created up front so a digest failure still emits a result, with code left at
                    // -1 and only desc set.
                    IDSResult t = new IDSResult();
                    try {
                        // Bodies already containing "{" or "<" are taken as plain text and
                        // anything else is decrypted first; a TamperException from decrypt lands
                        // in the catch below.
                        String data = isNeedDecrypt(s) ? IDSUtil.decrypt(s) : s;
                        // An XML body is treated as an error: the code is forced to -1 and the
                        // message comes from its response/desc element.
                        if (data != null && data.startsWith("<")) {//个别接口会返回xml
                            t.code = -1;
                            t.desc = readDescFromXml(data);
                        } else {
                            t = gson.fromJson(data, IDSResult.class);
                        }
                    } catch (IDSUtil.TamperException e) {
                        e.printStackTrace();
                        t.desc = "信息摘要不匹配";
                    }
                    return t;
                });
    }

    public static String getUserName() {
        return getUserInfo() == null || getUserInfo().getUser() == null ? "" : getUserInfo().getUser().getUserName();
    }

    public static String getNickName() {
        return getUserInfo() == null || getUserInfo().getUser() == null ? "" : getUserInfo().getUser().getNickName();
    }

    /**
     * Also true after a cached replay in autoLogin, which sets the flag without any network call.
     */
    public static boolean haveLogin() {
        return haveLogin;
    }

    /**
     * Posted on RxBus by onGetLoginInfo after every successful login, cached replays included.
     */
    public static class UserLoginEvent {

    }

    public static class UserInfoUpdateEvent {

    }

    /**
     * 手机号密码登陆
     *
     * @param callTime 是否为自动登录，自动登录时不保存登录信息
     * @param mobile
     * @param password
     * @return
     */
    public static Observable<IDSResult<IDSUserInfo>> login(boolean callTime, String mobile, String password) {
        // coSessionId is a fresh random UUID per request, not the one held in userInfo.
        Map<String, String> params = new HashMap<>();
        params.put("userName", mobile);
        params.put("password", password);
        params.put("groupName", GROUP_NAME);
        params.put("coSessionId", generateCoSessionId());
        String encrypt = IDSUtil.encryptedParams(params);
        Map<String, String> postData = new HashMap<>();
        postData.put("data", encrypt);
        return HttpUtil.getInstance().postString("http://ids.news-portal.example:81/ids/service?idsServiceType=httpssoservice&serviceName=loginByUP&type=json&coAppName=MYGC", postData)
                .compose(RxTransformUtil.defaultSchedulers())
                .map(response -> {
                    // cacheLogin is false even for an automatic re-login, so a fresh response
                    // always overwrites the stored profile fields and the cached response.
                    IDSResult<IDSUserInfo> idsResult = onGetLoginInfo(response, false);
                    if (idsResult.isSuccess()) {
                        // The time is refreshed on every success, so an automatic re-login
                        // restarts the 25-minute replay window.
                        SpUtil.putLong(MYApp.app(), KEY_LAST_LOGIN_TIME, System.currentTimeMillis());
                        // An automatic call (callTime true) already runs from the stored
                        // credentials, so they are not rewritten.
                        if (!callTime) {
                            SpUtil.putInt(MYApp.app(), KEY_LOGIN_TYPE, LOGIN_TYPE_MOBILE);
                            SpUtil.putString(MYApp.app(), KEY_LOGIN_INFO_MOBILE, mobile);
                            SpUtil.putString(MYApp.app(), KEY_LOGIN_INFO_PASSWORD, password);
                        }
                    } else {
                        // A failure clears the time and the type, so autoLogin neither replays the
                        // cached response nor retries with these credentials.
                        SpUtil.putLong(MYApp.app(), KEY_LAST_LOGIN_TIME, 0);
                        SpUtil.putInt(MYApp.app(), KEY_LOGIN_TYPE, LOGIN_TYPE_NULL);
                    }
                    return idsResult;
                });
    }

    /**
     * 根据用户名查找用户是否存在
     *
     * @param mobile
     * @return
     */
    public static Observable<IDSResult<IDSUserInfo>> searchUser(String mobile) {
        Map<String, String> params = new HashMap<>();
        // The filter goes in under this key exactly as written, alongside the group and a fresh
        // session id.
        params.put("searcherFilter=userName=", mobile);
        params.put("groupName", GROUP_NAME);
        params.put("coSessionId", generateCoSessionId());
        String encrypt = IDSUtil.encryptedParams(params);
        Map<String, String> postData = new HashMap<>();
        postData.put("data", encrypt);
        return HttpUtil.getInstance().postString("http://ids.news-portal.example:81/ids/service?idsServiceType=remoteapi&method=findUserByFilter&appName=MYGC&type=json", postData)
                .compose(RxTransformUtil.defaultSchedulers())
                .map(s -> {
                    // Parsed with an Object payload; success is judged by code alone through
                    // isSuccess.
                    IDSResult idsResult = getIDSResultFromStr(s, new TypeToken<IDSResult<Object>>() {
                    });
                    Log.i("zzz", "result=" + idsResult);
                    return idsResult;
                });
    }

    /**
     * 忘记密码
     * @param url 接口路径
     * @param userName
     * @param newPwd
     * @param ensurePwd
     * @return
     */
    public static Observable<IDSResult<IDSUserInfo>> resetIDSPwdUser(String url, String userName, String newPwd, String ensurePwd) {
        // Resets the password through the endpoint passed in by the caller. sourceName is sent
        // empty, and this method does not compare newPwd with ensurePwd.
        Map<String, String> params = new HashMap<>();
        params.put("sourceName", "");
        params.put("userName", userName);
        params.put("newPwd", newPwd);
        params.put("ensurePwd", ensurePwd);
        params.put("groupName", GROUP_NAME);
        params.put("coSessionId", generateCoSessionId());
        String encrypt = IDSUtil.encryptedParams(params);
        Map<String, String> postData = new HashMap<>();
        postData.put("data", encrypt);
        return HttpUtil.getInstance().postString(url, postData)
                .compose(RxTransformUtil.defaultSchedulers())
                .map(s -> {
                    IDSResult idsResult = getIDSResultFromStr(s, new TypeToken<IDSResult<Object>>() {
                    });
                    Log.i("zzz", "result=" + idsResult);
                    return idsResult;
                });
    }

    /**
     * 设置昵称
     *
     * @param nickName
     * @return
     */
    public static Observable<IDSResult> changeNickName(String nickName) {
        // Requires a logged-in user, because the current user name is read directly from userInfo.
        Map<String, String> params = new HashMap<>();
        params.put("userName", getUserInfo().getUser().getUserName());
        params.put("nickName", nickName);
        params.put("groupName", GROUP_NAME);
        params.put("coSessionId", generateCoSessionId());
        String encrypt = IDSUtil.encryptedParams(params);
        Map<String, String> postData = new HashMap<>();
        postData.put("data", encrypt);
        return HttpUtil.getInstance().postString("http://ids.news-portal.example:81/ids/service?idsServiceType=remoteapi&method=userManageService&manageServiceTag=managerUpdateUser&type=json&appName=MYGC", postData)
                .compose(RxTransformUtil.defaultSchedulers())
                .map(s -> {
                    IDSResult idsResult = getIDSResultFromStr(s, new TypeToken<IDSResult<Object>>() {
                    });
                    Log.i("zzz", "result=" + idsResult);
                    // Only a successful reply changes local state: the nickname goes into the
                    // in-memory user and into KEY_NICK_NAME, which a later cached replay reads
                    // back.
                    if (idsResult.isSuccess()) {
                        userInfo.getUser().setNickName(nickName);
                        SpUtil.putString(TRSApplication.app(), KEY_NICK_NAME, nickName);
                    }
                    return idsResult;
                });
    }

    /**
     * 设置用户名
     *
     * @param userName
     * @return
     */
    public static Observable<IDSResult> changeUserName(String userName) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", getUserInfo().getUser().getUserName());
        params.put("groupName", GROUP_NAME);
        params.put("coSessionId", generateCoSessionId());
        String encrypt = IDSUtil.encryptedParams(params);
        Map<String, String> postData = new HashMap<>();
        postData.put("data", encrypt);
        return HttpUtil.getInstance().postString("http://ids.news-portal.example:81/ids/service?idsServiceType=remoteapi&method=userManageService&manageServiceTag=managerUpdateUser&type=json&appName=MYGC", postData)
                .compose(RxTransformUtil.defaultSchedulers())
                .map(s -> {
                    IDSResult idsResult = getIDSResultFromStr(s, new TypeToken<IDSResult<Object>>() {
                    });
                    Log.i("zzz", "result=" + idsResult);
                    // On success the argument is applied to the in-memory user and stored under
                    // KEY_USER_NAME; cached replays do not read this key back.
                    if (idsResult.isSuccess()) {
                        userInfo.getUser().setUserName(userName);
                        SpUtil.putString(TRSApplication.app(), KEY_USER_NAME, userName);
                    }
                    return idsResult;
                });
    }

    public static String getSsoSessionId() {
        // Never returns null, so callers get an empty string before any login.
        return ssoSessionId == null ? "" : ssoSessionId;
    }

    /**
     * 设置性别
     *
     * @param gender
     * @return
     */
    public static Observable<IDSResult> chooseGender(String gender) {
        // Same update call as changeNickName carrying a gender field, and it likewise needs a
        // logged-in user.
        Map<String, String> params = new HashMap<>();
        params.put("userName", getUserInfo().getUser().getUserName());
        params.put("gender", gender);
        params.put("groupName", GROUP_NAME);
        params.put("coSessionId", generateCoSessionId());
        String encrypt = IDSUtil.encryptedParams(params);
        Map<String, String> postData = new HashMap<>();
        postData.put("data", encrypt);
        return HttpUtil.getInstance().postString("http://ids.news-portal.example:81/ids/service?idsServiceType=remoteapi&method=userManageService&manageServiceTag=managerUpdateUser&type=json&appName=MYGC", postData)
                .compose(RxTransformUtil.defaultSchedulers())
                .map(s -> {
                    IDSResult idsResult = getIDSResultFromStr(s, new TypeToken<IDSResult<Object>>() {
                    });
                    Log.i("zzz", "result=" + idsResult);
                    // KEY_GENDER is what a cached replay restores, so the edit lasts until the
                    // next live login overwrites it with the server value.
                    if (idsResult.isSuccess()) {
                        userInfo.getUser().setGender(gender);
                        SpUtil.putString(TRSApplication.app(), KEY_GENDER, gender);
                    }
                    return idsResult;

                });
    }

    /**
     * 设置头像
     *
     * @param headUrl
     * @return
     */
    public static Observable<IDSResult> changeHeadUrl(String headUrl) {

        // Same update call carrying headUrl; it needs a logged-in user because the user name is
        // read from userInfo.
        Map<String, String> params = new HashMap<>();
        params.put("userName", getUserInfo().getUser().getUserName());
        params.put("headUrl", headUrl);
        params.put("groupName", GROUP_NAME);
        params.put("coSessionId", generateCoSessionId());
        String encrypt = IDSUtil.encryptedParams(params);
        Map<String, String> postData = new HashMap<>();
        postData.put("data", encrypt);
        return HttpUtil.getInstance().postString("http://ids.news-portal.example:81/ids/service?idsServiceType=remoteapi&method=userManageService&manageServiceTag=managerUpdateUser&type=json&appName=MYGC", postData)
                .compose(RxTransformUtil.defaultSchedulers())
                .map(s -> {
                    IDSResult idsResult = getIDSResultFromStr(s, new TypeToken<IDSResult<Object>>() {
                    });
                    Log.i("zzz", "result=" + idsResult);
                    if (idsResult.isSuccess()) {
                        userInfo.getUser().setHeadUrl(headUrl);
                        SpUtil.putString(TRSApplication.app(), KEY_HEAD_URL, headUrl);
                    }
                    return idsResult;

                });
    }

    /**
     * 上传头像
     *
     * @param file
     * @return
     */
    public static Observable<UpLoadImageResult> uploadAvatar(String file) {

        // The file path is sent under the key "image" in the file list, separate from the session
        // values.
        List<UploadParam> fileList = new ArrayList<>();
        UploadParam fileParam = new UploadParam();
        fileParam.key = "image";
        fileParam.value = file;
        fileList.add(fileParam);

        // coSessionId and sdToken come from the current userInfo, so the upload needs a logged-in
        // user.
        List<UploadParam> headerParams = new ArrayList<>();
        UploadParam coSessionId = new UploadParam();
        coSessionId.key = "coSessionId";
        coSessionId.value = getUserInfo().getCoSessionId();
        headerParams.add(coSessionId);
        UploadParam sdToken = new UploadParam();
        sdToken.key = "sdToken";
        sdToken.value = getUserInfo().getSdToken();
        headerParams.add(sdToken);

        return HttpUtil.uploadFileAndPrams("http://ids.news-portal.example:81/IGI/", fileList, headerParams)
                .map(s -> {
                    // On success the returned URL replaces the local head URL and KEY_HEAD_URL
                    // directly, without going through changeHeadUrl.
                    UpLoadImageResult upLoadImageResult = new Gson().fromJson(s, UpLoadImageResult.class);
                    if (upLoadImageResult.isSuccess()) {
                        getUserInfo().getUser().setHeadUrl(upLoadImageResult.getUrl());
                        SpUtil.putString(TRSApplication.app(), KEY_HEAD_URL, upLoadImageResult.getUrl());
                    }
                    return upLoadImageResult;
                });
    }

    /**
     * @param authSite
     * @param nick
     * @param sex      m:男;f:女，提交时分别转换为1和2
     * @param head
     */
    public static Observable<Boolean> oauthLoginFromApp(boolean callTime, String authSite, String nick, String openId, String sex, String head) {
        // The request is built as an &-joined key=value string rather than a map and is passed to
        // IDSUtil.encryptedParams in that form; openId is sent under the key name.
        StringBuffer bf = new StringBuffer();
        bf.append("authSite").append("=").append(authSite).append("&");
        // A fresh UUID is sent as coSessionId, the same form generateCoSessionId produces.
        UUID uuid = UUID.randomUUID();
        String coSessionId = uuid.toString();
        bf.append("coSessionId").append("=").append(coSessionId).append("&");
        bf.append("nick").append("=").append(nick).append("&");
        bf.append("name").append("=").append(openId).append("&");

        // Maps m to "1" and f to "2", and any other value passes through unchanged; for example
        // "f" ends up as sex=2 in the string.
        if (sex != null && sex.equals("m")) {
            sex = "1";
        } else if (sex != null && sex.equals("f")) {
            sex = "2";
        }
        bf.append("sex").append("=").append(sex).append("&");
        bf.append("head").append("=").append(head);
        bf.append("&groupName").append("=").append(TRSUserManager.GROUP_NAME);

        String data = IDSUtil.encryptedParams(bf.toString());
        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        // The copy is needed because sex is reassigned above and the lambda can only capture an
        // effectively final variable.
        String finalSex = sex;
        return HttpUtil.getInstance().postString("http://ids.news-portal.example:81/ids/service?idsServiceType=httpssoservice&serviceName=oauthLoginFromApp&type=json&coAppName=MYGC&type=json", map)
                .map(s -> {
                    try {
                        // Unlike the other calls, this body is always decrypted, without the
                        // isNeedDecrypt check.
                        String result = IDSUtil.decrypt(s);
                        IDSResult ids = gson.fromJson(result, IDSResult.class);
                        //只保存登录接口返回正确的登陆信息
                        if (ids.isSuccess()) {
                            // Same bookkeeping as login: refresh the time on success, and store
                            // the arguments only when this is not an automatic call.
                            SpUtil.putLong(MYApp.app(), KEY_LAST_LOGIN_TIME, System.currentTimeMillis());
                            if (!callTime) {
                                SpUtil.putInt(MYApp.app(), KEY_LOGIN_TYPE, LOGIN_TYPE_THIRD_PLATFORM);
                                SpUtil.putString(MYApp.app(), KEY_LOGIN_INFO_AUTH_SITE, authSite);
                                SpUtil.putString(MYApp.app(), KEY_LOGIN_INFO_NICK, nick);
                                SpUtil.putString(MYApp.app(), KEY_LOGIN_INFO_OPENID, openId);
                                SpUtil.putString(MYApp.app(), KEY_LOGIN_INFO_SEX, finalSex);
                                SpUtil.putString(MYApp.app(), KEY_LOGIN_INFO_HEAD, head);
                            }
                        } else {
                            // A failure clears time and type, so autoLogin will not replay or
                            // retry.
                            SpUtil.putLong(MYApp.app(), KEY_LAST_LOGIN_TIME, 0);
                            SpUtil.putInt(MYApp.app(), KEY_LOGIN_TYPE, LOGIN_TYPE_NULL);
                        }
                        // A failed login reaches the subscriber as an error carrying the service's
                        // desc, while a digest mismatch emits false instead.
                        if (!ids.isSuccess()) {
                            throw new RuntimeException(ids.getDesc());
                        }

                        // The already decrypted text contains "{", so isNeedDecrypt skips a second
                        // decryption, and this plain text becomes the response cached for
                        // autoLogin.
                        onGetLoginInfo(result, false);
                    } catch (IDSUtil.TamperException e) {
                        e.printStackTrace();
                        return false;
                    }
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static String getCoSessionId() {
        // Gives an empty string once userInfo has been cleared by logout.
        return getUserInfo() != null ? getUserInfo().getCoSessionId() : "";
    }

    /**
     * Gson target for every service reply. code starts at -1, so a reply without a code field, or
     * a result built locally after an error, counts as failure.
     */
    public static class IDSResult<T> {
        private static final int CODE_LOGIN_SUCCESS = 200;
        private static final int CODE_REGISTER_SUCCESS = 1009;
        private static final int CODE_CHANGE_NICK_NAME_SUCCESS = 0;
        private int code = -1;
        private String desc;
        private String result;
        private String serviceName;
        private T data;
        private String sdToken;

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        /**
         * Any of the three codes counts whatever the call was: 200, 1009 or 0. For example, a
         * reply with code 1009 passes for login as well as for registration.
         */
        public boolean isSuccess() {
            return code == CODE_LOGIN_SUCCESS || code == CODE_REGISTER_SUCCESS || code == CODE_CHANGE_NICK_NAME_SUCCESS;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        public String getSdToken() {
            return sdToken;
        }

        public void setSdToken(String sdToken) {
            this.sdToken = sdToken;
        }
    }

    /**
     * Shared parse path: decrypt when isNeedDecrypt says so, treat XML as an error, and otherwise
     * let Gson build the result typed by the token.
     */
    private static <T> IDSResult<T> getIDSResultFromStr(String s, TypeToken<IDSResult<T>> typeToken) {
        // Pre-built so a TamperException still returns a result, with code -1 and the
        // digest-mismatch desc.
        IDSResult<T> idsResult = new IDSResult();
        try {
            String data = isNeedDecrypt(s) ? IDSUtil.decrypt(s) : s;
            if (data != null && data.startsWith("<")) {//个别接口会返回xml
                idsResult.code = -1;
                idsResult.desc = readDescFromXml(data);
            } else {
                // The Gson result replaces the pre-built object.
                idsResult = gson.fromJson(data, typeToken.getType());
            }
        } catch (IDSUtil.TamperException e) {
            e.printStackTrace();
            idsResult.desc = "信息摘要不匹配";
        }
        return idsResult;
    }

    /**
     * Applies a login response to the static session. With cacheLogin false (a live login) it
     * stores the profile fields and the response; with cacheLogin true (autoLogin replay) it
     * restores the stored nick, head and gender over the cached values instead.
     */
    private static IDSResult<IDSUserInfo> onGetLoginInfo(String response, boolean cacheLogin) {
        IDSResult<IDSUserInfo> idsResult = getIDSResultFromStr(response, new TypeToken<IDSResult<IDSUserInfo>>() {
        });

        // A failed response leaves haveLogin, userInfo and ssoSessionId unchanged.
        if (idsResult.isSuccess()) {
            haveLogin = true;
            userInfo = idsResult.getData();
            // Keeps the part before the first underscore: "abc_123" gives "abc", and a token with
            // no underscore is kept whole.
            ssoSessionId = userInfo.getSdToken().split("_")[0];
            if (!cacheLogin) {
                SpUtil.putString(TRSApplication.app(), KEY_NICK_NAME, userInfo.getUser().getNickName());
                SpUtil.putString(TRSApplication.app(), KEY_HEAD_URL, userInfo.getUser().getHeadUrl());
                SpUtil.putString(TRSApplication.app(), KEY_GENDER, userInfo.getUser().getGender());
                // Saves the response exactly as received so autoLogin can parse it again later.
                SpUtil.putString(TRSApplication.app(), KEY_STORE_USER_INFO, response);
            } else {
                //用户编辑信息后，在当前会话期间，在重新登录，保留用户信息
                userInfo.getUser().setNickName(SpUtil.getString(TRSApplication.app(), KEY_NICK_NAME, userInfo.getUser().getNickName()));
                // Like the nickname line, each getter falls back to the value from the cached
                // response when no key is stored.
                userInfo.getUser().setHeadUrl(SpUtil.getString(TRSApplication.app(), KEY_HEAD_URL, userInfo.getUser().getHeadUrl()));
                userInfo.getUser().setGender(SpUtil.getString(TRSApplication.app(), KEY_GENDER, userInfo.getUser().getGender()));
            }
            // Posted for live and replayed logins alike.
            RxBus.getDefault().post(new UserLoginEvent());
        }
        return idsResult;
    }

    /**
     * Clears the session, then resets time and type so a later autoLogin does nothing.
     */
    public static void loginOut() {
        onTokenTimeOut();
        SpUtil.putLong(MYApp.app(), KEY_LAST_LOGIN_TIME, 0);
        SpUtil.putInt(MYApp.app(), KEY_LOGIN_TYPE, LOGIN_TYPE_NULL);
    }

    /**
     * Drops the in-memory session and the cached response but keeps the login type and
     * credentials. Past the window, autoLogin can still log in again; within it, autoLogin finds
     * no cached response and stops.
     */
    public static void onTokenTimeOut() {
        haveLogin = false;
        userInfo = null;
        SpUtil.putString(TRSApplication.app(), KEY_STORE_USER_INFO, "");
        RxBus.getDefault().post(new LoginOutEvent());
    }

    /**
     * Does nothing; sessions are restored through autoLogin.
     */
    public static void inti(Context context) {
    }

    /**
     * 此处不判断sdToken是否过期
     */
    public static void autoLogin(Context context) {
        // Reads 0 when nothing is stored, which makes the difference the full epoch time and
        // forces the reconnect branch.
        long lastLoginTime = SpUtil.getLong(context, KEY_LAST_LOGIN_TIME, 0);
        // Example: a login 10 minutes ago gives 600,000 < 1,500,000, so the cached response is
        // replayed with no network call. The method returns here even when no response is cached.
        if (System.currentTimeMillis() - lastLoginTime < AUTO_LOGIN_TIME) {//未超过免登陆时间，读取上次信息
            String userInfo = SpUtil.getString(context, KEY_STORE_USER_INFO, "");
            if (!TextUtils.isEmpty(userInfo)) {
                onGetLoginInfo(userInfo, true);
            }
            return;
        }
        //超时,执行重连操作
        int loginType = SpUtil.getInt(context, KEY_LOGIN_TYPE, LOGIN_TYPE_NULL);
        // Past the window, the stored login is repeated as an automatic call. LOGIN_TYPE_NULL, set
        // after logout or a failed login, matches no case, so nothing happens.
        switch (loginType) {
            case LOGIN_TYPE_MOBILE:
                String moblie = SpUtil.getString(context, KEY_LOGIN_INFO_MOBILE, "");
                String password = SpUtil.getString(context, KEY_LOGIN_INFO_PASSWORD, "");
                if (!TextUtils.isEmpty(moblie) && !TextUtils.isEmpty(password)) {
                    // The result is ignored and errors are only printed; session state changes
                    // inside login's map step.
                    login(true, moblie, password).subscribe(r -> {
                    }, Throwable::printStackTrace);
                }
                break;
            case LOGIN_TYPE_THIRD_PLATFORM:
                String authSite = "";
                String nick = "";
                String openId = "";
                String sex = "";
                String head = "";
                // Missing stored values default to empty strings and are sent as such.
                authSite = SpUtil.getString(MYApp.app(), KEY_LOGIN_INFO_AUTH_SITE, authSite);
                nick = SpUtil.getString(MYApp.app(), KEY_LOGIN_INFO_NICK, nick);
                openId = SpUtil.getString(MYApp.app(), KEY_LOGIN_INFO_OPENID, openId);
                sex = SpUtil.getString(MYApp.app(), KEY_LOGIN_INFO_SEX, sex);
                head = SpUtil.getString(MYApp.app(), KEY_LOGIN_INFO_HEAD, head);
                oauthLoginFromApp(true, authSite, nick, openId, sex, head).subscribe(r -> {
                }, Throwable::printStackTrace);
                break;
        }
    }

    /**
     * True for null or for text with neither "{" nor "<"; for example "{\"code\":200}" gives false
     * and is parsed directly.
     */
    private static boolean isNeedDecrypt(String s) {
        return s == null || !(s.contains("{") || s.contains("<"));
    }

    /**
     * A new random UUID string on each call, 36 characters with hyphens.
     */
    public static String generateCoSessionId() {
        UUID uuid = UUID.randomUUID();
        String coSessionId = uuid.toString();
        return coSessionId;
    }

    /**
     * Returns the text of the first desc under the first response element. Any parse failure or
     * missing element throws inside the try below, so the default server-error message comes back
     * instead.
     */
    private static String readDescFromXml(String xml) {
        String desc = "服务器错误";
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // If the parser does not support this feature, the exception is ignored and parsing
        // continues without it.
        try {
            // 禁止 DOCTYPE，防止外部实体注入
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new StringReader(xml)));
            NodeList clients = doc.getElementsByTagName("response");
            desc = ((Element) clients.item(0)).getElementsByTagName("desc").item(0).getTextContent();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return desc;
    }
}
