/*
 * Top bar with a search box, a paper icon and a ViewFlipper of trending words fetched over HTTP
 * when the view is built. Tapping the search box opens SearchFragment full-screen, seeded under
 * the "hot_words" key with the word whose flipper child is showing. The flipper's children and the
 * hotwords list line up by index because both are filled from the same response, in order.
 * skinConfig can be called any time after construction to switch between the normal and red colour
 * schemes.
 */
package com.calbedor.myrb.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.reflect.TypeToken;
import com.calbedor.library.rx.RxTransformUtil;
import com.calbedor.library.rx.http.HttpResult;
import com.calbedor.library.rx.http.HttpResultFunc;
import com.calbedor.library.rx.http.HttpSubscriber;
import com.calbedor.library.rx.http.HttpUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.activity.MainActivity;
import com.calbedor.myrb.bean.HotWordsList;
import com.calbedor.myrb.fragment.common.SearchFragment;
import com.calbedor.myrb.skin.SkinManager;
import com.calbedor.myrb.skin.TintViewUtil;

import java.util.List;

public class CommonTopBarView extends FrameLayout {


    private static final String TAG = CommonTopBarView.class.getSimpleName();
    private ImageView iv_paper;
    private RelativeLayout rl_layout;
    private ImageView iv_search;
    private ViewFlipper viewFlipper;
    private RelativeLayout layout_search;
    private ImageView iv_logo;
    /**
     * Null until the hot-word request succeeds; entry i is the word shown by flipper child i.
     */
    private List<String> hotwords;

    public CommonTopBarView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here: the layout is inflated before initView so its findViewById calls
     * find the children, and initView starts the hot-word request, so building each instance
     * issues one fetch.
     */
    public CommonTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_common_top_bar, this);
        initView(context);
    }

    private void initView(Context context) {

        layout_search = (RelativeLayout) findViewById(R.id.layout_search);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        iv_paper = (ImageView) findViewById(R.id.iv_paper);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);

        layout_search.setOnClickListener(v -> {
            // The displayed child's index is used directly as the list index: when the third word
            // is showing, pos is 2 and hotwords.get(2) is passed on; with no words loaded, an
            // empty string is passed instead.
            int pos = viewFlipper.getDisplayedChild();
            String selectWord = "";
            if (hotwords != null && hotwords.size() > 0)
                selectWord = hotwords.get(pos);
            CommonFragmentActivity.showFragment(getContext(), SearchFragment.class, "",
                    CommonFragmentActivity.ShowType.FULL_CONTENT, "hot_words", selectWord);
        });
        // Matches the non-red branch of skinConfig, so a new bar starts in the normal scheme until
        // skinConfig is called.
        rl_layout.setBackgroundColor(getResources().getColor(R.color.normal_background_color));
        iv_paper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar must be created with an Activity context; the tap switches MainActivity
                // to fragment 1 and does nothing in any other activity.
                Activity activity = (Activity) context;
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.selectFragment(1);
                }
            }
        });
        initHotsWords(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    //更新界面皮肤颜色
    public void skinConfig() {
        // Only the red theme tints the search and logo icons white; the normal branch resets the
        // background and clears the icon tints.
        if (!SkinManager.isIsRedTheme()) {
            rl_layout.setBackgroundColor(getResources().getColor(R.color.normal_background_color));
            iv_search.setImageTintList(null);
            iv_logo.setImageTintList(null);
        } else {
            rl_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
            TintViewUtil.setImageViewColor(iv_search, R.color.white);
            TintViewUtil.setImageViewColor(iv_logo, R.color.white);
        }
    }

    /**
     * 获取热词
     *
     * @param context
     */
    private void initHotsWords(Context context) {
        // The response is parsed into HttpResult<HotWordsList>, HttpResultFunc unwraps it to the
        // HotWordsList, and only the subscriber's callbacks touch the views. On error the failure
        // is only logged, leaving hotwords null and the flipper empty.
        HttpUtil.getInstance()
                .<HttpResult<HotWordsList>>getData("http://news.example:81//app/rsc/hotwords.json", new TypeToken<HttpResult<HotWordsList>>() {
                }.getType())
                .compose(RxTransformUtil.defaultSchedulers())
                .flatMap(new HttpResultFunc<HotWordsList>())
                .subscribe(new HttpSubscriber<HotWordsList>() {
                    @Override
                    public void _onError(RuntimeException e) {
                        Log.i(TAG, "获取热词失败");

                    }

                    @Override
                    public void onNext(final HotWordsList data) {
                        Log.i(TAG, "获取热词成功");
                        // The list is stored before the views are built; each word becomes one
                        // label appended to the flipper, so the flipper holds exactly one child
                        // per word from this single call.
                        hotwords = data.getHot_words();
                        for (String item : data.getHot_words()) {
                            TextView tv = new TextView(context);
                            tv.setTextColor(context.getResources().getColor(R.color.second_title_color));
                            tv.setText("热搜：" + item);
                            tv.setGravity(Gravity.CENTER_VERTICAL);
                            viewFlipper.addView(tv);
                        }
                    }
                });
    }

    public interface SearchEventListener {
        void doSearch();
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return super.computeHorizontalScrollExtent();
    }
}
