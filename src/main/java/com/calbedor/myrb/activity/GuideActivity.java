/*
 * Shows a swipeable introduction in a ViewPager whose pages are TextViews built from two resource
 * arrays, one of texts and one of background colors. A page-change listener shows the enter button
 * only on the last page. Tapping the button stores a true flag under SplashActivity's key, starts
 * MainActivity and finishes this screen, so Back does not return to it.
 */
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
 * 引导页Activity：首次启动时展示几页介绍，翻到最后一页时显示进入按钮，点击后进入主页面
 */
public class GuideActivity extends TRSBaseActivity {
    /***
     * 进入按钮，只在最后一页显示
     */
    private View mEnterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager viewPager = $(R.id.guide_pager);
        GuidePagerAdapter adapter = new GuidePagerAdapter();
        viewPager.setAdapter(adapter);
        mEnterButton = $(R.id.btn_guide_enter);
        mEnterButton.setOnClickListener(v -> enterMain());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With four texts the count is 4, so the button shows only at position 3.
                showEnterButton(position == adapter.getCount() - 1);
            }
        });
        // onPageSelected does not fire for the initial page, so the starting state is set here:
        // hidden unless there is a single page, which is both first and last.
        showEnterButton(adapter.getCount() == 1);
    }

    private void showEnterButton(boolean show) {
        mEnterButton.setVisibility(show ? View.VISIBLE : View.GONE);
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
     * 引导页面：文字和底色来自 guide_page_texts / guide_page_colors
     */
    private class GuidePagerAdapter extends PagerAdapter {
        /**
         * Runs before the constructor body and reads the outer activity's resources; the page
         * count follows this array alone.
         */
        private final String[] mTexts = getResources().getStringArray(R.array.guide_page_texts);
        private final int[] mColors;

        GuidePagerAdapter() {
            TypedArray colors = getResources().obtainTypedArray(R.array.guide_page_colors);
            mColors = new int[colors.length()];
            for (int i = 0; i < mColors.length; i++) {
                // Entries that hold no color fall back to 0, which is fully transparent.
                mColors[i] = colors.getColor(i, 0);
            }
            // The TypedArray goes back to the system pool here and must not be read afterwards.
            colors.recycle();
        }

        @Override
        public int getCount() {
            return mTexts.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TextView page = (TextView) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_guide_page, container, false);
            // Colors repeat when there are fewer of them than texts; with 3 colors, position 4
            // uses index 4 % 3 = 1.
            page.setBackgroundColor(mColors[position % mColors.length]);
            page.setText(mTexts[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page view itself serves as the key object, so matching is by identity and
            // destroyItem casts it back to a View.
            return view == object;
        }
    }
}
