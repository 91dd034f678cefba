/*
 * EditText that shows a clear icon in its right compound drawable slot while it has focus and
 * holds text, and clears the text when the icon is tapped. updateClearIcon recomputes visibility
 * on every focus change and every text change. onTouchEvent treats an ACTION_UP inside the right
 * padding area as a tap on the icon, but only while the icon is shown.
 */
package com.calbedor.myrb.view.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带清除按钮的输入框:有文字且获得焦点时右侧显示清除按钮,点击后清空并回调
 */
public class ClearEditText extends AppCompatEditText {
    /**
     * 清除按钮
     */
    private Drawable mClearDrawable;
    private OnClearListener mOnClearListener;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A drawable set in the right slot, for example drawableRight in XML, becomes the clear
        // icon. Otherwise a system icon sized to 1.2 times the text size is used: a 40px text size
        // gives a 48x48 icon.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            int size = (int) (getTextSize() * 1.2f);
            // setCompoundDrawables draws with the drawable's existing bounds, so the fallback icon
            // needs explicit bounds to appear.
            mClearDrawable.setBounds(0, 0, size, size);
        }
        // This replaces any focus listener set before. If a caller sets its own listener later,
        // that replaces this one and the icon stops following focus.
        setOnFocusChangeListener((v, hasFocus) -> updateClearIcon());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The icon starts hidden unless the view already has focus and text.
        updateClearIcon();
    }

    /**
     * 有文字且有焦点时显示清除按钮
     */
    private void updateClearIcon() {
        // getCompoundDrawables returns left, top, right and bottom. Only the right slot is
        // replaced, and the other three are passed back unchanged.
        boolean visible = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // 点在清除按钮所在的右侧区域
            int start = getWidth() - getTotalPaddingRight();
            // getTotalPaddingRight includes the drawable and its padding. The hit area therefore
            // runs from the icon's left edge to the inner edge of the right padding.
            if (event.getX() >= start && event.getX() <= getWidth() - getPaddingRight()) {
                // setText("") triggers onTextChanged, which hides the icon. Returning true
                // consumes the up event, so it is not passed on to the EditText.
                setText("");
                if (mOnClearListener != null) {
                    mOnClearListener.onClear();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnClearListener(OnClearListener onClearListener) {
        mOnClearListener = onClearListener;
    }

    /**
     * 点击清除按钮后的回调
     */
    public interface OnClearListener {
        void onClear();
    }
}
