/*
 * Shows a login screen with two ways to sign in: a phone-and-password form sent to
 * TRSUserManager.login, and third-party sign-in through ShareSDK for Weibo, QQ and WeChat, whose
 * profile is passed to TRSUserManager.oauthLoginFromApp. onViewCreated wires every click listener
 * and validator, then loadInfo refills the phone field from the name that login saves under
 * REMEMBER_USER_NAME. Both paths finish the hosting activity on success. Results are shown as
 * toasts on the third-party path and as a progress dialog that changes type on the password path.
 */
package com.calbedor.myrb.fragment.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andreabaccega.formedittextvalidator.Validator;
import com.andreabaccega.widget.FormEditText;
import com.calbedor.library.fragment.TRSFragment;
import com.calbedor.library.util.SpUtil;
import com.calbedor.library.util.ToastUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.util.TextUtil;
import com.calbedor.myrb.util.ids.IDSUserInfo;
import com.calbedor.myrb.util.ids.TRSUserManager;
import com.calbedor.myrb.util.recorde.base.RecordManager;
import com.calbedor.myrb.util.recorde.base.event.LoginEvent;
import com.calbedor.trsreadpaper.util.NoDoubleClickListener;

import java.util.HashMap;

public class LoginFragment extends TRSFragment {

    private FormEditText et_phone;
    private FormEditText et_pwd;
    private TextView tv_login;

    /**
     * SharedPreferences key shared by login, which writes the typed phone, and loadInfo, which
     * reads it back.
     */
    private static String REMEMBER_USER_NAME = "RememberUserName";
    private static String SP_PWD = "SP_Pwd";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.activity_login,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back closes the whole hosting activity, not just this fragment.
        $(R.id.iv_back).setOnClickListener(v -> getActivity().finish());
        et_phone = ((FormEditText)$(R.id.et_phone));
        et_pwd = ((FormEditText)$(R.id.et_pwd));
        tv_login = ((TextView)$(R.id.tv_login));

        // Accepts 6 to 20 characters inclusive, as the message says: 5 fails and 20 passes. Length
        // is taken before login trims the value, so "  abcd  " (8 characters) passes even though
        // only 4 characters are sent.
        et_pwd.addValidator(new Validator("密码长度必须在6到20位之间") {
            @Override
            public boolean isValid(EditText et) {
                int length = et.getText().length();
                if (length>=6&&length<=20)
                    return true;
                else
                    return false;
            }
        });

        $(R.id.tv_login).setOnClickListener(v -> login());

        // Register and password reset each open in a new full-content CommonFragmentActivity with
        // an empty title.
        $(R.id.tv_register).setOnClickListener(v -> CommonFragmentActivity.showFragment(
                getContext(),RegisterFragment.class,"", CommonFragmentActivity.ShowType.FULL_CONTENT));
        $(R.id.tv_forget_pwd).setOnClickListener(v -> CommonFragmentActivity.showFragment(
                getContext(),ResettingFragment.class,"", CommonFragmentActivity.ShowType.FULL_CONTENT));

