/*
 * Wraps AndPermission requests for the storage and location groups so that the caller's callback
 * runs only once they are granted. Before the system prompt a rationale dialog lets the user
 * continue or cancel. On denial, the settings dialog appears only if AndPermission reports the
 * permissions as always denied; otherwise nothing happens. The request code goes to the settings
 * screen launch, so the calling activity's result handler can tell which group came back.
 */
package com.calbedor.myrb.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calbedor.myrb.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.SettingService;

import java.util.List;

public class PermissionUtil {
    /**
     * Passed to SettingService.execute when the app settings screen is opened after a permanent
     * denial.
     */
    public static final int REQUEST_CODE_FOR_LOCATION = 10000;
    public static final int REQUEST_CODE_FOR_STORAGE = 10001;

    public interface OnGrantedAction {
        void onAction();
    }

    public static void grantStoragePermission(Activity ctx, OnGrantedAction callback) {
        grantPermission(ctx, callback, REQUEST_CODE_FOR_STORAGE, Permission.Group.STORAGE);
    }

    public static void grantLocationPermission(Activity ctx, OnGrantedAction callback) {
        grantPermission(ctx, callback, REQUEST_CODE_FOR_LOCATION, Permission.Group.LOCATION);
    }

    /**
     * The request is asynchronous. The callback runs later, only on grant, and a denial never
     * calls it.
     */
    private static void grantPermission(Activity ctx, OnGrantedAction callback, int requestCode, String... permissions) {
        AndPermission.with(ctx)
                .permission(permissions)
                .rationale(new Rationale() {
                    @Override
                    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
                        List<String> permissionNames =
                                Permission.transformText(context, permissions);
                        String message =
                                context.getString(R.string.message_permission_rationale,
                                        TextUtils.join("\n", permissionNames));
                        // The dialog cannot be dismissed by back or outside taps. Each button
                        // calls exactly one of cancel or execute, so the pending request is always
                        // either resumed or dropped.
                        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        dialog.setTitleText("权限提醒");
                        dialog.setContentText(message);
                        dialog.setCancelText("取消");
                        dialog.setConfirmText("继续");
                        dialog.setCancelable(false);
                        dialog.setCancelClickListener(v -> {
                            executor.cancel();
                            v.dismiss();
                        });
                        dialog.setConfirmClickListener(v -> {
                            executor.execute();
                            v.dismiss();
                        });
                        dialog.show();
                    }
                })

                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The granted list is not passed on, so the callback cannot tell which
                        // permissions in the group were granted.
                        callback.onAction();
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(ctx, permissions)) {
                            showSetting(ctx, requestCode, permissions);
                        }
                    }
                })
                .start();
    }

    /**
     * Display setting.
     */
    private static void showSetting(Context ctx, int requestCode, List<String> permissions) {
        List<String> permissionNames = Permission.transformText(ctx, permissions);
        String message = ctx.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));

        // The cast holds because the only caller passes the Activity given to grantPermission.
        SettingService settingService = AndPermission.permissionSetting((Activity) ctx);

        SweetAlertDialog dialog = new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("权限提醒");
        dialog.setContentText(message);
        dialog.setCancelable(false);
        dialog.setCancelText("不用了");
        dialog.setConfirmText("设置");
        dialog.setCancelClickListener(v -> {
            settingService.cancel();
            dialog.dismiss();
        });
        dialog.setConfirmClickListener(v -> {
            settingService.execute(requestCode);
            dialog.dismiss();
        });
        dialog.show();
    }
}
