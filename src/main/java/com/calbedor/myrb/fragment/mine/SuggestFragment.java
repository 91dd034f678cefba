/*
 * Runs the feedback screen. The user types a suggestion and taps the submit icon in the title bar,
 * and the text is posted through InteractManager as FEED_BACK. commitSuggestion needs the field to
 * pass validation and a logged-in user; otherwise it opens the login screen and sends nothing. A
 * single SweetAlertDialog follows the request through the callback: progress on start, then a
 * success state that records a FeedBackEvent and finishes the activity, or an error state showing
 * the reason.
 */
package com.calbedor.myrb.fragment.mine;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andreabaccega.widget.FormEditText;
import com.calbedor.interact.InteractManager;
import com.calbedor.interact.bean.PostBackType;
import com.calbedor.interact.callback.InteractCallback;
import com.calbedor.interact.param.PostBackParam;
import com.calbedor.interact.param.builder.PostBackParamBuilder;
import com.calbedor.library.fragment.TRSFragment;
import com.calbedor.library.util.ToastUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.util.TitleBuilderUtil;
import com.calbedor.myrb.util.ids.IDSUserInfo;
import com.calbedor.myrb.util.ids.TRSUserManager;
import com.calbedor.myrb.util.recorde.base.RecordManager;
import com.calbedor.myrb.util.recorde.base.event.FeedBackEvent;

public class SuggestFragment extends TRSFragment {
    private FormEditText et_suggestion;
    /**
     * 左侧按键的监听器
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_left) {
                // The text is cleared before the activity finishes, when the cancel text is
                // tapped.
                et_suggestion.setText("");
                getActivity().finish();
            }
        }
    };
    /**
     * 右侧按键的监听器
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_right) {
                commitSuggestion();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_suggetsion_back, container, false);
    }

    private void initHint() {
        SpannableString ss = new SpannableString("请填写反馈信息...");
        Drawable drawable = getResources().getDrawable(R.drawable.ic_setting_suggestion);
        // ImageSpan draws the drawable within its bounds, so bounds must be set or the icon would
        // have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ImageSpan imageSpan = new ImageSpan(drawable);
        // The span covers only index 0, so the first character of the hint is drawn as the icon.
        ss.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        et_suggestion.setHint(new SpannedString(ss));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置头部
        new TitleBuilderUtil(view)
                .setLeftText("取消")
                .setRightImageRes(R.drawable.ic_submit)
                .setLeftTextOrImageListener(leftClickListener)
                .setRightTextOrImageListener(rightClickListener)
                .setMiddleTitleText("意见反馈");
        // Must be assigned before initHint, which sets the hint on this field.
        et_suggestion = $(R.id.et_suggestion);
        initHint();
    }
    private void commitSuggestion() {
        if (et_suggestion.testValidity()) {
            String suggestStr = et_suggestion.getText().toString().trim();
            String phone = "";
            // When not logged in, the login screen opens, nothing is posted and the typed text
            // stays in place.
            if (!TRSUserManager.haveLogin()) {
                CommonFragmentActivity.showFragment(getContext(), LoginFragment.class, "", CommonFragmentActivity.ShowType.FULL_CONTENT);
                ToastUtil.getInstance().showToast("请登录");
            } else {
                IDSUserInfo.UserBean user = TRSUserManager.getUserInfo().getUser();
                if (user != null) {
                    // phone stays empty when the user bean is null, and the post still goes ahead.
                    phone = user.getUserName();
                }
                // The title is at most the first 10 characters: a 25-character suggestion gets a
                // 10-character title, while an 8-character one is used whole.
                String s = suggestStr.length() > 10 ? suggestStr.substring(0, 10) : suggestStr;
                // The region codes are fixed constants, and both the plain and the HTML content
                // carry the same trimmed text.
                PostBackParam param = new PostBackParamBuilder()
                        .setArea("510701")
                        .setCity("510700")
                        .setProvince("510000")
                        .setContent(suggestStr)
                        .setHtmlContent(suggestStr)
                        .setPhone(phone)
                        .setTitle(s)
                        .createPostBackParam();

                // Created here but configured and shown only when onStart runs, so the callbacks
                // can reuse it.
                SweetAlertDialog pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
                InteractManager.postBack(getContext(), param, PostBackType.FEED_BACK, new InteractCallback() {
                    @Override
                    public void onStart() {
                        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        pDialog.setTitleText("Loading");
                        pDialog.setCancelable(false);
                        pDialog.show();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        pDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        pDialog.setTitleText("反馈成功");
                        RecordManager.recordEvent(new FeedBackEvent());
                        // The success state stays for 3000 ms, then the dismissal finishes the
                        // activity if the fragment is still attached.
                        pDialog.getWindow().getDecorView().postDelayed(() -> pDialog.dismissWithAnimation(), 3000);
                        pDialog.setOnDismissListener(dialog -> {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        });
                    }

                    @Override
                    public void onInsideError(Throwable t) {
                        pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("程序内部错误");
                        pDialog.setContentText(t.getMessage());
                    }

                    @Override
                    public void onRemoteError(int code, String desc) {
                        pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("服务器出错");
                        pDialog.setContentText(desc);
                    }
                });
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
