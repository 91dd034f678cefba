/*
 * Full-screen image gallery that pages through TRSImage items in a ViewPager. Two modes are chosen
 * from the intent: with a non-empty KEY_ATLAS_URL it downloads the atlas, builds the list from its
 * pictures, and wires up commenting, sharing and the comment count. Otherwise it reads a
 * parcelable image list and an optional start URL. Both modes end in initView, which sets up the
 * pager, the caption and page counter, and the tap-to-hide chrome toggle called trigger. The
 * status layout shows loading until then, and it uses this activity as the retry listener, so
 * onClick runs checkWorkMode again. The network subscription and the comment provider are released
 * in onDestroy.
 */
package com.calbedor.myrb.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.calbedor.library.rx.http.HttpResult;
import com.calbedor.library.rx.http.HttpUtil;
import com.calbedor.library.widget.statusviewlayout.StatusViewLayout;
import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.TRSImage;
import com.calbedor.myrb.bean.news.subtype.AtlasDetailBean;
import com.calbedor.myrb.fragment.news.NewsHotCommentListFragment;
import com.calbedor.myrb.provider.mine.MYCommentDataProvider;
import com.calbedor.myrb.util.StatusBarCompat;
import com.calbedor.myrb.view.font.FontSize;
import com.calbedor.myrb.view.font.FontSizePopupWindow;
import com.calbedor.myrb.view.webcontent.WebCommentView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***
 * 图片查看器
 * 某些情况下需要设置相应的点击事件
 */
public class TRSImageBrowserActivity extends TRSBaseActivity implements FontSizePopupWindow.OnFontSizeChangeListener, View.OnClickListener {
    private StatusViewLayout statusLayout;
    private WebCommentView webCommentView;
    private TextView tv_comment_count;


