package com.calbedor.myrb.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.library.util.SpUtil;
import com.calbedor.myrb.R;

/***
 * 引导页Activity：首次启动时展示几页介绍，最后一页点击按钮进入主页面
 */
public class GuideActivity extends TRSBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager viewPager = $(R.id.guide_pager);
        viewPager.setAdapter(new GuidePagerAdapter());
    }

    /***
     * 记录已展示引导页，进入主页面
     */
    private void enterMain() {
        SpUtil.putBoolean(this, SplashActivity.KEY_HAVE_GUIDE, true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /***
     * 引导页面：文字和底色来自 guide_page_texts / guide_page_colors，最后一页显示进入按钮
     */
    private class GuidePagerAdapter extends PagerAdapter {
        private final String[] mTexts = getResources().getStringArray(R.array.guide_page_texts);
        private final int[] mColors;

        GuidePagerAdapter() {
            TypedArray colors = getResources().obtainTypedArray(R.array.guide_page_colors);
            mColors = new int[colors.length()];
            for (int i = 0; i < mColors.length; i++) {
                mColors[i] = colors.getColor(i, 0);
            }
            colors.recycle();
        }

        @Override
        public int getCount() {
            return mTexts.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_guide_page, container, false);
            page.setBackgroundColor(mColors[position % mColors.length]);
            ((TextView) page.findViewById(R.id.tv_guide_text)).setText(mTexts[position]);
            View enter = page.findViewById(R.id.btn_guide_enter);
            if (position == getCount() - 1) {
                enter.setVisibility(View.VISIBLE);
                enter.setOnClickListener(v -> enterMain());
            } else {
                enter.setVisibility(View.GONE);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
