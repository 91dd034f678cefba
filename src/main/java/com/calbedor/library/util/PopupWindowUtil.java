/*
 * Builds focused PopupWindows around a caller's content view and dims the owning Activity's window
 * while the popup exists. Each public factory marks the content view focusable and delegates to
 * getInitialPopupWindow, which dims the Activity to alpha 0.2 when the window is built. On dismiss
 * it restores alpha 1 and then forwards to the caller's listener. The overloads without a size
 * take the view's measured size. Modal windows also close on the back key, and normal windows get
 * a transparent background. The Context must be an Activity, or construction throws.
 */
package com.calbedor.library.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupWindowUtil {

    // 模态window
    public static PopupWindow createModalWindow(Context ctx, View contentView, PopupWindow.OnDismissListener
            listener) {
        // measure(0, 0) passes an UNSPECIFIED MeasureSpec for both axes, so the view reports its
        // natural content size, which then becomes the window's width and height.
        contentView.measure(0, 0);
        return createModalWindow(ctx, contentView, contentView.getMeasuredWidth(),
                contentView.getMeasuredHeight(), listener);
    }

    public static PopupWindow createModalWindow(Context ctx, View contentView, int width, int
            height, PopupWindow.OnDismissListener listener) {
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        final PopupWindow window = getInitialPopupWindow(ctx, contentView, width, height,
                listener);
        // Returning true consumes the back key so it goes no further; other keys fall through with
        // false.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    window.dismiss();
                    result = true;
                }
                return result;
            }
        });
        return window;
    }

    // 强制window
    public static PopupWindow createForceWindow(Context ctx, View contentView, PopupWindow.OnDismissListener
            listener) {
        contentView.measure(0, 0);
        return createForceWindow(ctx, contentView, contentView.getMeasuredWidth(),
                contentView.getMeasuredHeight(), listener);
    }

    /**
     * Same setup as the modal variant but without the back-key listener.
     */
    public static PopupWindow createForceWindow(Context ctx, View contentView, int width, int
            height, PopupWindow.OnDismissListener listener) {
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        return getInitialPopupWindow(ctx, contentView, width, height,
                listener);
    }

    // 普通window
    public static PopupWindow createNormalWindow(Context ctx, View contentView, PopupWindow.OnDismissListener
            listener) {
        contentView.measure(0, 0);
        return createNormalWindow(ctx, contentView, contentView.getMeasuredWidth(),
                contentView.getMeasuredHeight(), listener);
    }

    public static PopupWindow createNormalWindow(Context ctx, View contentView, int width, int
            height, PopupWindow.OnDismissListener listener) {
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        PopupWindow window = getInitialPopupWindow(ctx, contentView, width, height,
                listener);
        // A fully transparent ARGB background drawable, so the window shows only the content view.
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        return window;
    }

    private static PopupWindow getInitialPopupWindow(final Context ctx, View contentView, int
            width, int height, final PopupWindow.OnDismissListener listener) {
        // The last constructor argument makes the window focusable, so it can take key events such
        // as the back key.
        final PopupWindow window = new PopupWindow(contentView, width, height, true);
        window.setFocusable(true);
        window.setOutsideTouchable(false);
        window.setTouchable(true);
        // Dimming happens here at construction, before any show call; a non-Activity context
        // throws only after the PopupWindow object has been created.
        if (ctx instanceof Activity)
            darkenBackground((Activity) ctx, 0.2f);
        else throw new IllegalArgumentException("Context is not Activity, can't darken " +
                "background!!");
        // Restores full alpha before notifying the caller; a null listener is allowed and just
        // skipped.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkenBackground((Activity) ctx, 1f);
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        return window;
    }

    // 使背景变暗
    private static void darkenBackground(Activity ctx, Float alpha) {
        Window window = ctx.getWindow();
        WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
        lp.alpha = alpha;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
    }
}
