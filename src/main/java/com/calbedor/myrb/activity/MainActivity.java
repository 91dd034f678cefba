/*
 * Runs the main screen: a bottom tab bar built from a menu list bundled as a raw JSON resource,
 * where each tab hosts a fragment created by TRSViewFactory from the menu's type and URL.
 * Fragments are tagged with their tab index and switched by hiding the old one and showing or
 * adding the new one, with oldIndex and mCurrentFragment tracking the visible tab. Setup runs in
 * onPostCreate in a fixed order: views, then skin, then the asynchronous menu load, which builds
 * the tabs before the first fragment. The push-news dialog and the upgrade check wait until the
 * user-agreement step hands back control. The skin flag decides between tinted built-in icons and
 * drawables named by the menu.
 */
package com.calbedor.myrb.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.calbedor.library.application.TRSViewFactory;
import com.calbedor.library.rx.RxTransformUtil;
import com.calbedor.library.rx.http.HttpResult;
import com.calbedor.library.rx.http.HttpResultFunc;
import com.calbedor.library.rx.http.HttpSubscriber;
import com.calbedor.library.upgrade.UpgradeManager;
import com.calbedor.library.util.FileUtil;
import com.calbedor.library.util.ToastUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.Menu;
import com.calbedor.myrb.fragment.common.WebContentFragment;
import com.calbedor.myrb.fragment.tab.NewsTabFragment;
import com.calbedor.myrb.skin.NoColorFrameLayout;
import com.calbedor.myrb.skin.SkinManager;
import com.calbedor.myrb.skin.TintViewUtil;
import com.calbedor.myrb.util.NewsOpenHelper;
import com.calbedor.myrb.util.PermissionUtil;
import com.calbedor.myrb.util.UserProtocolUtil;
import com.umeng.analytics.MobclickAgent;
import com.zgh.trsbadge.Badge;
import com.zgh.trsbadge.BadgeManager;
import com.zgh.trsbadge.BadgeType;
import com.zgh.trsbadge.TextUtils;

import java.io.IOException;
import java.util.List;

import rx.Observable;

/**
 * 主页面
 */
public class MainActivity extends TRSBaseActivity {
    /**
     * 底部布局
     */
    private ViewGroup mBottomLayout;

    /**
     * Fragment管理者
     */
    private FragmentManager mFragmentManager;

    /**
     * Menu集合
     */

    private List<Menu> mMenuList;

    /**
     * 当前选中的Fragment
     */
    private Fragment mCurrentFragment;

    /**
     * Set when the activity is recreated from saved state; initFragment then adopts restored
     * fragments instead of adding tab 0, and the push dialog is not shown again for the original
     * intent.
     */
    private boolean isReStart = false;

    /**
     * 旧的index
     */
    private int oldIndex = -1;

    /**
     * 按下的图标
     */
    private int[] pressRes = {R.drawable.ic_tab_news_press, R.drawable.ic_tab_paper_press, R.drawable.ic_tab_report_press, R.drawable.ic_tab_video_press, R.drawable.ic_tab_mine_press};

    /**
     * 未选中的图片
     */

    private int[] normalRes = {R.drawable.ic_tab_news_normal, R.drawable.ic_tab_paper_normal, R.drawable.ic_tab_report_normal, R.drawable.ic_tab_video_normal, R.drawable.ic_tab_mine_normal};

    /**
     * Intent extras read by checkIsNeedShowNews; a non-empty doc id triggers the push dialog.
     */
    public static final String KEY_DOC_ID = "key_doc_id";
    public static final String KEY_DOC_TITLE = "key_doc_title";

