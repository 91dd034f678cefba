/*
 * Stand-in for the one-key share module: show() shows no share sheet and sends nothing. It builds
 * the share parameters for the chosen platform, lets the customize callback change them, records
 * them (getShareRecords) and reports completion to the callback on the main thread. Without a
 * chosen platform the user picks the one a run sets in the system property stub.sharesdk.platform;
 * when that is unset the share is cancelled.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 一键分享
 */
public class OnekeyShare {
    /** 已经完成的分享，先后顺序 */
    private static final List<Platform.ShareParams> sRecords = new ArrayList<>();

    private final Platform.ShareParams mParams = new Platform.ShareParams();
    private String mPlatform;
    private PlatformActionListener mCallback;
    private ShareContentCustomizeCallback mCustomizeCallback;

    /** 旧版（2.x）：分享时通知栏的图标和文字；这里不显示通知 */
    public void setNotification(int icon, String title) {
    }

    /** 关闭客户端授权；这里都一样 */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        mParams.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        mParams.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        mParams.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        mParams.put("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        mParams.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        mParams.put("url", url);
    }

    public void setComment(String comment) {
        mParams.put("comment", comment);
    }

    public void setSite(String site) {
        mParams.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        mParams.put("siteUrl", siteUrl);
    }

    /** true：不显示编辑页 */
    public void setSilent(boolean silent) {
        mParams.put("silent", silent);
    }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    /** 直接分享到这个平台 */
    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        mCustomizeCallback = callback;
    }

    /**
     * 分享（没有选平台、用户也没有在分享面板中选时算作取消）
     */
    public void show(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mPlatform == null) {
                mPlatform = System.getProperty("stub.sharesdk.platform");
            }
            if (mPlatform == null) {
                if (mCallback != null) {
                    mCallback.onCancel(null, Platform.ACTION_SHARE);
                }
                return;
            }
            Platform platform = ShareSDK.getPlatform(mPlatform);
            Platform.ShareParams params = new Platform.ShareParams();
            params.putAll(mParams);
            params.put("platform", mPlatform);
            if (mCustomizeCallback != null) {
                mCustomizeCallback.onShare(platform, params);
            }
            record(params);
            if (mCallback != null) {
                mCallback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<>());
            }
        });
    }

    /**
     * 记下一次完成的分享（一键分享和平台的直接分享都记在这里）
     */
    public static void record(Platform.ShareParams params) {
        synchronized (sRecords) {
            sRecords.add(params);
        }
        Log.i("OnekeyShare", "share " + params);
    }

    /**
     * 已完成的分享内容（含 "platform"）
     */
    public static List<Platform.ShareParams> getShareRecords() {
        synchronized (sRecords) {
            return new ArrayList<>(sRecords);
        }
    }
}
