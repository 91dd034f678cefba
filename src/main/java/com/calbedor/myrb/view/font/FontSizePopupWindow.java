/*
 * Popup offering three font sizes plus cancel at the bottom of an Activity's window. Tapping a
 * size reports it to the listener and closes the popup. show dims the activity window to half
 * alpha, anchors the popup to the decor view's bottom centre and slides it up; the overridden
 * dismiss restores full alpha. The context passed in must be an Activity.
 */
package com.calbedor.myrb.view.font;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.calbedor.myrb.R;

/**
 * @Description: 字体选择PopupWindow
 */
public class FontSizePopupWindow extends PopupWindow {
    private Activity activity;
    private View popupView = null;
    private final TranslateAnimation animation;
    /**
     * Button i reports fontSizes[i].
     */
    private int []fontBtnIds = new int[]{R.id.tv_font_large,R.id.tv_font_middle,R.id.tv_font_small};
    private FontSize []fontSizes = new FontSize[]{FontSize.FONT_SIZE_LARGE,FontSize.FONT_SIZE_MIDDLE,FontSize.FONT_SIZE_SMALL};
    private OnFontSizeChangeListener onFontSizeChangeListener;

    public FontSizePopupWindow(Context context,OnFontSizeChangeListener onFontSizeChangeListener) {
        super(context);
        activity = (Activity) context;
        this.onFontSizeChangeListener = onFontSizeChangeListener;
        // Y moves from 1.0 parent heights to 0, so the content slides up from below the screen
        // over 200 ms, speeding up as it goes.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
                1.0f, Animation.RELATIVE_TO_PARENT, 0);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
        popupView =  View.inflate(context,R.layout.mine_setting_font_size,null);
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);

        initListener();
    }

    private void initListener() {
        for(int i=0;i<fontBtnIds.length;i++){
            // Copied into a final local so each lambda keeps its own button index.
            final int finalI = i;
            popupView.findViewById(fontBtnIds[i]).setOnClickListener(v -> {
                //点击后回调
                if(onFontSizeChangeListener!= null){
                    onFontSizeChangeListener.onFontSizeChange(fontSizes[finalI]);
                }
                // Goes through the overridden dismiss, so the window alpha is restored after the
                // callback runs.
                dismiss();
            });
        }
        popupView.findViewById(R.id.tv_cancel).setOnClickListener(v->dismiss());
    }

    // 设置背景变暗
    private void lightOff() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);
    }

    // 设置背景变亮
    private void lightOn() {
        // The content view was inflated with the same Activity, so this is the window that
        // lightOff dimmed.
        Activity activity = (Activity) getContentView().getContext();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }

    public void show() {
        //背景变暗
        lightOff();
        //显示位置
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Started after showAtLocation so the content view is attached when the slide begins.
        popupView.startAnimation(animation);
    }

    @Override
    public void dismiss() {
        // The size buttons and cancel all close through this override, so each of them restores
        // full window alpha.
        super.dismiss();
        //恢复背景颜色
        lightOn();
    }

    public interface OnFontSizeChangeListener {
        void onFontSizeChange(FontSize fontSize);
    }
}
