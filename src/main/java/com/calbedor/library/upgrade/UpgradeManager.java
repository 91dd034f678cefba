/*
 * Runs an in-app update: checkUpgrade fetches an UpgradeInfo, compares its version with the
 * running app's, and for a newer one registers a connectivity receiver and shows a dialog.
 * Pressing upgrade downloads the APK with ThinDownloadManager into the public Downloads directory
 * and drives the progress bar. When the download completes and install permission is held, the
 * APK's package name and signatures are checked against the installed app, the system installer is
 * opened and the process is killed. The dialog's dismiss listener unregisters the receiver and
 * cancels and releases any pending download. The view fields are filled while the dialog is built,
 * and the download callbacks and the receiver read them afterwards.
 */
package com.calbedor.library.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;
import com.calbedor.library.R;
import com.calbedor.library.rx.RxTransformUtil;
import com.calbedor.library.rx.http.HttpSubscriber;
import com.calbedor.library.rx.http.HttpUtil;
import com.calbedor.library.util.AppUtil;
import com.calbedor.library.util.ToastUtil;

import java.io.File;
import java.util.Arrays;

public class UpgradeManager {

    /**
     * This field and the three view fields below stay null until createUpgradeDialog looks them
     * up, and each new dialog overwrites them.
     */
    private ProgressBar mProgressBar;
    private TextView mNotice;
    private Activity ctx;
    private ImageView mBtnUpgrade, mBtnCancel;
    /**
     * A new manager is made for each download, then released and nulled when the dialog is
     * dismissed.
     */
    private ThinDownloadManager mManager;
    /**
     * -1 means no task is queued; otherwise it holds the id from mManager.add, which the dismiss
     * listener uses to query and cancel the task.
     */
    private int mTaskID = -1;
    /**
     * Set only in onDownloadComplete, so the public installApk() can finish the install later.
     */
    private String apkPath;
    private Dialog mDialog;
    /**
     * Registered in checkUpgrade just before a dialog is shown, and unregistered on dismiss.
     */
    private NetworkStatusReceiver mReceiver;

    /**
     * Request code sent with the unknown-sources settings screen, so the host Activity can match
     * the result in onActivityResult.
     */
    public static final int REQUEST_INSTALL_PERMISSION = 1101;

    public UpgradeManager(Activity ctx) {
        this.ctx = ctx;
        mReceiver = new NetworkStatusReceiver();       //创建网络状态监听广播
    }

    /**
     * 检测新版本
     *
     * @param apiUrl 版本信息存放地址
     * @param isNeedToast 检测到没有新版本是否提示
     */
    public void checkUpgrade(String apiUrl, boolean isNeedToast) {
        // Fetches the version info at apiUrl and parses it as UpgradeInfo; a failure reaches
        // _onError, which only toasts when isNeedToast is set.
        HttpUtil.getInstance().getData(apiUrl, UpgradeInfo.class)
                .compose(RxTransformUtil.defaultSchedulers())
                .subscribe(new HttpSubscriber<UpgradeInfo>() {
                    @Override
                    public void _onError(RuntimeException e) {
                        if (isNeedToast) {
                            ToastUtil.getInstance().showToast("获取版本信息失败");
                        }
                    }

                    @Override
                    public void onNext(UpgradeInfo info) {
                        // Versions are compared part by part, with missing parts counted as 0. A
                        // version containing non-digits throws NumberFormatException.
                        if (compareVersion(AppUtil.getAppVersionName(ctx), info.getVersion()) < 0) {
                            //注册网络状态变化监听
                            IntentFilter filter = new IntentFilter();
                            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                            ctx.registerReceiver(mReceiver, filter);
                            // Kept in a field because the cancel button and the download-complete
                            // callback dismiss it.
                            mDialog = createUpgradeDialog(info);
                            mDialog.show();
                        } else {
                            if (isNeedToast) {
                                ToastUtil.getInstance().showToast("已是最新版本");
                            }
                        }
                    }
                });
    }

