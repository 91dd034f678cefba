/*
 * Blocks the next step until the user accepts the user agreement and the privacy policy. show
 * checks a stored boolean flag: if it is set, next runs at once; otherwise a non-cancelable dialog
 * appears, with the two document names turned into clickable links. Agreeing stores the flag and
 * runs next, so the dialog shows only until the first acceptance. Disagreeing finishes the
 * activity, and next is not run.
 */
package com.calbedor.myrb.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calbedor.library.util.SpUtil;
import com.calbedor.myrb.R;

/**
 * 用户协议和隐私政策确认：首次使用时弹窗，同意后记录并继续，不同意则关闭界面
 */
public class UserProtocolUtil {
    /**
     * 已同意用户协议和隐私政策
     */
    private static final String KEY_AGREE_USER_PROTOCOL = "key_agree_user_protocol";

    /**
     * 无参数的动作
     */
    public interface Action {
        void run();
    }

    /**
     * 未同意过时弹出确认框，已同意过时直接执行 next
     *
     * @param activity            当前界面，不同意时关闭
     * @param appName             应用名称，显示在说明文字中
     * @param onOpenUserAgreement 点击“用户协议”链接
     * @param onOpenPrivacy       点击“隐私政策”链接
     * @param next                同意后继续的动作
     */
    public static void show(Activity activity, String appName, Action onOpenUserAgreement,
                            Action onOpenPrivacy, Action next) {
        // On this path next runs synchronously, before show returns. When the dialog is shown,
        // next runs later from the button callback.
        if (SpUtil.getBoolean(activity, KEY_AGREE_USER_PROTOCOL)) {
            next.run();
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_user_protocol, null);
        TextView content = view.findViewById(R.id.tv_protocol_content);
        String agreement = activity.getString(R.string.user_protocol_agreement);
        String privacy = activity.getString(R.string.user_protocol_privacy);
        // Both document names are formatted into the text and then found again with indexOf, so
        // each link covers the first occurrence of its name. A name that is not found gets no
        // link.
        String text = activity.getString(R.string.user_protocol_content, appName, agreement, privacy);
        int linkColor = ContextCompat.getColor(activity, R.color.colorPrimary);
        SpannableString spannable = new SpannableString(text);
        setLink(spannable, text.indexOf(agreement), agreement.length(), linkColor, onOpenUserAgreement);
        setLink(spannable, text.indexOf(privacy), privacy.length(), linkColor, onOpenPrivacy);
        content.setText(spannable);
        // The ClickableSpans receive taps only when LinkMovementMethod is set on the TextView.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        // setCancelable(false) stops back presses and outside taps from dismissing the dialog, so
        // the user has to pick one of the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.user_protocol_title)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.user_protocol_agree, (dialog, which) -> {
                    // The flag is written before next runs, so any later call to show skips the
                    // dialog.
                    SpUtil.putBoolean(activity, KEY_AGREE_USER_PROTOCOL, true);
                    next.run();
                })
                .setNegativeButton(R.string.user_protocol_disagree, (dialog, which) -> activity.finish())
                .show();
    }

    /**
     * 把 start 起 length 个字符设为可点击的链接
     */
    private static void setLink(SpannableString spannable, int start, int length, int color, Action action) {
        // indexOf returns -1 when the name is missing from the text, and a span cannot be set at
        // that position.
        if (start < 0) {
            return;
        }
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                action.run();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                // The link gets the given color and no underline, replacing the default link look.
                ds.setUnderlineText(false);
            }
        }, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
