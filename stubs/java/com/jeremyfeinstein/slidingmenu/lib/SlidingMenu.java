/*
 * Working replacement for SlidingMenu (called members only). A frame that holds the activity's
 * content above a left menu and a right (secondary) menu. showMenu()/showSecondaryMenu() move the
 * content aside, leaving the behind offset of it in sight, and show that menu; showContent() moves
 * it back and tells the close listener. In touch mode "margin" a horizontal swipe that starts at
 * the left or right edge opens that side's menu; while a menu shows, a tap on the content closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 两侧抽屉菜单
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    /** 菜单收起时的回调 */
    public interface OnCloseListener {
        void onClose();
    }

    private final FrameLayout mMenu;
    private final FrameLayout mSecondaryMenu;
    private final FrameLayout mAbove;
    private int mMode = LEFT;
    private int mTouchMode = TOUCHMODE_MARGIN;
    private int mBehindOffset;
    /** 正在显示的一侧：0 内容，1 左侧菜单，2 右侧菜单 */
    private int mShowing;
    private OnCloseListener mCloseListener;
    private float mDownX;
    private int mSwipeFrom;

    public SlidingMenu(Context context) {
        super(context);
        mMenu = new FrameLayout(context);
        mSecondaryMenu = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        mMenu.setVisibility(GONE);
        mSecondaryMenu.setVisibility(GONE);
        addView(mMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSecondaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SlidingMenu(Activity activity, int slideStyle) {
        this(activity);
        attachToActivity(activity, slideStyle);
    }

    public void setMode(int mode) {
        // Any int is kept here, while the library throws IllegalStateException for a mode other
        // than LEFT, RIGHT or LEFT_RIGHT.
        mMode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchMode = touchMode;
    }

    /** 菜单打开时内容露出的宽度 */
    public void setBehindOffset(int offset) {
        mBehindOffset = offset;
        ((LayoutParams) mMenu.getLayoutParams()).rightMargin = offset;
        ((LayoutParams) mSecondaryMenu.getLayoutParams()).leftMargin = offset;
        requestLayout();
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getResources().getDimensionPixelSize(resId));
    }

    /**
     * 把界面的内容放到菜单之上（SLIDING_CONTENT：android.R.id.content 下的布局；SLIDING_WINDOW：整个窗口的内容）
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = slideStyle == SLIDING_WINDOW
                ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        View content = parent.getChildAt(0);
        parent.removeView(content);
        mAbove.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        parent.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view) {
        mAbove.removeAllViews();
        mAbove.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int resId) {
        setMenu(LayoutInflater.from(getContext()).inflate(resId, mMenu, false));
    }

    public void setMenu(View view) {
        mMenu.removeAllViews();
        mMenu.addView(view);
    }

    public void setSecondaryMenu(int resId) {
        setSecondaryMenu(LayoutInflater.from(getContext()).inflate(resId, mSecondaryMenu, false));
    }

    public void setSecondaryMenu(View view) {
        mSecondaryMenu.removeAllViews();
        mSecondaryMenu.addView(view);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mCloseListener = listener;
    }

    /** 任一侧菜单在显示 */
    public boolean isMenuShowing() {
        return mShowing != 0;
    }

    public boolean isSecondaryMenuShowing() {
        return mShowing == 2;
    }

    public void showMenu() {
        if (mMode != RIGHT) {
            show(1);
        }
    }

    public void showSecondaryMenu() {
        if (mMode == RIGHT) {
            show(1);
        } else if (mMode == LEFT_RIGHT) {
            show(2);
        }
    }

    public void showContent() {
        boolean wasShowing = mShowing != 0;
        show(0);
        if (wasShowing && mCloseListener != null) {
            mCloseListener.onClose();
        }
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    private void show(int side) {
        mShowing = side;
        // 只有一侧菜单（RIGHT 模式）时，它放在右边
        boolean right = side == 2 || (side == 1 && mMode == RIGHT);
        FrameLayout menu = mMode == RIGHT ? mMenu : (side == 2 ? mSecondaryMenu : mMenu);
        if (mMode == RIGHT && side == 1) {
            LayoutParams lp = (LayoutParams) mMenu.getLayoutParams();
            lp.leftMargin = mBehindOffset;
            lp.rightMargin = 0;
        }
        mMenu.setVisibility(side != 0 && menu == mMenu ? VISIBLE : GONE);
        mSecondaryMenu.setVisibility(side != 0 && menu == mSecondaryMenu ? VISIBLE : GONE);
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // The content jumps straight to its place here, while the library slides it there with an
        // animation.
        mAbove.setTranslationX(side == 0 ? 0 : (right ? -1 : 1) * (width - mBehindOffset));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            int margin = (int) (24 * getResources().getDisplayMetrics().density);
            int width = getWidth();
            mSwipeFrom = 0;
            if (mShowing != 0) {
                // 点到露出的内容上：收起菜单
                float left = mAbove.getTranslationX();
                return mDownX >= left && mDownX <= left + width;
            } else if (mTouchMode == TOUCHMODE_FULLSCREEN) {
                mSwipeFrom = 3;
            } else if (mTouchMode == TOUCHMODE_MARGIN) {
                mSwipeFrom = mDownX <= margin ? 1 : mDownX >= width - margin ? 2 : 0;
            }
            return false;
        }
        return mShowing == 0 && ev.getAction() == MotionEvent.ACTION_MOVE && mSwipeFrom != 0
                && Math.abs(ev.getX() - mDownX) > 16 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A menu opens or closes only on release and at once, while in the library the content
        // follows the finger during the drag.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - mDownX;
            if (mShowing != 0) {
                showContent();
            } else if (dx > 0 && mSwipeFrom != 2) {
                showMenu();
            } else if (dx < 0 && mSwipeFrom != 1) {
                showSecondaryMenu();
            }
        }
        return true;
    }
}
