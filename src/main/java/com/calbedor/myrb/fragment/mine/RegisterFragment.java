/*
 * Runs a phone-number registration form: the user requests an SMS code, enters it with a password,
 * and the code is verified over HTTP before TRSUserManager creates the account. getCode and
 * verifyCode call the SMS gateway through HttpUtil, and on success both start GetCodeHandler's
 * 60-second countdown, which disables the code button and rewrites its label once a second through
 * delayed messages. register validates every field, chains verifyCode into registerUser with
 * flatMap, and drives one SweetAlertDialog through its progress, error and success states. After a
 * successful registration the dialog closes three seconds later, the activity finishes if still
 * attached, and dismissal clears the fields and posts LoginFragment.ShowLoginEvent on RxBus.
 */
package com.calbedor.myrb.fragment.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andreabaccega.formedittextvalidator.Validator;
import com.andreabaccega.widget.FormEditText;
import com.calbedor.library.fragment.TRSFragment;
import com.calbedor.library.rx.RxTransformUtil;
import com.calbedor.library.rx.bus.RxBus;
import com.calbedor.library.rx.http.HttpResult;
import com.calbedor.library.rx.http.HttpUtil;
import com.calbedor.library.util.ToastUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.util.ids.TRSUserManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

public class RegisterFragment extends TRSFragment {

    /**
     * The password field gets an extra length validator in onViewCreated; register checks the
     * three fields in the order phone, password, code.
     */
    private FormEditText et_phone, et_identify, et_pwd;
    private TextView tv_identify_get, tv_register_btn;
    /**
     * Created in onCreate; it holds the fragment only weakly, so queued countdown messages do not
     * keep the fragment reachable.
     */
    private GetCodeHandler getCodeHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_register, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        $(R.id.iv_back).setOnClickListener((v) -> {
            //返回
            getActivity().finish();
        });

        et_phone = (FormEditText) $(R.id.et_phone);
        et_identify = (FormEditText) $(R.id.et_identify);
        et_pwd = (FormEditText) $(R.id.et_pwd);
        tv_identify_get = (TextView) $(R.id.tv_identify_get);//获取验证码
        tv_identify_get.setOnClickListener((v) -> {
            getCode();
        });
        // Counts the raw text length, 6 to 20 characters inclusive; register trims the password
        // only after validation.
        et_pwd.addValidator(new Validator("密码长度必须在6到20位之间") {
            @Override
            public boolean isValid(EditText et) {
                int length = et.getText().length();
                return (length >= 6 && length <= 20);
            }
        });

        tv_register_btn = (TextView) $(R.id.tv_register_btn);

        $(R.id.tv_register_btn).setOnClickListener(v -> {
            register();
        });

