/*
 * Shows a left arrow once scrolled away from the start and a right arrow while content remains
 * past the screen's right edge, rechecking on every scroll change. setSomeParam must be called
 * first; until then scrolling leaves the arrows alone.
 */
package com.belretro.mynews.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 描述：频道标题栏的横向滚动容器，滚动时按位置显示或隐藏左右箭头
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	/** 标题容器 */
	private View mView;
	/** 左右箭头，可为 null */
	private ImageView mLeftImage, mRightImage;
	/** 屏幕宽度 */
	private int mWindowWidth;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置标题容器、左右箭头和所在的界面
	 */
	public void setSomeParam(View view, ImageView leftImage, ImageView rightImage, Activity context) {
		this.mView = view;
		this.mLeftImage = leftImage;
		this.mRightImage = rightImage;
		// Uses the full screen width, not this view's width, so the right-arrow test assumes the
		// scroller spans the screen.
		this.mWindowWidth = context.getWindowManager().getDefaultDisplay().getWidth();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showAndHideArrow();
	}

	/**
	 * 左边还有标题时显示左箭头，右边还有标题时显示右箭头
	 */
	private void showAndHideArrow() {
		if (mView == null) {
			return;
		}
		if (mLeftImage != null) {
			mLeftImage.setVisibility(getScrollX() > 0 ? View.VISIBLE : View.GONE);
		}
		if (mRightImage != null) {
			// With content 1500 px wide on a 1080 px screen, the arrow shows until scrollX reaches
			// 420, since 1500 - 420 = 1080 is not greater.
			mRightImage.setVisibility(mView.getMeasuredWidth() - getScrollX() > mWindowWidth ? View.VISIBLE : View.GONE);
		}
	}
}
