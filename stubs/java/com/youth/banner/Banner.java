/*
 * Working replacement for the Banner library: a ViewPager carousel that turns its pages every
 * few seconds, with a bottom bar holding the page title and a dot indicator.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 */
public class Banner extends FrameLayout {
    /** 自动翻页间隔（毫秒） */
    private static final int DELAY = 3000;

    private final ViewPager mPager;
    private final LinearLayout mBar;
    private final TextView mTitle;
    private final LinearLayout mIndicator;
    private List<?> mImages = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private ImageLoaderInterface mImageLoader;
    private OnBannerClickListener mListener;
    private int mStyle = 1;
    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            int count = mImages.size();
            if (count > 1) {
                // From the last page this scrolls back across every page to the first, whereas the
                // Banner library loops forward through extra edge pages.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count);
                postDelayed(this, DELAY);
            }
        }
    };

    /**
     * 点击回调
     */
    public interface OnBannerClickListener {
        /**
         * @param position 从 1 开始的页序号
         */
        void onBannerClick(int position);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mBar = new LinearLayout(context);
        mBar.setGravity(Gravity.CENTER_VERTICAL);
        mBar.setBackgroundColor(0x66000000);
        mBar.setPadding(padding, padding / 2, padding, padding / 2);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mBar.addView(mTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mIndicator = new LinearLayout(context);
        mBar.addView(mIndicator, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
    }

    /**
     * 样式：0 无指示器，1 圆点，4 圆点+标题，5 圆点+标题（在图片内）
     */
    public void setBannerStyle(int style) {
        mStyle = style;
    }

    /**
     * 无标题时指示器的位置：5 左，6 中，7 右
     */
    public void setIndicatorGravity(int gravity) {
        mBar.setGravity(Gravity.CENTER_VERTICAL
                | (gravity == 5 ? Gravity.LEFT : gravity == 6 ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT));
    }

    public void setBannerTitles(List<String> titles) {
        mTitles = titles;
    }

    public void setImages(List<?> images) {
        mImages = images;
    }

    public void setImageLoader(ImageLoaderInterface imageLoader) {
        mImageLoader = imageLoader;
    }

    /**
     * 按当前设置重建页面，从第一页开始轮播
     */
    public void start() {
        removeCallbacks(mTurnTask);
        boolean showTitle = mStyle == 4 || mStyle == 5;
        // Styles 2 and 3, which are number indicators in the Banner library, show neither dots nor
        // title here, so the bar is hidden.
        boolean showDots = mStyle == 1 || mStyle == 4 || mStyle == 5;
        mTitle.setVisibility(showTitle ? VISIBLE : GONE);
        mIndicator.removeAllViews();
        if (showDots && mImages.size() > 1) {
            int size = (int) (6 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < mImages.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.leftMargin = size / 2;
                mIndicator.addView(dot, lp);
            }
        }
        mBar.setVisibility(showTitle || mIndicator.getChildCount() > 0 ? VISIBLE : GONE);
        mPager.setAdapter(new BannerAdapter());
        mPager.setCurrentItem(0, false);
        showPage(0);
        postDelayed(mTurnTask, DELAY);
    }

    /** 更新标题和圆点 */
    private void showPage(int position) {
        mTitle.setText(position < mTitles.size() ? mTitles.get(position) : "");
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.GRAY);
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(mTurnTask);
        postDelayed(mTurnTask, DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageLoader == null ? 0 : mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mImageLoader.createImageView(getContext());
            mImageLoader.displayImage(getContext(), mImages.get(position), view);
            view.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onBannerClick(position + 1);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