    /**
     * Callers put the image list, fallback title and start image URL under these keys for local
     * mode.
     */
    public static String IMAGE_BROWSER_LIST = "ImageBrowserList";
    public static String IMAGE_BROWSER_TITLE = "ImageBrowserTitle";
    public static String IMAGE_BROWSER_INIT_SRC = "ImageBrowserInitSrc";
    public static final String KEY_ATLAS_URL = "key_atlas_url";
    public static final String KEY_NEWS_URL = "key_news_url";
    private LinearLayout mLayoutDescription;
    private TextView mImgTitle;
    private TextView mImgDescription;
    private TextView mPageIndex;
    private RelativeLayout mTopBar;
    /**
     * True while the top bar and caption are hidden; only trigger changes it.
     */
    private boolean isLightOff = false;
    private ViewPager mViewPager;
    private ImageBrowserAdapter imageBrowserAdapter;
    List<TRSImage> mList;
    /**
     * Start page, which stays 0 in server mode or when the start URL matches no image.
     */
    private int initIndex = 0;
    /**
     * When true, the adapter shows one extra page after the last image, and isRecommendAtlas marks
     * that page.
     */
    private boolean hasRecommendAtlas = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);
        statusLayout = (StatusViewLayout) findViewById(R.id.status_layout);
        webCommentView = (WebCommentView) findViewById(R.id.web_comment_view);
        tv_comment_count =(TextView) findViewById(R.id.tv_comment_count);
        // Loading stays visible until a loader shows content, empty or error; an empty local list
        // leaves it there.
        statusLayout.showLoading();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.common_tv_dark), 0);
        checkWorkMode();
    }
    String mAtlasUrl = "";
    private boolean haveInit = false;
    /***
     * 判断工作模式
     */
    private void checkWorkMode() {
        Intent intent = getIntent();
        // An empty atlas URL counts as absent, so the activity falls back to local mode.
        if (intent.hasExtra(KEY_ATLAS_URL) && !TextUtils.isEmpty(intent.getStringExtra(KEY_ATLAS_URL))){
            // 服务器
            mAtlasUrl = intent.getStringExtra(KEY_ATLAS_URL);
            // Used only as the link passed to the hot-comment list, not for loading the atlas.
            mNewsUrl = intent.getStringExtra(KEY_NEWS_URL);
            loadFromServer();
        }else {
            // 本地
            mList=intent.getParcelableArrayListExtra(IMAGE_BROWSER_LIST);
            mTitle=intent.getStringExtra(IMAGE_BROWSER_TITLE);
            String initSrc=intent.getStringExtra(IMAGE_BROWSER_INIT_SRC);
            if (!TextUtils.isEmpty(initSrc)){
                // The first image whose URL equals the start URL wins; for example, with URLs a,
                // b, c and start URL b, initIndex becomes 1.
                for (int i = 0; i < mList.size(); i++) {
                    TRSImage img = mList.get(i);
                    if (initSrc.equals(img.url)){
                        initIndex = i;
                        break;
                    }
                }
            }
            loadFromLocal();
        }
    }

    private String mNewsUrl;
    /** 图集的互动（分享）：页面关闭时释放，否则它的 ShareHelper 仍响应之后的分享 */
    private MYCommentDataProvider mCommentDataProvider;
    /**
     * Kept so onDestroy can cancel a request still running when the page closes.
     */
    private Subscription mAtlasSubscription;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAtlasSubscription != null) {
            mAtlasSubscription.unsubscribe();
        }
        if (mCommentDataProvider != null) {
            // Releases the comment provider so its sharing stops answering after this page is
            // gone.
            mCommentDataProvider.onDestroy();
        }
    }

    private void loadFromServer(){
        // The request runs on the IO scheduler and results come back on the main thread, so the
        // handlers below can touch views directly.
        mAtlasSubscription = HttpUtil.getInstance()
                .<HttpResult<List<AtlasDetailBean>>>getData(mAtlasUrl, new TypeToken<HttpResult<List<AtlasDetailBean>>>() {
                }.getType())

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        // At least one atlas with at least one picture is required; anything less,
                        // including a null response, shows the empty view.
                        if (result.response!=null && result.response.size()>0 && result.response.get(0).getAtlasPics()!=null && result.response.get(0).getAtlasPics().size()>0){
                            AtlasDetailBean detailBean = result.response.get(0);
                            // 接入互动
                            String shareImageUrl = result.response.get(0).getAtlasPics().get(0).getPicUrl();
                            String docId = detailBean.getAtlasId()+"";
                            String docTitle = detailBean.getAtlasTitle();
                            String docUrl = detailBean.getAtlasUrl();
                            // 告诉评论窗口新闻的id,标题和链接
                            MYCommentDataProvider commentDataProvider =
                                    new MYCommentDataProvider(this, docId, docTitle, docUrl, shareImageUrl, this);
                            webCommentView.setCommentDataProvider(commentDataProvider);
                            mCommentDataProvider = commentDataProvider;
                            // 图集解析
                            mList = new ArrayList<>();
                            List<AtlasDetailBean.AtlasPicsBean> atlasPics = detailBean.getAtlasPics();
                            for (AtlasDetailBean.AtlasPicsBean atlasPicsBean : atlasPics) {
                                mList.add(atlasPicsBean.changeToTRSImage(detailBean.getAtlasTitle()));
                            }
                            // 更新至界面
                            initView();
                            // 显示互动按钮
                            webCommentView.setVisibility(View.VISIBLE);
                            tv_comment_count.setVisibility(View.VISIBLE);
                            commentDataProvider.getInteractInfo(true).subscribe(info->{
                                // A count of 0 shows blank text rather than "0"; for example, 12
                                // comments show "12", and an error also clears the text.
                                tv_comment_count.setText(info.getCommentCount()==0?"":info.getCommentCount()+"");
                            },throwable -> {
                                throwable.printStackTrace();
                                tv_comment_count.setText("");
                            });
                            // Opens the hot-comment list for this atlas id and title, linked to
                            // the news URL from the intent.
                            tv_comment_count.setOnClickListener(view -> {
                                CommonFragmentActivity.showFragment(
                                        this,
                                        NewsHotCommentListFragment.class,
                                        "",
                                        CommonFragmentActivity.ShowType.FULL_CONTENT,
                                        "key_doc_id", docId,
                                        "key_doc_title", docTitle,
                                        "key_doc_url", mNewsUrl
                                );
                            });
                            statusLayout.showContent();
                        }else {
                            // 图集为空
                            statusLayout.showEmpty();
                        }
                    } else {
                        // A server-side failure shows the server's message, with this activity as
                        // the retry listener that calls onClick.
                        statusLayout.showError(result.message, this);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // 获取图集数据失败
                    statusLayout.showError(throwable.getMessage(), this);
                });
    }
    /***
     * 加载本地图集
     */
    private void loadFromLocal() {
        // The first successful call builds the views and sets haveInit; later calls, such as a
        // retry, only refresh the pager.
        if (!haveInit){
            // 尚未初始化
            if (mList ==null || mList.size()==0) return;
            initView();
            statusLayout.showContent();
        }else {
            // 已经初始化
            imageBrowserAdapter.notifyDataSetChanged();
        }
        haveInit = true;
    }
    String mTitle ;
    private void initView() {
        //描述文字布局
        mLayoutDescription = (LinearLayout) findViewById(R.id.del_layout_description);
        //图片标题
        mImgTitle = (TextView) findViewById(R.id.del_tv_img_title);
        //图片描述文字
        mImgDescription = (TextView) findViewById(R.id.del_tv_img_description);
        //位置标示文字，例如 1/6
        mPageIndex = (TextView) findViewById(R.id.tv_page_index);
        // Fills the caption before the pager exists, so it does not depend on onPageSelected
        // firing for the first page.
        setAllText(initIndex);
        mTopBar = (RelativeLayout) findViewById(R.id.layout_img_top_bar);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // The gap between pages is 15 dp converted to pixels; for example, a density of 3.0 gives
        // 45 px.
        mViewPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        imageBrowserAdapter = new ImageBrowserAdapter();
        mViewPager.setAdapter(imageBrowserAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at -1, which isRecommendAtlas always reports as false, so the first selection
            // is treated as coming from an ordinary page.
            int lastPosition = -1;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 推荐图集
                if (imageBrowserAdapter.isRecommendAtlas(position)) {
                    if (!isLightOff) {
                        trigger(true);
                    }
                    lastPosition = position;
                } else {
                    // Chrome is restored only when leaving the extra page, so a hide the user
                    // chose on an ordinary page carries over to the next one.
                    if (imageBrowserAdapter.isRecommendAtlas(lastPosition) && isLightOff) {
                        trigger(false);
                    }
                    setAllText(position);
                    lastPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Jumps without animation to the start page chosen in checkWorkMode.
        mViewPager.setCurrentItem(initIndex, false);
    }

    public void onBtnBackClick(View view) {
        finish();
    }

    @Override
    public void onFontSizeChange(FontSize fontSize) {

    }

    /**
     * Retry from the status layout's error view reads the intent again and reloads in whichever
     * mode it selects.
     */
    @Override
    public void onClick(View v) {
        checkWorkMode();
    }

    private class ImageBrowserAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new PhotoView; the pager adds and removes them as pages come into
            // and leave range.
            PhotoView view = new PhotoView(TRSImageBrowserActivity.this);
            view.enable();
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The same default image serves as placeholder and error image, so a failed load looks
            // like one still loading.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_defualt_image_2).error(R.drawable.ic_defualt_image_2);
            Glide.with(view.getContext())
                    .load(mList.get(position).url)
                    .apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            view.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            view.setImageDrawable(placeholder);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            view.setImageDrawable(errorDrawable);
                        }
                    });
            // Tapping any image flips the chrome between shown and hidden.
            view.setOnClickListener(v -> trigger(!isLightOff));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is also the page's key object, which is why isViewFromObject compares by
            // identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // 是否是推荐图集
        public boolean isRecommendAtlas(int position) {
            // Only the index one past the last image qualifies, and only when the extra page is
            // enabled.
            return hasRecommendAtlas && (position == getCount() - 1);
        }

        @Override
        public int getCount() {
            // For example, 5 images give 6 pages when the extra page is on, and 5 otherwise.
            return hasRecommendAtlas ? mList.size() + 1 : mList.size();
        }
    }

    /**
     * 设置图片信息 title description pagecount 等
     *
     * @param position 当前图片位置 (0 ~ ...)
     */
    private void setAllText(int position) {
        // A title that is blank after trimming falls back to mTitle, which is filled only in local
        // mode.
        String title= mList.get(position).title;
        title=title.trim();
        if (!TextUtils.isEmpty(title))
        {
            mImgTitle.setText(title);
        }
        else
            mImgTitle.setText(mTitle);
        mImgDescription.setText(mList.get(position).des);
        // The addition runs before the string join, so position 2 of 6 images shows "3/6".
        mPageIndex.setText(position + 1 + "/" + mList.size());
    }

    /***
     * 开关灯
     * @param off true关闭,false打开
     */
    private void trigger(boolean off) {
        // INVISIBLE keeps the views' space in the layout, so the pager does not resize; the
        // caption fades over 600 ms and the top bar slides up by its own height in 200 ms.
        if (off) {
            mLayoutDescription.setVisibility(View.INVISIBLE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(600);
            mLayoutDescription.startAnimation(alphaAnimation);
            mTopBar.setVisibility(View.INVISIBLE);
//将控件隐藏的代码
            TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    //当前位置的Y轴坐标为 0%
                    Animation.RELATIVE_TO_SELF, 0f,
                    //Y轴结束位置为自己的 -100%
                    Animation.RELATIVE_TO_SELF, -1f);
            // 动画持续时间 单位是毫秒
            ta.setDuration(200);
            //先加速后减速的插值器
            ta.setInterpolator(new AccelerateDecelerateInterpolator());
// 播放动画
            mTopBar.startAnimation(ta);
        } else {
            // Reverses the hide: the caption fades in and the top bar slides down from one height
            // above its place.
            mLayoutDescription.setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(600);
            mLayoutDescription.startAnimation(alphaAnimation);
            mTopBar.setVisibility(View.VISIBLE);
            TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    //Y轴起始位置为自己的 -100%
                    Animation.RELATIVE_TO_SELF, -1f,
                    //Y轴结束位置为 0%
                    Animation.RELATIVE_TO_SELF, 0f);
            // 动画持续时间 单位是毫秒
            ta.setDuration(200);
            //先加速后减速的插值器
            ta.setInterpolator(new AccelerateDecelerateInterpolator());
// 播放动画
            mTopBar.startAnimation(ta);
        }
        // The state is stored after either branch, so calling trigger(true) while already hidden
        // just replays the hide animation.
        isLightOff = off;

    }

}
