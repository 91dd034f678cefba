/*
 * Runs a password reset screen. The user enters a phone number, asks for an SMS code, then submits
 * the phone number, the code and a new password. getCode checks the phone field, calls the
 * send-message endpoint and, on success, starts GetCodeHandler's countdown on the get-code label.
 * resettingPwd checks all three fields and shows one progress dialog. It verifies the SMS code,
 * and only if that succeeds does it call TRSUserManager.resetIDSPwdUser. The same dialog switches
 * to a success or error state, and the activity finishes once a success dialog is dismissed.
 */
package com.calbedor.myrb.fragment.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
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
import com.calbedor.library.rx.http.HttpResult;
import com.calbedor.library.rx.http.HttpUtil;
import com.calbedor.library.util.ToastUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.util.ids.TRSUserManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ResettingFragment extends TRSFragment {
    private FormEditText et_phone, et_identify, et_pwd;
    private TextView tv_identify_get, tv_submit;

    /**
     * Fallback error texts keyed by server result code. getCode uses them only when a failed
     * response has no message; a code not in the map falls through to a generic text.
     */
    private static final Map<Integer, String> serverInfoMap = new HashMap<>();

    static {
        serverInfoMap.put(105147, "验证码数量已到上限");
    }

    /**
     * Built in onCreate and used by getCode and verifyCode to start the resend countdown.
     */
    private ResettingFragment.GetCodeHandler getCodeHandler;

    /**
     * Runs a countdown by posting delayed messages to itself. START shows 60 and queues CHANGE
     * with arg1 59 one second later. Each CHANGE shows arg1 and queues arg1 - 1, and a CHANGE
     * carrying 0 re-enables the label. The fragment is held weakly so queued messages do not keep
     * it alive.
     */
    private static class GetCodeHandler extends Handler {
        WeakReference<ResettingFragment> resettingFragmentWeakReference;
        private static final int CODE_TIME_START = 0;
        private static final int CODE_TIME_CHANGE = 1;

        public GetCodeHandler(ResettingFragment resettingFragment) {
            this.resettingFragmentWeakReference = new WeakReference<>(resettingFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the fragment has been collected, the tick is dropped and nothing new is posted,
            // so the chain ends here.
            if (resettingFragmentWeakReference.get() == null) {
                return;
            }

            ResettingFragment resettingFragment = resettingFragmentWeakReference.get();

            switch (msg.what) {

                case CODE_TIME_START:
                    resettingFragment.tv_identify_get.setEnabled(false);
                    resettingFragment.tv_identify_get.setText("重新获取60");
                    Message message = obtainMessage();
                    message.what = CODE_TIME_CHANGE;
                    // Traced timing: the label reads 60 at 0 s, 59 at 1 s and 1 at 59 s, then is
                    // restored at 60 s.
                    message.arg1 = 59;

                    sendMessageDelayed(message, 1000);
                    break;
                case CODE_TIME_CHANGE:
                    int time = msg.arg1;
                    // This branch posts no further message, which is the only way the countdown
                    // stops.
                    if (time <= 0) {
                        resettingFragment.tv_identify_get.setEnabled(true);
                        resettingFragment.tv_identify_get.setText("获取验证码");
                        return;
                    }
                    resettingFragment.tv_identify_get.setEnabled(false);
                    String info = "重新获取" + time;
                    resettingFragment.tv_identify_get.setText(info);
                    Message message1 = obtainMessage();
                    message1.what = CODE_TIME_CHANGE;
                    message1.arg1 = time - 1;
                    sendMessageDelayed(message1, 1000);
                    break;
            }
        }

        public void startTime() {
            // Sent without delay, so the label is disabled on the next loop of the handler's
            // looper.
            sendEmptyMessage(CODE_TIME_START);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument Handler constructor binds to the looper of the calling thread. Building
        // it in onCreate ties it to the main thread, so its ticks can update views, and it exists
        // before any click listener from onViewCreated can reach it.
        getCodeHandler = new ResettingFragment.GetCodeHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_resetting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        $(R.id.iv_back).setOnClickListener(v -> getActivity().finish());
        et_phone = $(R.id.et_phone);
        et_identify = $(R.id.et_identify);
        et_pwd = $(R.id.et_pwd);

        tv_identify_get = $(R.id.tv_identify_get);
        $(R.id.tv_identify_get).setOnClickListener(v -> getCode());
        // The length is counted on the untrimmed text: 5 characters fails with this message, while
        // 6 and 20 both pass.
        et_pwd.addValidator(new Validator("密码长度必须在6到20位之间") {
            @Override
            public boolean isValid(EditText v) {
                int length = v.getText().length();
                return (length >= 6 && length <= 20);
            }
        });

        tv_submit = $(R.id.tv_submit);

        $(R.id.tv_submit).setOnClickListener(v -> resettingPwd());
    }

    private void resettingPwd() {
        boolean allValid = true;
        for (FormEditText editText : new FormEditText[]{et_phone, et_pwd, et_identify}) {
            // testValidity is called before the && so every field is tested and shows its own
            // error. With the operands swapped, short-circuiting would skip the remaining fields
            // after the first failure.
            allValid = editText.testValidity() && allValid;
        }
        if (allValid) {
            String phone = et_phone.getText().toString().trim();
            String pwd = et_pwd.getText().toString().trim();
            String code = et_identify.getText().toString().trim();
            // One dialog serves both requests. It is switched to a success or error state rather
            // than dismissed, so a failure stays on screen with its reason. Because it cannot be
            // cancelled, the user cannot close it while a request is in flight.
            SweetAlertDialog pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("Loading");
            pDialog.setCancelable(false);
            pDialog.show();
            // Verifying the SMS code comes first; the password is only reset after the server
            // accepts the code.
            String url = String.format("http://news.example:81/sms/verify?phoneNumber=%s&identifiyCode=%s", phone, code);
            HttpUtil.getInstance().getData(url, HttpResult.class)
                    .compose(RxTransformUtil.defaultSchedulers())
                    .subscribe(httpResult -> {
                                if (httpResult.isSuccess()) {
                                    ToastUtil.getInstance().showToast("验证成功");
                                    //进行密码重置最后一步
                                    String find_url = "http://news.example:81/ids/service?idsServiceType=remoteapi&method=resetUserPwd&appName=MYGC&type=json";
                                    // The second step runs only inside the success branch of the
                                    // verify step. Its result, or its error, drives the same
                                    // dialog.
                                    TRSUserManager.resetIDSPwdUser(find_url, phone, pwd, pwd).subscribe(result -> {
                                        if (result.isSuccess()) {
                                            pDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                            pDialog.setTitleText("重置密码成功");
                                            // After 800 ms the success state dismisses itself. The
                                            // listener set just below is in place well before
                                            // that, so the dismissal finishes the activity. The
                                            // getActivity null check covers a fragment that has
                                            // detached in the meantime.
                                            pDialog.getWindow().getDecorView().postDelayed(() -> pDialog.dismissWithAnimation(), 800);
                                            pDialog.setOnDismissListener(dialog -> {
                                                if (getActivity() != null) {
                                                    getActivity().finish();
                                                }
                                            });
                                        } else {
                                            pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                            pDialog.setTitleText("重置密码失败");
                                            pDialog.setContentText(result.getDesc());
                                        }
                                    }, throwable -> {
                                        throwable.printStackTrace();
                                        pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                        pDialog.setTitleText("服务器忙 请稍后再试");
                                    });
                                } else {
                                    // The server rejected the code, so no reset request is made.
                                    pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                    pDialog.setTitleText("验证失败");
                                    pDialog.setContentText(httpResult.message);
                                }
                            }
                            , throwable -> {
                                // A network or parsing failure during verification also shows the
                                // throwable's text in a toast.
                                throwable.printStackTrace();
                                pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                pDialog.setTitleText("验证失败");
                                ToastUtil.getInstance().showToast("验证失败[" + throwable.toString() + "]");
                            });
        }
    }

    /**
     * 验证验证码
     */
    public void verifyCode(String num, String code) {
        // Only a successful response gives feedback here: a toast and the resend countdown. An
        // unsuccessful response shows nothing.
        String url = String.format("http://news.example:81/sms/verify?phoneNumber=%s&identifiyCode=%s", num, code);
        HttpUtil.getInstance().getData(url, HttpResult.class)
                .compose(RxTransformUtil.defaultSchedulers())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        ToastUtil.getInstance().showToast("验证成功");
                        getCodeHandler.startTime();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtil.getInstance().showToast("验证失败[" + throwable.toString() + "]");
                });
    }

    private void getCode() {
        // Nothing is sent if the phone field fails its validators; focus moves there so its error
        // is visible.
        if (!et_phone.testValidity()) {
            et_phone.requestFocus();
            return;
        }
        String phone = et_phone.getText().toString().trim();
        String url = String.format("http://news.example:81/sms/sendMessage?phoneNumber=%s", phone);
        HttpUtil.getInstance().getData(url, HttpResult.class)
                .compose(RxTransformUtil.defaultSchedulers())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        ToastUtil.getInstance().showToast("发送成功");
                        // The countdown starts only after a successful send, so a failed send
                        // leaves the label clickable.
                        getCodeHandler.startTime();
                    } else {
                        // The message is chosen in order: the server's message, then serverInfoMap
                        // by result code, then a generic text. For example, an empty message with
                        // code 105147 shows the mapped text.
                        String message = result.message;
                        if (TextUtils.isEmpty(message)) {
                            message = serverInfoMap.get(result.code);
                        }
                        if (TextUtils.isEmpty(message)) {
                            message = "服务器错误 请稍后再试";
                        }
                        ToastUtil.getInstance().showToast("发送失败[" + message + "]");
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtil.getInstance().showToast("发送失败[" + throwable.toString() + "]");
                });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
