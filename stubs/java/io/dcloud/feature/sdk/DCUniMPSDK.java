/*
 * Plain stand-in for the DCloud uniMP SDK, the host program of mini-programs (not on any registry):
 * it runs no mini-program. It initialises, releases a .wgt package that exists (a zip) to the run
 * path, opens and closes a released package as a running IUniMP that records the events sent to it,
 * and starts the intents that an activity of the app takes. A run plays the mini-program's side with fireUniMPEvent (an event
 * from the mini-program to the app's callback) and clickCapsuleClose (its capsule close button).
 */
package io.dcloud.feature.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.dcloud.feature.sdk.Interface.IDCUniMPOnCapsuleCloseButtontCallBack;
import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.Interface.IDCUniMPReleaseCallBack;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.DCUniMPJSCallback;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

/**
 * 小程序 SDK
 */
public class DCUniMPSDK {
    private static final DCUniMPSDK sInstance = new DCUniMPSDK();

    private Context mContext;
    private boolean mInitialized;
    private IOnUniMPEventCallBack mEventCallBack;
    private IDCUniMPOnCapsuleCloseButtontCallBack mCapsuleCallBack;
    /** 运行中的小程序 */
    private final Map<String, RunningUniMP> mRunning = new HashMap<>();

    public static DCUniMPSDK getInstance() {
        return sInstance;
    }

    /** 初始化，结束时在主线程回调 */
    public void initialize(Context context, DCSDKInitConfig config, IDCUniMPPreInitCallback callback) {
        mContext = context.getApplicationContext();
        mInitialized = true;
        // The config is ignored and success is always reported, whereas the uniMP SDK can report a
        // failed start-up.
        new Handler(Looper.getMainLooper()).post(() -> callback.onInitFinished(true));
    }

    public boolean isInitialize() {
        return mInitialized;
    }

    /** 小程序的运行目录 */
    public File getAppBasePath(String appid) {
        return new File(mContext.getFilesDir(), "unimp/" + appid + "/www");
    }

    /** 把 .wgt 包（zip）解到运行目录：成功回调 1，否则 -1 */
    public void releaseWgtToRunPath(String appid, UniMPReleaseConfiguration configuration, IDCUniMPReleaseCallBack callBack) {
        File wgt = new File(configuration.wgtPath);
        File dir = getAppBasePath(appid);
        int code = -1;
        if (wgt.isFile()) {
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(wgt))) {
                int entries = 0;
                for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                    File out = new File(dir, e.getName()).getCanonicalFile();
                    if (!out.toPath().startsWith(dir.getCanonicalFile().toPath())) {
                        throw new IOException("bad entry " + e.getName());
                    }
                    if (e.isDirectory()) {
                        out.mkdirs();
                    } else {
                        out.getParentFile().mkdirs();
                        copy(zip, out);
                    }
                    entries++;
                }
                code = entries > 0 ? 1 : -1;
            } catch (IOException e) {
                code = -1;
            }
        }
        callBack.onCallBack(code, null);
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
    }

    /** 打开已释放的小程序（没有时抛出异常） */
    public IUniMP openUniMP(Context context, String appid, UniMPOpenConfiguration configuration) throws Exception {
        if (!new File(getAppBasePath(appid), "manifest.json").isFile()) {
            throw new Exception("uni-app " + appid + " is not released");
        }
        // No activity is started here, so nothing appears on screen, whereas the uniMP SDK opens
        // the mini-program in its own task; this object only counts as running until closeUniMP.
        RunningUniMP uniMP = new RunningUniMP(appid);
        mRunning.put(appid, uniMP);
        return uniMP;
    }

    /** 运行中的小程序，没有为 null */
    public IUniMP getUniMP(String appid) {
        RunningUniMP uniMP = mRunning.get(appid);
        return uniMP != null && uniMP.isRuning() ? uniMP : null;
    }

    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        mEventCallBack = callBack;
    }

    public void setCapsuleCloseButtonClickCallBack(IDCUniMPOnCapsuleCloseButtontCallBack callBack) {
        mCapsuleCallBack = callBack;
    }

    /** 在小程序的任务中启动 Activity（没有 Activity 接收的 Intent 如系统一样不启动） */
    public void startActivityForUniMPTask(String appid, Intent intent) {
        if (intent.resolveActivity(mContext.getPackageManager()) == null) {
            Log.w("DCUniMPSDK", "no activity for " + intent);
            return;
        }
        // The intent runs from the application context in a new task, not in the mini-program's
        // task as the uniMP SDK does.
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** 小程序向应用发出事件（应用没有注册回调时忽略） */
    public void fireUniMPEvent(String appid, String event, Object data, DCUniMPJSCallback callback) {
        if (mEventCallBack != null) {
            mEventCallBack.onUniMPEventReceive(appid, event, data, callback);
        }
    }

    /** 小程序的胶囊关闭按钮被点击 */
    public void clickCapsuleClose(String appid) {
        if (mCapsuleCallBack != null) {
            mCapsuleCallBack.closeButtonClicked(appid);
        }
    }

    /** 一个运行中的小程序 */
    private final class RunningUniMP implements IUniMP {
        private final String mAppid;
        private final List<Object[]> mEvents = new ArrayList<>();
        private boolean mIsRunning = true;

        RunningUniMP(String appid) {
            mAppid = appid;
        }

        @Override
        public String getAppid() {
            return mAppid;
        }

        @Override
        public boolean sendUniMPEvent(String event, Object data) {
            if (mIsRunning) {
                mEvents.add(new Object[]{event, data});
            }
            return mIsRunning;
        }

        @Override
        public List<Object[]> getReceivedEvents() {
            return new ArrayList<>(mEvents);
        }

        @Override
        public boolean isRuning() {
            return mIsRunning;
        }

        @Override
        public boolean closeUniMP() {
            // This only marks the mini-program as stopped and removes it from the running map,
            // because no screen was opened for it.
            boolean was = mIsRunning;
            mIsRunning = false;
            DCUniMPSDK.this.mRunning.remove(mAppid);
            return was;
        }
    }
}