    /**
     * 创建升级提示对话框
     *
     * @param info 版本信息
     * @return 对话框
     */
    private Dialog createUpgradeDialog(final UpgradeInfo info) {
        final Dialog dialog = new Dialog(ctx, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        //标志为强制更新不消失
        dialog.setCanceledOnTouchOutside(!(info.getIsForce() == 1));
        dialog.setCancelable(!(info.getIsForce() == 1));
        dialog.setContentView(R.layout.layout_upgrade);
        centerStyle(dialog);
        // Every dismissal, whether by button, back key or after install, runs the cleanup in
        // OnDismissListener.
        dialog.setOnDismissListener(new OnDismissListener());
        ((TextView) dialog.findViewById(R.id.tv_upgrade_title)).setText(info.getTitle());
        ((TextView) dialog.findViewById(R.id.tv_version)).setText("最新版本 : v " + info.getVersion());
        ((TextView) dialog.findViewById(R.id.tv_apk_count)).setText("大小 : " + info.getFsize() + "MB");
        ((TextView) dialog.findViewById(R.id.tv_ptime)).setText("发布时间 : " + info.getPtime());
        ((TextView) dialog.findViewById(R.id.tv_version_content)).setText(info.getChangelog());
        mProgressBar = dialog.findViewById(R.id.pgb_upgrade);
        mBtnUpgrade = dialog.findViewById(R.id.btn_upgrade);
        mBtnCancel = dialog.findViewById(R.id.btn_upgrade_close);
        mNotice = dialog.findViewById(R.id.tv_notice);
        //判断是否非WiFi状态
        setNetworkNotice();
        mBtnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A forced update leaves the button visible but unclickable, while an optional one
                // swaps it for the cancel button so the download can be dropped.
                if (info.getIsForce() == 1) {
                    mBtnUpgrade.setClickable(false);
                } else {
                    mBtnUpgrade.setVisibility(View.INVISIBLE);
                    mBtnCancel.setVisibility(View.VISIBLE);
                }
                // The bar stays indeterminate until the first onProgress call switches it to a
                // value.
                mProgressBar.setIndeterminate(true);
                startDownload(info);
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        //背景动画
        RelativeLayout rl = dialog.findViewById(R.id.layout_upgrade_content);
        // The cast requires the layout's background to be an AnimationDrawable; any other drawable
        // throws ClassCastException.
        final AnimationDrawable anim = (AnimationDrawable) rl.getBackground();
        anim.setEnterFadeDuration(2000);
        anim.setExitFadeDuration(2000);
        anim.start();
        return dialog;
    }

    /**
     * 使用Thin Download开始下载
     *
     * @param info 版本信息
     */
    private void startDownload(UpgradeInfo info) {
        Uri downloadUri = Uri.parse(info.getInstallUrl());
        // Every download targets the same path, <public Downloads>/<package name>.apk.
        Uri destinationUri = Uri.parse(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+ File.separator + AppUtil.getAppPackageName(ctx) + ".apk");
        // A manager left over from an earlier attempt, such as before a retry after failure, is
        // released before a new one replaces it.
        if (mManager != null) {
            mManager.release();
        }
        mManager = new ThinDownloadManager();
        DownloadRequest downloadRequest = new DownloadRequest(downloadUri);
        downloadRequest.setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH)
                .setDeleteDestinationFileOnFailure(false)
                .setStatusListener(new DownloadStatusListenerV1() {
                    @Override
                    public void onDownloadComplete(DownloadRequest downloadRequest) {
                        // The path is saved before the permission check so the install can be
                        // finished later through installApk() if permission is missing now.
                        apkPath = downloadRequest.getDestinationURI().getPath();
                        //有安装权限则开始安装
                        if (checkInstallPermission()) {
                            installApk(downloadRequest);
                            // installApk kills the process after starting the installer, so this
                            // dismiss is reached only when the signature check fails and
                            // installApk returns early.
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                        // Restores the upgrade button, making it clickable again for forced
                        // updates, so the user can retry; the partial file is kept because
                        // deletion on failure is off.
                        mBtnUpgrade.setVisibility(View.VISIBLE);
                        mBtnCancel.setVisibility(View.INVISIBLE);
                        mBtnUpgrade.setClickable(true);
                        mNotice.setVisibility(View.VISIBLE);
                        mNotice.setText("下载失败，请点击下载重试");
                    }

                    @Override
                    public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
                        // The first progress report switches the bar out of the indeterminate mode
                        // set on click.
                        if (mProgressBar.isIndeterminate()) {
                            mProgressBar.setIndeterminate(false);
                        }
                        mProgressBar.setProgress(progress);
                    }
                });
        //开始下载
        mTaskID = mManager.add(downloadRequest);
    }

    /**
     * 供外部调用安装apk
     */
    public void installApk() {
        // A download must already have completed, because apkPath is assigned only in
        // onDownloadComplete.
        installApk(apkPath);
    }

    /**
     * 跳转系统安装页
     *
     * @param request 下载请求
     */
    private void installApk(DownloadRequest request) {
        installApk(request.getDestinationURI().getPath());
    }