        // Finishes the hosting activity first, then opens LoginFragment full-screen through
        // CommonFragmentActivity using this fragment's context.
        $(R.id.tv_login_now).setOnClickListener((v) -> {
            getActivity().finish();
            CommonFragmentActivity.showFragment(getContext(), LoginFragment.class, "",
                    CommonFragmentActivity.ShowType.FULL_CONTENT);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the main thread, so the handler binds to the main looper and its
        // countdown messages may update views.
        getCodeHandler = new GetCodeHandler(this);
    }

    /**
     * 注册
     */
    private void register() {
        boolean allFieldsChecked = true;

        FormEditText[] allFields = new FormEditText[]{et_phone, et_pwd, et_identify};

        for (FormEditText field : allFields) {
            // Operand order matters: testValidity() is called first, so every field is checked and
            // shows its own error even after an earlier one failed; with allFieldsChecked first,
            // && would short-circuit and skip the remaining fields.
            allFieldsChecked = field.testValidity() && allFieldsChecked;
        }
        if (allFieldsChecked) {
            String phone = et_phone.getText().toString().trim();
            String code = et_identify.getText().toString().trim();
            String pwd = et_pwd.getText().toString().trim();

            SweetAlertDialog pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("Loading");
            pDialog.setCancelable(false);
            pDialog.show();

            // verifyCode emits one string; a success string switches to registerUser, and anything
            // else sets the error dialog and ends with an empty Observable, so the success block
            // below never runs and the dialog stays in its error state.
            Subscription s = verifyCode(phone, code)
                    .flatMap(verifyResult -> {
                        // This literal must equal the string verifyCode returns on success;
                        // changing either text sends every attempt down the failure branch.
                        if ("验证成功".equals(verifyResult)) {
                            return TRSUserManager.registerUser(phone, pwd);
                        } else {
                            pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText("注册失败");
                            pDialog.setContentText(verifyResult);
                            return Observable.empty();
                        }
                    }).subscribe(idsResult -> {
                        // Only a non-null result changes the dialog; a failed registration shows
                        // the server's getDesc() text as the content.
                        if (idsResult != null) {
                            if (idsResult.isSuccess()) {
                                pDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                pDialog.setTitleText("注册成功");
                                pDialog.setContentText("您现在可以登录了");
                                // After 3000 ms the dialog closes with its animation and the
                                // activity is finished if the fragment is still attached; the
                                // dismiss listener set just below is in place long before that
                                // delay ends.
                                pDialog.getWindow().getDecorView().postDelayed(() -> {
                                    pDialog.dismissWithAnimation();
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }, 3000);
                                // Dismissal clears the phone, password and code fields and posts
                                // ShowLoginEvent on RxBus for whatever subscribes to it.
                                pDialog.setOnDismissListener(dialog -> {
                                    for (FormEditText editText : allFields) {
                                        editText.setText("");
                                    }
                                    RxBus.getDefault()
                                            .post(new LoginFragment.ShowLoginEvent());
                                });
                            } else {
                                pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                pDialog.setTitleText("注册失败");
                                pDialog.setContentText(idsResult.getDesc());
                            }
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        // Network or other errors show a generic busy title; the throwable itself
                        // is only printed.
                        pDialog.setTitleText("服务器忙 请稍后再试");
                    });

            mCompositeSubscription.add(s);

        }

    }

    /**
     * Sends the phone number and code as query parameters and reduces the HttpResult to one
     * display string: 验证成功 on success, otherwise 验证失败 followed by a bracketed reason on a new
     * line.
     */
    public Observable<String> verifyCode(String num, String code) {
        String url = String.format("http://sms-gateway.example:81/sms/verify?phoneNumber=%s&identifiyCode=%s",
                num,
                code);

        return HttpUtil.getInstance()
                .getData(url, HttpResult.class)
                .compose(RxTransformUtil.defaultSchedulers())
                .map(httpResult -> {
                    String s;
                    // startTime only posts a message, so the countdown runs on the handler's
                    // looper whatever thread this map runs on.
                    if (httpResult.isSuccess()) {
                        //验证成功 启动获取验证码倒计时
                        getCodeHandler.startTime();
                        s = "验证成功";
                    } else {
                        String message = httpResult.message;
                        // The reason falls back twice: the response message, then serverInfoMap
                        // looked up by result code, then a fixed server-error text; for example
                        // code 105147 with an empty message uses the map's entry.
                        if (TextUtils.isEmpty(message)) message = serverInfoMap.get(httpResult.code);
                        if (TextUtils.isEmpty(message)) message = "服务器错误 请稍后再试";
                        s = "验证失败\n[" + message + "]";
                    }
                    return s;
                });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // An invalid phone number only moves focus to that field so its error shows; no request is
        // sent.
        if (!et_phone.testValidity()) {
            et_phone.requestFocus();
            return;
        }
        String phone = et_phone.getText().toString().trim();
        String url = String.format("http://sms-gateway.example:81/sms/sendMessage?phoneNumber=%s", phone);
        // The outcome is shown only as a toast; failure text uses the same fallback chain as
        // verifyCode, and a thrown error shows the throwable's toString().
        HttpUtil.getInstance()
                .getData(url, HttpResult.class)
                .compose(RxTransformUtil.defaultSchedulers())
                .subscribe(httpResult -> {
                    if (httpResult.isSuccess()) {
                        ToastUtil.getInstance().showToast("发送成功");
                        //开始倒计时
                        getCodeHandler.startTime();
                    } else {
                        String message = httpResult.message;
                        if (TextUtils.isEmpty(message)) message = serverInfoMap.get(httpResult.code);
                        if (TextUtils.isEmpty(message)) message = "服务器错误 请稍后再试";
                        ToastUtil.getInstance().showToast("发送失败[" + message + "]");
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtil.getInstance().showToast("发送失败[" + throwable.toString() + "]");
                });
    }

    //验证码的60s倒计时
    private static class GetCodeHandler extends Handler {

        /**
         * START begins a countdown; CHANGE carries the remaining seconds in arg1 and reschedules
         * itself one second later.
         */
        private static final int CODE_TIME_START = 0;
        private static final int CODE_TIME_CHANGE = 1;

        /**
         * A fragment that has been collected makes queued messages no-ops, and since nothing
         * reschedules, the chain then ends.
         */
        WeakReference<RegisterFragment> registerFragmentWeakReference;

        public GetCodeHandler(RegisterFragment registerFragment) {
            registerFragmentWeakReference = new WeakReference<RegisterFragment>(registerFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (registerFragmentWeakReference.get() != null) {
                RegisterFragment registerFragment = registerFragmentWeakReference.get();
                switch (msg.what) {
                    case CODE_TIME_START:
                        registerFragment.tv_identify_get.setEnabled(false);
                        registerFragment.tv_identify_get.setText("重新获取" + 60);
                        Message message = obtainMessage();
                        message.what = CODE_TIME_CHANGE;
                        message.arg1 = 59;
                        sendMessageDelayed(message, 1000);
                        break;
                    // The labels run 60 at START, then 59, 58 and so on down to 1 at 59 s; the
                    // message carrying 0 arrives at 60 s and re-enables the button with its
                    // original text.
                    case CODE_TIME_CHANGE:
                        int time = msg.arg1;
                        if (time <= 0) {
                            registerFragment.tv_identify_get.setEnabled(true);
                            registerFragment.tv_identify_get.setText("获取验证码");
                        } else {
                            registerFragment.tv_identify_get.setEnabled(false);
                            String info = "重新获取" + time;
                            registerFragment.tv_identify_get.setText(info);
                            Message message1 = obtainMessage();
                            message1.what = CODE_TIME_CHANGE;
                            // Pre-decrement, so the next message carries one less than the value
                            // just shown.
                            message1.arg1 = --time;
                            sendMessageDelayed(message1, 1000);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Posts START with no delay; the whole countdown then runs through handleMessage.
         */
        public void startTime() {
            sendEmptyMessage(CODE_TIME_START);
        }
    }


    /**
     * Adds nothing beyond the base class's teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fallback texts keyed by the gateway's result code, used when a failed response carries no
     * message; the static block below registers only one code.
     */
    private static final Map<Integer, String> serverInfoMap = new HashMap<>();

    static {
        serverInfoMap.put(105147, "验证码数量已到上限");
    }

}
