/*
 * Stand-in for ShareSDK: no third-party app or web page is involved. showUser() hands back the
 * user a run sets through the system properties stub.sharesdk.user.id (open id; when unset the
 * sign-in fails), stub.sharesdk.user.name, stub.sharesdk.user.gender ("m"/"f") and
 * stub.sharesdk.user.icon, on the main thread.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 一个第三方平台
 */
public class Platform {
    /** 回调中的操作码：取用户信息 */
    public static final int ACTION_USER_INFOR = 8;
    /** 回调中的操作码：分享 */
    public static final int ACTION_SHARE = 9;

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;
    private boolean mAuthValid;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    /** 是否已授权 */
    public boolean isAuthValid() {
        return mAuthValid;
    }

    /** 清除授权和用户信息 */
    public void removeAccount(boolean removeCookie) {
        mAuthValid = false;
        mDb.mUserId = null;
        mDb.mUserName = null;
        mDb.mUserGender = null;
        mDb.mUserIcon = null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** false：网页授权，true：客户端授权；这里都一样 */
    public void SSOSetting(boolean disable) {
    }

    /**
     * 授权并取用户信息，结果交给监听器
     */
    public void showUser(String account) {
        // Unlike ShareSDK, which calls the listener off the main thread after a real
        // authorization, this stub posts to the main thread and takes the user from system
        // properties; the result map holds only id and nickname.
        new Handler(Looper.getMainLooper()).post(() -> {
            String id = System.getProperty("stub.sharesdk.user.id");
            if (id == null || id.isEmpty()) {
                if (mListener != null) {
                    mListener.onError(this, ACTION_USER_INFOR, new IllegalStateException("no user for " + mName));
                }
                return;
            }
            mDb.mUserId = id;
            mDb.mUserName = System.getProperty("stub.sharesdk.user.name", "");
            mDb.mUserGender = System.getProperty("stub.sharesdk.user.gender", "");
            mDb.mUserIcon = System.getProperty("stub.sharesdk.user.icon", "");
            mAuthValid = true;
            if (mListener != null) {
                HashMap<String, Object> result = new HashMap<>();
                result.put("id", mDb.mUserId);
                result.put("nickname", mDb.mUserName);
                mListener.onComplete(this, ACTION_USER_INFOR, result);
            }
        });
    }

    /**
     * 直接分享到这个平台：不发出任何内容，记下分享内容（OnekeyShare.getShareRecords），在主线程报告完成
     */
    public void share(ShareParams params) {
        // Nothing is sent: the caller's own params map gains a platform key and is recorded, then
        // completion is reported on the main thread.
        params.put("platform", mName);
        new Handler(Looper.getMainLooper()).post(() -> {
            OnekeyShare.record(params);
            if (mListener != null) {
                mListener.onComplete(this, ACTION_SHARE, new HashMap<>());
            }
        });
    }

    /**
     * 分享的内容
     */
    public static class ShareParams extends HashMap<String, Object> {
        public String getTitle() {
            return (String) get("title");
        }

        public void setTitle(String title) {
            put("title", title);
        }

        public void setText(String text) {
            put("text", text);
        }

        public String getUrl() {
            return (String) get("url");
        }

        public void setUrl(String url) {
            put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            put("titleUrl", titleUrl);
        }

        public void setSiteUrl(String siteUrl) {
            put("siteUrl", siteUrl);
        }

        public void setSite(String site) {
            put("site", site);
        }

        public void setImageUrl(String imageUrl) {
            put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            put("imagePath", imagePath);
        }

        /** 分享类型（4：网页） */
        public void setShareType(int shareType) {
            put("shareType", shareType);
        }
    }
}