    /**
     * 跳转系统默认安装页安装apk
     *
     * @param apkUrl apk文件本地路径
     */
    private void installApk(String apkUrl) {
        // A file whose package name or signatures differ from the running app is deleted and not
        // installed.
        if (!isSignedAsInstalledApp(apkUrl)) {
            new File(apkUrl).delete();
            ToastUtil.getInstance().showToast("安装包校验失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String authority = ctx.getPackageName() + ".provider";
            Uri contentUri = FileProvider.getUriForFile(ctx, authority, new File(apkUrl));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        }else { //旧版本
            intent.setDataAndType(Uri.fromFile(new File(apkUrl)), "application/vnd.android.package-archive");
        }
        // After the installer opens, the activity is finished and the process killed, so the
        // running version does not stay alive during the install.
        ctx.startActivity(intent);
        ctx.finish();
        Process.killProcess(Process.myPid());
    }


    /**
     * 判断apk的包名与签名是否与当前应用一致
     *
     * @param apkFile apk文件本地路径
     * @return true 一致
     */
    private boolean isSignedAsInstalledApp(String apkFile) {
        PackageManager pm = ctx.getPackageManager();
        try {
            // getPackageArchiveInfo returns null for a file it cannot parse, and the check below
            // treats that as a mismatch.
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            // Arrays.equals compares the Signature arrays element by element in order, so both the
            // count and each signature must match.
            return ctx.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown if the running package cannot be found; treated as a mismatch.
            return false;
        }
    }

    /**
     * 判断是否有安装权限
     * @return true 有安装权限
     */
    public boolean checkInstallPermission() {
        //Android8.0需要进行安装权限的判断
        boolean result = false;
        // Below Android O the unknown-sources setting is not checked, and true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = ctx.getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                // Without permission this returns false at once while the dialog offers to open
                // settings, so the install has to be retried after the user comes back.
                new AlertDialog.Builder(ctx)
                        .setCancelable(false)
                        .setTitle("安装权限申请")
                        .setMessage("安装应用需要打开未知来源权限，请去设置中开启权限")
                        .setPositiveButton("去开启", ((dialog, which) -> {
                            //开启设置安装未知来源应用权限界面
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startInstallPermissionSettingActivity();
                            }
                        }))
                        .create()
                        .show();
            } else {
                result = true;
            }
        }else {
            result = true;
        }

        return result;
    }

    /**
     * 跳转安装权限设置界面
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // The result comes back to the Activity's onActivityResult with
        // REQUEST_INSTALL_PERMISSION.
        ctx.startActivityForResult(intent, REQUEST_INSTALL_PERMISSION);
    }

    /**
     * Returns -1, 0 or 1. Example: "1.9" against "1.10" matches on 1, then 9 < 10 gives -1. "2.0"
     * against "2" gives 0.
     */
    private int compareVersion(String a, String b) {
        // The dot is escaped because split takes a regular expression.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * 非WiFi连接时显示提示
     */
    private void setNetworkNotice() {
        // Guards against a broadcast that arrives before createUpgradeDialog has looked up
        // mNotice, since the receiver is registered just before the dialog is built.
        if (mNotice != null) {
            //AppUtil中4表示WiFi
            if (AppUtil.getNetWorkType(ctx) != 4) {
                mNotice.setVisibility(View.VISIBLE);
                mNotice.setText("非WiFi网络确定下载吗?");
            } else {
                mNotice.setVisibility(View.GONE);
            }
        }
    }

    private class OnDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Each dismissal must follow exactly one registration, because unregisterReceiver
            // throws IllegalArgumentException for a receiver that is not registered.
            ctx.unregisterReceiver(mReceiver);
            if (mManager != null) {
                if (mTaskID != -1) {
                    int status = mManager.query(mTaskID);
                    //下载成功、失败或任务不存在时无需取消
                    if (status != 16 &&
                            status != 32 && status != 64) {
                        mManager.cancel(mTaskID);
                    }
                }
                // The manager is released and reset whatever the task status, so the next upgrade
                // press builds a fresh one.
                mManager.release();
                mManager = null;
                mTaskID = -1;
            }
        }
    }

    /**
     * Re-checks the non-WiFi notice on every connectivity change while registered.
     */
    public class NetworkStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //监听网络状态变化
           setNetworkNotice();
        }
    }

    /**
     * Centers the dialog with 70dp side padding, matching the parent width and wrapping its
     * height, and applies the custom enter and exit animation style.
     */
    private void centerStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            window.setWindowAnimations(R.style.upgrade_dialog_anim_center);
            window.setGravity(Gravity.CENTER);
            // The 70dp is converted to pixels for the screen density; at density 2.0 it becomes
            // 140px.
            window.getDecorView().setPadding(
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70,dialog.getContext().getResources().getDisplayMetrics()), 0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70,dialog.getContext().getResources().getDisplayMetrics()), 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }
}
