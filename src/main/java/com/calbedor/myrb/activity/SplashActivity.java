/*
 * Decides on launch whether to show the guide screen or a timed splash, and loads the remote skin
 * settings in the background either way. On each resume it asks ADManager for an ad and shows it
 * as a video or an image, or shows nothing, then runs the circular progress bar as a countdown.
 * The countdown ending, a tap on the bar, or a tap on the ad all go through showMain. showMain
 * uses haveShowMain so MainActivity is started at most once, and it only closes the splash when
 * the activity was opened with KEY_SHOW_ONCE. onPause stops the countdown and the video, and the
 * next onResume picks an ad again.
 */
package com.calbedor.myrb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.calbedor.library.rx.RxTransformUtil;
import com.calbedor.library.rx.http.HttpUtil;
import com.calbedor.library.util.SpUtil;
import com.calbedor.library.widget.CircleProgressBar;
import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.ADPage;
import com.calbedor.myrb.fragment.common.WebContentFragment;
import com.calbedor.myrb.skin.NoColorFrameLayout;
import com.calbedor.myrb.skin.SkinBean;
import com.calbedor.myrb.skin.SkinManager;
import com.calbedor.myrb.util.ADManager;
import com.calbedor.myrb.util.VideoAllCallBackAdatper;
import com.calbedor.myrb.view.EmptyControlVideo;

/***
 * 闪屏页Activity
 *
 */