    /**
     * Created lazily in checkUpgrade and reused by onActivityResult to install once the install
     * permission is granted.
     */
    private UpgradeManager mUpgradeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isReStart = true;
        }

        // mBottomLayout is looked up in initView, so it must run before skinConfig and before
        // initData creates the tabs.
        initView();
        skinConfig();
        initData();
        // The push check and the upgrade check are handed over as the next action instead of
        // running here. On recreation getIntent() still returns the original intent, so the push
        // check is skipped then.
        showUserAgreement(() -> {
            if (!isReStart) {
                checkIsNeedShowNews(getIntent());
            }
            checkUpgrade();
        });

    }

    private void showUserAgreement(UserProtocolUtil.Action nextAction) {
        // The two callbacks open the user agreement and privacy policy pages in
        // CommonFragmentActivity as full-content web fragments, each passing its address under the
        // news_url argument.
        UserProtocolUtil.show(this, "示例新闻", () -> {
            CommonFragmentActivity.showFragment(MainActivity.this, WebContentFragment.class, "用户协议", CommonFragmentActivity.ShowType.FULL_CONTENT, "news_url", "http://news.example:81/app/license/");
        }, () -> {
            CommonFragmentActivity.showFragment(MainActivity.this, WebContentFragment.class, "隐私政策", CommonFragmentActivity.ShowType.FULL_CONTENT, "news_url", "http://news.example:81/app/privacy/");
        }, nextAction);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a push intent delivered to the already running activity; no agreement step or
        // restart check applies on this path.
        checkIsNeedShowNews(intent);
    }

    private void checkIsNeedShowNews(Intent intent) {
        String docId = intent.getStringExtra(KEY_DOC_ID);
        String docTitle = intent.getStringExtra(KEY_DOC_TITLE);
        // Without a doc id nothing is shown; the title is optional and only changes the dialog
        // text.
        if (!TextUtils.isEmpty(docId)) {
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
            dialog.setTitleText("您有一条推送");
            dialog.setContentText(TextUtils.isEmpty(docTitle) ? "是否进入？" : "是否进入推送:" + docTitle);
            dialog.showCancelButton(true);
            dialog.setCancelText("NO");

            dialog.setConfirmClickListener(sweetAlertDialog -> {
                // Confirm opens the article by id; cancel only closes the dialog.
                NewsOpenHelper.openNews(this, docId);
                dialog.dismiss();
            });
            dialog.setCancelClickListener(sweetAlertDialog -> {
                dialog.cancel();
            });
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning from the install permission screen: installation proceeds only if the
            // permission is now granted.
            case UpgradeManager.REQUEST_INSTALL_PERMISSION:
                if (mUpgradeManager.checkInstallPermission()) {
                    mUpgradeManager.installApk();
                }
                break;
            // Returning from the storage permission request retries the whole upgrade check.
            case PermissionUtil.REQUEST_CODE_FOR_STORAGE:
                checkUpgrade();
                break;
            default:
                break;
        }
    }

    private void checkUpgrade() {
        if (mUpgradeManager == null) {
            mUpgradeManager = new UpgradeManager(this);
        }

        // The upgrade check runs only in the granted callback, so without storage permission
        // nothing is fetched here.
        PermissionUtil.grantStoragePermission(MainActivity.this, new PermissionUtil.OnGrantedAction() {
            @Override
            public void onAction() {
                mUpgradeManager.checkUpgrade("http://news.example:81/app/upgrade/index.json", false);
            }
        });

    }

    private void initView() {
        //初始化Fragment
        mFragmentManager = getSupportFragmentManager();
        //初始化ViewGroup
        mBottomLayout = (ViewGroup) $(R.id.bottomId);

    }

    /**
     * 初始化数据
     */

    private void initData() {
        try {
            // The menu text is read synchronously before the stream starts, so a read failure
            // lands in the IOException branch below. Later errors in the stream go to the
            // subscriber, and both paths show the same restart message.
            Observable.just(FileUtil.getInstance().getString("raw://menu"))
                    .flatMap(s -> {
                        Gson gson = new Gson();
                        // The JSON is parsed into the same HttpResult wrapper used for network
                        // responses, so HttpResultFunc can unwrap it into the menu list.
                        HttpResult<List<Menu>> obj = gson.fromJson(s, new TypeToken<HttpResult<List<Menu>>>() {
                        }.getType());
                        return Observable.just(obj);
                    }).compose(RxTransformUtil.defaultSchedulers()).flatMap(new HttpResultFunc<List<Menu>>())
                    .subscribe(new HttpSubscriber<List<Menu>>() {
                        @Override
                        public void _onError(RuntimeException e) {
                            ToastUtil.getInstance().showToast("主框架启动失败，请重启应用");
                        }

                        @Override
                        public void onNext(List<Menu> menus) {
                            mMenuList = menus;
                            // Tabs must exist before initFragment, which reads and selects
                            // mBottomLayout's children.
                            createTab();
                            initFragment();
                        }

                    });
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.getInstance().showToast("主框架启动失败，请重启应用");

        }
    }

    /**
     * 开始创建View
     */
    private void createTab() {
        // A null menu list yields no tabs.
        int menuSize = (mMenuList == null) ? 0 : mMenuList.size();
        for (int i = 0; i < menuSize; i++) {
            View btn = LayoutInflater.from(this).inflate(R.layout.layout_bottom_tab, null);
            btn.setClickable(true);
            // The tag is the tab index, the same value used as the fragment tag for that tab.
            btn.setTag(i);
            TextView tx = (TextView) btn.findViewById(R.id.trs_btn_tab_text);
            tx.setText(mMenuList.get(i).getTitle());

            ColorStateList csl;
            // The red theme uses a white text color list; other themes use the regular tab color
            // list.
            if (SkinManager.isIsRedTheme()) {
                csl = getResources().getColorStateList(R.color.color_tv_read_white);
            } else {
                csl = getResources().getColorStateList(R.color.color_tv_read);
            }

            tx.setTextColor(csl);

            //加载皮肤图片
            if (SkinManager.isIsRedTheme()) {
                // The red theme takes the built-in icon by index from the five-entry normalRes and
                // tints it white, so it assumes no more than five menus.
                ImageView icon = (ImageView) btn.findViewById(R.id.trs_btn_tab_img);
                icon.setImageDrawable(getResources().getDrawable(normalRes[i]));
                TintViewUtil.setImageViewColor(icon, R.color.white);
            } else {
                String name = mMenuList.get(i).getImg();
                ApplicationInfo appInfo = getApplicationInfo();
                // Other themes look the icon up by the drawable name stored in the menu's img
                // field.
                int resID = getResources().getIdentifier(name, "drawable", appInfo.packageName);
                ImageView icon = (ImageView) btn.findViewById(R.id.trs_btn_tab_img);
                //根据名称加载图片
                icon.setImageDrawable(getResources().getDrawable(resID));
            }



            // Copied to an effectively final local so the click lambda can capture the index.
            int finalI = i;
            btn.setOnClickListener((v) -> {
                //点击图片，变换

                if (SkinManager.isIsRedTheme()) {
                    // In the red theme the selected look comes from icon swaps: the clicked tab
                    // gets its pressed icon, all others get the normal one, and each is re-tinted
                    // white. Other themes rely on the selected state set in transactionFragment.
                    for (int index = 0, size = mBottomLayout.getChildCount(); index < size; index++) {
                        ImageView clickIv = (ImageView) mBottomLayout.getChildAt(index).findViewById(R.id.trs_btn_tab_img);
                        if (index == finalI) {
                            clickIv.setImageDrawable(getResources().getDrawable(pressRes[index]));
                        } else {
                            clickIv.setImageDrawable(getResources().getDrawable(normalRes[index]));
                        }
                        TintViewUtil.setImageViewColor(clickIv, R.color.white);
                    }
                }
                transactionFragment(finalI);
            });

            // Zero width with weight 1 gives every tab an equal share of the bar.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            mBottomLayout.addView(btn, params);
            // Only the last tab gets a badge, with separate margins for the number and dot badge
            // types.
            if (i == menuSize - 1) {
                Badge myOrder = BadgeManager.bindView("我的", btn);
                myOrder.setBadgeMargin(BadgeType.BADGE_TYPE_NUMBER, 0, 2, 6, 0);
                myOrder.setBadgeMargin(BadgeType.BADGE_TYPE_DOT, 0, 0, 13, 0);
            }

        }

    }

    /**
     * 皮肤配置
     */
    private void skinConfig() {
        // Plain themes get a solid bar color; the red theme loads a background image from the skin
        // URL and falls back to bg_bottom_red on failure.
        if (!SkinManager.isIsRedTheme()) {
            mBottomLayout.setBackgroundColor(getResources().getColor(R.color.common_bottom_color));
        } else {
            RequestOptions requestOptions = new RequestOptions().error(R.drawable.bg_bottom_red);
            Glide.with(this)
                    .load(SkinManager.getTabBgUrl())
                    .apply(requestOptions)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // Both outcomes set the background and then register the bar with
                            // NoColorFrameLayout.
                            mBottomLayout.setBackground(resource);
                            NoColorFrameLayout.setView(mBottomLayout);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            mBottomLayout.setBackground(errorDrawable);
                            NoColorFrameLayout.setView(mBottomLayout);
                        }
                    });
        }
    }

    /**
     * 初始Fragment,默认为第一个菜单
     */
    private void initFragment() {
        // On recreation no fragment is added; the restored visible fragment becomes current and
        // its tab is marked selected. Tab 4 is the fallback, so at least five tabs must exist.
        if (isReStart) {
            oldIndex = 4;
            for (int i = 0, size = mBottomLayout.getChildCount(); i < size; i++) {
                // Tags are tab indexes; if several restored fragments are visible, the last one
                // found wins.
                Fragment restored = mFragmentManager.findFragmentByTag(String.valueOf(i));
                if (restored != null && !restored.isHidden()) {
                    oldIndex = i;
                    mCurrentFragment = restored;
                }
            }
            mBottomLayout.getChildAt(oldIndex).setSelected(true);
        } else {
            Menu defaultMenu = mMenuList.get(0);
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            // Tab 0 is created from the first menu and added under tag "0", so
            // findFragmentByChannel finds the same instance later.
            Fragment f = TRSViewFactory.createFragment(this, defaultMenu.getType(), defaultMenu.getUrl());
            transaction.add(R.id.frame_content, f, String.valueOf(0));
            transaction.commit();
            oldIndex = 0;
            mCurrentFragment = f;
            // The red theme marks the first tab with its pressed icon; other themes use the
            // selected state.
            if (SkinManager.isIsRedTheme()) {
                for (int i = 0, size = mBottomLayout.getChildCount(); i < size; i++) {
                    ImageView icon = (ImageView) mBottomLayout.getChildAt(i).findViewById(R.id.trs_btn_tab_img);
                    if (i == 0) {
                        icon.setImageDrawable(getResources().getDrawable(pressRes[i]));
                    } else {
                        icon.setImageDrawable(getResources().getDrawable(normalRes[i]));
                    }
                    TintViewUtil.setImageViewColor(icon, R.color.white);
                }
            } else {
                mBottomLayout.getChildAt(0).setSelected(true);
            }
        }

    }

    /**
     * 切换到指定index的Fragment
     */
    public void selectFragment(int newIndex) {
        transactionFragment(newIndex);
    }

    /**
     * 回到首页并跳转到指定栏目
     */
    public void goHomePageAndSkipChannel(int channelId, int secondChannelId) {
        // Switches to tab 0 first when another tab is showing; the channel jump then applies only
        // if the current fragment is a NewsTabFragment.
        if (oldIndex != 0) {
            transactionFragment(0);
        }
        if (mCurrentFragment instanceof NewsTabFragment) {
            ((NewsTabFragment) mCurrentFragment).skipToSelectChannel(channelId, secondChannelId);
        }
    }

    /**
     * 事务切换Fragment
     */
    private void transactionFragment(int newIndex) {
        // Out-of-range indexes and re-selecting the current tab do nothing.
        if (newIndex < mBottomLayout.getChildCount() && oldIndex != newIndex) {
            mBottomLayout.getChildAt(oldIndex).setSelected(false);
            mBottomLayout.getChildAt(newIndex).setSelected(true);
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            Fragment from = findFragmentByChannel(oldIndex);
            // Fragments are looked up by index tag and created on first use, so each tab keeps one
            // instance that is hidden rather than removed. Going from tab 0 to tab 2 the first
            // time hides "0" and adds "2"; going back hides "2" and shows "0".
            Fragment to = findFragmentByChannel(newIndex);
            mCurrentFragment = to;
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.frame_content, to, String.valueOf(newIndex));
                transaction.commit();
            } else {
                transaction.hide(from).show(to);
                transaction.commit();
            }
            oldIndex = newIndex;
        }

    }

    /**
     * 根据index查找或创建对应的Fragment
     */
    private Fragment findFragmentByChannel(int index) {
        Fragment f = mFragmentManager.findFragmentByTag(String.valueOf(index));
        if (f == null) {
            f = TRSViewFactory.createFragment(this, mMenuList.get(index).getType(), mMenuList.get(index).getUrl());
        }

        return f;
    }

    @Override
    public void onBackPressed() {
        // If a video is in full-screen window mode, back leaves that mode and the activity stays
        // open.
        if (!GSYVideoManager.backFromWindowFull(this)) {
            super.onBackPressed();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports page resume to the analytics agent, paired with the pause report in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
