/*
 * Auto-rotating ad strip built on Gallery, with start() as the entry point. start() stores the
 * images, dots and titles, installs an adapter with one full-size ImageView per ad and creates one
 * dot per ad. It then ties selection changes to select() and clicks to the outside listener, and
 * schedules mNext on the main-thread handler. mNext advances the selection and reposts itself, so
 * the loop runs until start() runs again or the view leaves the window.
 */
package com.belretro.mynews.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 自动轮播的广告栏：一屏一张图，按间隔切到下一张（最后一张后回到第一张），指示点和标题跟着当前图变
 */
@SuppressWarnings("deprecation")
public class MyAdGallery extends Gallery {

	/** 点击广告图的回调，参数是第几张 */
	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	/**
	 * Main-looper handler that carries only mNext; its callbacks are removed in start() and
	 * onDetachedFromWindow.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** 图片地址（优先）或本地图片 */
	private String[] mUrls = new String[0];
	private int[] mRes = new int[0];
	private String[] mTitles;
	private TextView mTitle;
	private LinearLayout mDots;
	private int mFocusedRes;
	private int mNormalRes;
	private int mInterval;
	private MyOnItemClickListener mListener;

	/** 轮播：切到下一张，再排下一次 */
	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			int count = getCount();
			if (count > 1) {
				// Wraps to the first image after the last: with 3 ads, position 2 goes to (2 + 1)
				// % 3 = 0.
				setSelection((getSelectedItemPosition() + 1) % count, true);
			}
			// Reposts even when count is 1 or less, so the loop keeps running until its callbacks
			// are removed.
			mHandler.postDelayed(this, mInterval);
		}
	};

	public MyAdGallery(Context context) {
		super(context);
	}

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开始显示广告
	 * @param urls 图片地址
	 * @param res 没有地址时用的本地图片
	 * @param interval 轮播间隔（毫秒）
	 * @param dots 指示点的容器
	 * @param focusedRes 当前指示点
	 * @param normalRes 其他指示点
	 * @param title 显示当前广告标题的控件
	 * @param titles 各张广告的标题
	 */
	public void start(Context context, String[] urls, int[] res, int interval, LinearLayout dots,
			int focusedRes, int normalRes, TextView title, String[] titles) {
		mUrls = urls == null ? new String[0] : urls;
		mRes = res == null ? new int[0] : res;
		mInterval = interval;
		mDots = dots;
		mFocusedRes = focusedRes;
		mNormalRes = normalRes;
		mTitle = title;
		mTitles = titles;
		// URLs win over resources. If any URL is given, mRes is ignored, and the count is the
		// length of whichever array is used.
		final int count = mUrls.length > 0 ? mUrls.length : mRes.length;
		final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(normalRes).showImageOnFail(normalRes).build();
		setAdapter(new BaseAdapter() {
			public int getCount() {
				return count;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// The old view is reused only when it is an ImageView. Layout params that fill the
				// gallery make each ad take a whole screen.
				ImageView image = convertView instanceof ImageView ? (ImageView) convertView
						: new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				if (mUrls.length > 0) {
					ImageLoader.getInstance().displayImage(mUrls[position], image, options);
				} else {
					image.setImageResource(mRes[position]);
				}
				return image;
			}
		});
		if (mDots != null) {
			mDots.removeAllViews();
			for (int i = 0; i < count; i++) {
				ImageView dot = new ImageView(getContext());
				// Dots are 8 dp square with a 4 dp left margin; at density 2 that is 16 px with an
				// 8 px gap.
				int size = (int) (8 * getResources().getDisplayMetrics().density);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
				lp.leftMargin = size / 2;
				dot.setLayoutParams(lp);
				mDots.addView(dot);
			}
		}
		setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				select(position);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener != null) {
					mListener.onItemClick(position);
				}
			}
		});
		// Sets dot 0 and title 0 at once instead of waiting for the first selection callback.
		select(0);
		// Clears any loop left by an earlier start(), so a second call does not run two rotations
		// at double speed.
		mHandler.removeCallbacks(mNext);
		if (count > 1 && interval > 0) {
			mHandler.postDelayed(mNext, interval);
		}
	}

	/** 第 position 张成为当前：指示点和标题跟着变 */
	private void select(int position) {
		if (mDots != null) {
			for (int i = 0; i < mDots.getChildCount(); i++) {
				((ImageView) mDots.getChildAt(i)).setImageResource(i == position ? mFocusedRes : mNormalRes);
			}
		}
		// Titles are optional and may be shorter than the ad list. For positions past their end,
		// the last title shown stays.
		if (mTitle != null && mTitles != null && position < mTitles.length) {
			mTitle.setText(mTitles[position]);
		}
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the rotation, so the handler no longer posts into a detached view.
		mHandler.removeCallbacks(mNext);
		super.onDetachedFromWindow();
	}
}