        ib_microblog = ((ImageButton)$(R.id.ib_microblog));
        // Each platform button hands its ShareSDK platform name to loginWithThirdPartInfo from
        // onNoDoubleClick.
        $(R.id.ib_microblog).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                loginWithThirdPartInfo(SinaWeibo.NAME);
            }
        });
        ib_qq = ((ImageButton)$(R.id.ib_qq));
        $(R.id.ib_qq).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                loginWithThirdPartInfo(QQ.NAME);
            }
        });
        ib_wechat = ((ImageButton)$(R.id.ib_wechat));
        $(R.id.ib_wechat).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                loginWithThirdPartInfo(Wechat.NAME);
            }
        });

        // Runs last, after et_phone is bound, because it writes into that field.
        loadInfo();
    }

    private void loadInfo(){
        // The "" default means nothing is stored yet, and an empty name leaves the field as it is.
        String name = SpUtil.getString(getActivity(), REMEMBER_USER_NAME, "");
        if(!TextUtils.isEmpty(name))
            et_phone.setText(name);
    }

    private MaterialDialog mLoginDialog;
    private ImageButton ib_microblog,ib_qq,ib_wechat;
    /**
     * Set to the type string from getSnsType in onComplete. The parameter of
     * loginWithThirdPartInfo shadows it, hence the LoginFragment.this qualifier.
     */
    private String platName;
    /**
     * Starts authorization for one platform. When ShareSDK reports completion, the listener reads
     * the profile from the platform's database and sends it to the server. Success toasts, records
     * a LoginEvent and closes the activity.
     */
    private void loginWithThirdPartInfo(String platName){
        Platform plat = ShareSDK.getPlatform(platName);
        if (plat.isAuthValid()) {//判断是否已经登录
            // Drops the stored authorization so that showUser below authorizes again instead of
            // reusing the earlier one.
            plat.removeAccount(true);
        }
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int i, HashMap<String, Object> hashMap) {
                LoginFragment.this.platName = getSnsType(plat);
                String userId = plat.getDb().getUserId();
                // Only the nickname is escaped. The id, gender and icon are sent exactly as
                // ShareSDK stored them.
                String nickName = TextUtil.escapeExprSpecialWord(plat.getDb().getUserName());
                String userGender = plat.getDb().getUserGender();
                String userIcon = plat.getDb().getUserIcon();
                TRSUserManager.oauthLoginFromApp(false,LoginFragment.this.platName,nickName,userId,userGender,userIcon).subscribe(success->{
                    if (success){
                        ToastUtil.getInstance().showToast("登录成功");
                        // Only this path records a LoginEvent; the password path in login does
                        // not.
                        RecordManager.recordEvent(new LoginEvent());
                        getActivity().finish();
                    } else {
                        ToastUtil.getInstance().showToast("登录失败");
                    }
                },throwable -> {
                    ToastUtil.getInstance().showToast("登录失败["+throwable.getMessage()+"]");
                    throwable.printStackTrace();
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.getInstance().showToast("登录授权失败");
                Log.i("LoginActivity","登录授权失败 "+throwable);
                throwable.printStackTrace();
            }

            // Cancelling authorization gives the user no feedback.
            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        //false 直接弹出全屏授权页面 true则为客户端授权
        plat.SSOSetting(false);
        //授权并获取用户信息
        plat.showUser(null);

    }

    /**
     * Maps a platform to the type string the server gets. Any name other than Weibo or WeChat
     * falls through to "QQ".
     */
    private static String getSnsType(Platform plat) {
        String type;
        if (plat.getName().equals(SinaWeibo.NAME)) {
            type = "sinaWeibo";
        } else if (plat.getName().equals(Wechat.NAME)) {
            type = "weixin";
        } else {
            // QQ
            type = "QQ";
        }

        return type;
    }

    private void login(){
        // Saved before validation and untrimmed, so even a rejected attempt replaces the
        // remembered name.
        SpUtil.putString(getActivity(),REMEMBER_USER_NAME,et_phone.getText().toString());

        boolean allValid = true;
        FormEditText[] allFields    = {et_phone, et_pwd};
        for (FormEditText field: allFields) {
            // testValidity is called before the && so that every field runs and shows its error.
            // With allValid first, short-circuiting would skip the password check once the phone
            // has failed.
            allValid = field.testValidity() && allValid;
        }
        if (allValid) {
            String phone =et_phone.getText().toString().trim();
            String pwd = et_pwd.getText().toString().trim();

            SweetAlertDialog pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("Loading");
            // Not cancelable, so the dialog cannot be closed while the request is pending.
            pDialog.setCancelable(false);
            pDialog.show();
            TRSUserManager.login(false,phone,pwd).subscribe(result->{
                if (result.isSuccess()){
                    IDSUserInfo data = result.getData();
                    pDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    pDialog.setTitleText("登录成功");
                    // The success dialog dismisses itself after 800 ms. The listener below is
                    // registered before that delay ends, so the dismissal finishes the activity.
                    pDialog.getWindow().getDecorView().postDelayed(() -> pDialog.dismissWithAnimation(),800);
                    pDialog.setOnDismissListener(dialog -> {
                        // The fragment may already be detached by the time the delayed dismissal
                        // fires.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    });
                } else {
                    pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText("登录失败");
                    // The dialog stays up with the server's description of why login was refused.
                    pDialog.setContentText(result.getDesc());
                }
            },throwable -> {
                throwable.printStackTrace();
                pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                // Reached when the request itself fails, as opposed to a refusal, which arrives as
                // a result.
                pDialog.setTitleText("服务器忙 请稍后再试");
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying this fragment also closes its hosting activity.
        getActivity().finish();
    }

    public static final class ShowLoginEvent {}
}
