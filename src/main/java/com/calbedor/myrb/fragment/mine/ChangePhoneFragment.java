/*
 * Validates a phone number and submits it through TRSUserManager.changeUserName, showing one
 * SweetAlertDialog that moves from progress to success or to error. On success the dialog closes
 * itself after 800 ms, and its dismiss listener then finishes the host activity. The nested
 * GetCodeHandler runs a 60-second countdown on the get-code label by sending itself a message each
 * second. It reaches the fragment only through a weak reference.
 */
package com.calbedor.myrb.fragment.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andreabaccega.widget.FormEditText;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbedor.library.fragment.TRSFragment;
import com.calbedor.myrb.R;
import com.calbedor.myrb.util.ids.TRSUserManager;

import java.lang.ref.WeakReference;

public class ChangePhoneFragment extends TRSFragment {


    private GetCodeHandler getCodeHandler;

    private FormEditText et_phone, et_identify;
    private TextView tv_identify_get;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_change_phone, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
//        设置页面样式
        $(R.id.iv_back).setOnClickListener(v -> getActivity().finish());
//        获取控件
        et_phone = (FormEditText) $(R.id.et_phone);
        // These fields are looked up here, so they stay null until the view exists.
        et_identify = (FormEditText) $(R.id.et_identify);
        tv_identify_get = (TextView) $(R.id.tv_identify_get);

//        设置监听
        $(R.id.tv_identify_get).setOnClickListener(v -> getCode());
        $(R.id.tv_submit).setOnClickListener(v -> changePhone());
    }


    private void changePhone() {
        // testValidity runs the field's validators and shows their error on the field; an invalid
        // number stops here, before any dialog or request.
        if(!et_phone.testValidity()){
            return;
        }
        String phone = et_phone.getText().toString().trim();

        // The dialog cannot be cancelled, so the user cannot close it while the request is
        // pending; every outcome below reuses this same dialog.
        SweetAlertDialog pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();

        TRSUserManager.changeUserName(phone)
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        pDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        pDialog.setTitleText("修改手机号成功");
                        // The dismissal is scheduled on the dialog's own decor view 800 ms out, so
                        // the dismiss listener set just below is already in place when it fires.
                        pDialog.getWindow().getDecorView().postDelayed(() -> {
                            pDialog.dismissWithAnimation();
                        }, 800);
                        pDialog.setOnDismissListener(dialog -> {
                            // By the time the dialog closes the fragment may be detached;
                            // getActivity then returns null and nothing is finished.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        });
                    } else {
                        pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("修改手机号失败");
                        // A failed result leaves the dialog open with the server's description as
                        // its content.
                        pDialog.setContentText(result.getDesc());
                    }
                }, throwable -> {
                    ThrowableExtension.printStackTrace(throwable);
                    pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    // A thrown error shows a fixed busy title and no content text.
                    pDialog.setTitleText("服务器忙 请稍后再试");
                });
    }

    private void getCode() {
        boolean testValidity = et_phone.testValidity();
        // On an invalid number, focus moves to the phone field so its error is visible.
        if (!testValidity) {
            et_phone.requestFocus();
            return;
        }
        String phoneNum = et_phone.getText().toString().trim();
    }

    private static class GetCodeHandler extends Handler {


        /**
         * START begins the countdown, and CHANGE carries the seconds still remaining in arg1.
         */
        private static final int CODE_TIME_START = 0;
        private static final int CODE_TIME_CHANGE = 1;

        /**
         * The reference is weak, so delayed messages still queued do not keep the fragment alive;
         * once it is collected, incoming messages are ignored and the countdown stops.
         */
        WeakReference<ChangePhoneFragment> changePhoneFragmentWeakReference;

        public GetCodeHandler(ChangePhoneFragment changePhoneFragment) {
            changePhoneFragmentWeakReference = new WeakReference<>(changePhoneFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (changePhoneFragmentWeakReference.get() != null) {
                ChangePhoneFragment changePhoneFragment = changePhoneFragmentWeakReference.get();

                switch (msg.what) {
                    case CODE_TIME_START:
                        changePhoneFragment.tv_identify_get.setEnabled(false);
                        // Example: START shows 60 and queues CHANGE with 59 one second later; each
                        // CHANGE shows its value and queues that value minus one, so 1 appears
                        // after 59 seconds and the label is re-enabled on 0 after 60.
                        changePhoneFragment.tv_identify_get.setText("重新获取60");
                        Message message = this.obtainMessage();
                        message.what = CODE_TIME_CHANGE;
                        message.arg1 = 59;
                        this.sendMessageDelayed(message, 1000);
                        break;
                    case CODE_TIME_CHANGE:
                        int time = msg.arg1;
                        // At zero the label becomes clickable again and shows its initial text; no
                        // further message is queued, which ends the chain.
                        if (time <= 0) {
                            changePhoneFragment.tv_identify_get.setEnabled(true);
                            changePhoneFragment.tv_identify_get.setText("获取验证码");
                        } else {
                            changePhoneFragment.tv_identify_get.setEnabled(false);
                            String info = "重新获取" + time;
                            changePhoneFragment.tv_identify_get.setText(info);
                            message = this.obtainMessage();
                            message.what = CODE_TIME_CHANGE;
                            message.arg1 = time - 1;
                            this.sendMessageDelayed(message, 1000);
                        }
                        break;
                    default:
                        break;
                }

            }
        }


        public void startTime() {
            // Queued with no delay, and handled on the looper of the thread that created this
            // handler.
            this.sendEmptyMessage(CODE_TIME_START);
        }
    }
}