public class SplashActivity extends TRSBaseActivity {
    /***
     * 是否已经展示过引导页
     */
    public final static String KEY_HAVE_GUIDE = "key_have_guide";
    /***
     * 单次展示标记，展示后不进入主页面
     */
    public final static String KEY_SHOW_ONCE = "key_show_once";
    /***
     * 展示时间
     */
    private final static short SPLASH_SHOW_TIME = 3 * 1000;
    /***
     * 单次显示
     */
    private boolean justShow = false;
    /***
     * 进度条
     */
    private CircleProgressBar mProgressBar;
    /***
     * 展示的广告Item
     */
    private ADPage.ResponseBean.ADItem displayAD;
    /***
     * 图片广告
     */
    private ImageView iv_ad;
    /**
     * Set only when the splash layout is inflated; onResume and onPause use it without a null
     * check.
     */
    EmptyControlVideo videoPlayer;//视频播放器
    /***
     * 已展示主页面
     */
    boolean haveShowMain = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is added, so this and the
        // fullscreen flag come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        boolean haveGuide = SpUtil.getBoolean(this, KEY_HAVE_GUIDE);
        // 加载皮肤设置
        loadSkinConfig();
        // Calling finish() inside onCreate makes the system go straight to onDestroy, so onResume,
        // which uses the views below, never runs on the guide path.
        if (!haveGuide) {
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            setContentView(R.layout.activity_splash);
            justShow = getIntent().getBooleanExtra(KEY_SHOW_ONCE, false);
            mProgressBar = (CircleProgressBar) findViewById(R.id.pb_splash);
            iv_ad = (ImageView) findViewById(R.id.iv_ad);
            videoPlayer = (EmptyControlVideo) findViewById(R.id.video_player);
            // A tap skips the rest of the countdown; showMain's own flag stops a second
            // MainActivity if the end listener also fires.
            mProgressBar.setOnClickListener(view -> {
                mProgressBar.stop();
                showMain();
                finish();
            });
            mProgressBar.setOnEndListener(() -> {
                showMain();
            });
        }
    }

    /***
     * 加载皮肤设置信息
     */
    private void loadSkinConfig() {
        // The skin request is not tied to this activity's lifetime, so its result can arrive after
        // the splash has finished.
        String url = "http://skin.example:81/skin/index.json";
        HttpUtil.getInstance().getData(url,SkinBean.class)
                .compose(RxTransformUtil.defaultSchedulers())
                .subscribe(skinBean -> {
                    // The no-color flag is applied in both directions, so a server that turns the
                    // mode off also clears an earlier on state.
                    if (skinBean.isNoColorMode()){
                        NoColorFrameLayout.changeMode(true);
                    }else {
                        NoColorFrameLayout.changeMode(false);
                    }
                    SkinManager.setSkinBean(skinBean);
                }, throwable -> throwable.printStackTrace());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so coming back from a pause restarts the ad
        // and the countdown from the beginning.
        showAD();
        videoPlayer.onVideoResume();
    }

    /***
     * 展示广告
     */
    private void showAD() {
        displayAD = ADManager.getNeedShowAD();
        // 有广告需要展示
        if (displayAD != null) {
            // Only the exact string "true" selects video; any other value falls through to the
            // image ad.
            if (displayAD.getIsVideo().equals("true")) {
                // 视频广告
                showVideo();
            } else {
                // 图片广告
                showImage();
            }
            // The whole ad area is clickable, but jumpToAD does nothing when the ad has no link,
            // and the countdown keeps running.
            findViewById(R.id.layout_ad).setOnClickListener(view -> jumpToAD());
        } else {
            videoPlayer.setVisibility(View.GONE);
            iv_ad.setVisibility(View.GONE);
            // With no ad the countdown still runs for SPLASH_SHOW_TIME, 3000 ms, before the main
            // screen opens.
            mProgressBar.setDuration(SPLASH_SHOW_TIME);
            mProgressBar.start();
        }
    }

    /***
     * 打开广告链接
     */
    private void jumpToAD() {
        // showMain runs first so MainActivity sits under the ad page, and leaving the ad page
        // returns to the main screen instead of the splash.
        if ( displayAD==null || TextUtils.isEmpty(displayAD.getAd_url()))return;
        // 进入主页面
        showMain();
        // 打开广告
        CommonFragmentActivity.showFragment(this, WebContentFragment.class, "",
                CommonFragmentActivity.ShowType.FULL_CONTENT, "news_url",displayAD.getAd_url());
        // 结束闪屏页面
        finish();
    }

    /***
     * 展示视频
     */
    private void showVideo() {
        iv_ad.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.setUp(displayAD.getPath(), true, "");
        videoPlayer.onPrepared();
        videoPlayer.startPlayLogic();
        // This is set through a static method on GSYVideoType, so it is process-wide and not
        // limited to this player.
        GSYVideoType.setShowType(-4);
        videoPlayer.setVideoAllCallBack(new VideoAllCallBackAdatper() {
            @Override
            public void onPrepared(String url, Object... objects) {
                // The countdown length equals the video length, so the splash ends with the video;
                // until onPrepared fires, the bar is not started and only a tap leaves the splash.
                int duration = videoPlayer.getDuration();
                mProgressBar.setDuration(duration);
                mProgressBar.start();
            }
        });
    }

    /***
     * 展示图片大广告
     */
    private void showImage() {
        videoPlayer.setVisibility(View.GONE);
        iv_ad.setVisibility(View.VISIBLE);
        // Image ads start the 3000 ms countdown at once, without waiting for Glide to finish
        // loading, and the downloaded source data is kept in the disk cache.
        mProgressBar.setDuration(SPLASH_SHOW_TIME);
        mProgressBar.start();
        RequestOptions option = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(this).load(displayAD.getPath()).apply(option).into(iv_ad);


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both are paused so that leaving the app does not let the countdown finish and open the
        // main screen in the background.
        videoPlayer.onVideoPause();
        mProgressBar.stop();
    }

    /**
     * 展示主页面
     */
    protected void showMain() {
        // In show-once mode the splash only closes and the caller's screen is shown again;
        // haveShowMain is not checked or set here.
        if (justShow){
            videoPlayer.release();
            finish();
        } else if (!haveShowMain) {
            haveShowMain = true;
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            videoPlayer.release();
            finish();
        }
    }

}
