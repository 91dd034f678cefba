/*
 * Runs the home screen: a horizontally scrolling strip of channel titles kept in step with a
 * ViewPager of channel fragments, where the first page is always a fixed home page. The channel
 * list comes from local ORMLite tables, or from a network request when the parent-channel table is
 * empty; the reply arrives in the handler. Every path fills channelBeans, then calls initTabValue
 * to build the title views and initViewPage to build the matching fragments. Both methods apply
 * the same channel filter, so tab i and page i always match. The static lanmuID, lanmuname and
 * ChaItem hold the current selection for other classes. The activity restarts itself with the
 * "CHI" extra when subscriptions or the font type change.
 */
package com.belretro.mynews.index;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.belretro.mynews.R;
import com.belretro.mynews.activity.active.ActiveActivity;
import com.belretro.mynews.activity.baoliao.AllBaoLiaoFragment;
import com.belretro.mynews.activity.news.NewsActivity;
import com.belretro.mynews.activity.news.NewsChannelWebView;
import com.belretro.mynews.activity.subscribe.MySubscribeActivity;
import com.belretro.mynews.adapter.news.News_Lanmu_Adapter;
import com.belretro.mynews.application.MyApplication;
import com.belretro.mynews.base.DataHelper;
import com.belretro.mynews.base.MyBaseFragmentActivity;
import com.belretro.mynews.db.ChannelModel;
import com.belretro.mynews.db.ParentChannelModel;
import com.belretro.mynews.db.UpdateVersionModel;
import com.belretro.mynews.db.news.UserChannelModel;
import com.belretro.mynews.db.subscribe.SubcribeModel;
import com.belretro.mynews.receiver.NetstateReceiver;
import com.belretro.mynews.setting.CollectsActivity;
import com.belretro.mynews.setting.LoginActivity;
import com.belretro.mynews.setting.SettingActivity;
import com.belretro.mynews.setting.SettingActivityNew;
import com.belretro.mynews.util.AppUploadUtil;
import com.belretro.mynews.util.Assistant;
import com.belretro.mynews.util.ChidTogetChannelName;
import com.belretro.mynews.util.DensityUtil;
import com.belretro.mynews.util.Logcat;
import com.belretro.mynews.util.UpdateManager;
import com.belretro.mynews.util.WindowsUtils;
import com.belretro.mynews.util.WutuSetting;
import com.belretro.mynews.view.MyListView;
import com.belretro.mynews.view.NewsTitleTextView;
import com.belretro.mynews.view.SyncHorizontalScrollView;
import com.belretro.mynews.view.ZDYProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexNewsActivity extends MyBaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private static final int FIRST_ITEM_INDEX = 1;
    private static int POINT_LENGTH = 4;

    private String tag = "IndexNewsActivity";

    private boolean mIsChanged = false;

    private MyListView lvChannel;
    private RelativeLayout rela_anren;
    private UpdateVersionModel model;
    /**
     * 左右滚动按钮标识符
     */
    static int leftFlag = 0;
    static int rightFlag = 0;
    /**
     * 选择栏目ID
     */
    public static String lanmuID;
    /**
     * Page position minus one, counted among the pages actually shown. Filtered-out channels are
     * not counted, so this is not always an index into channelBeans.
     */
    public static int ChaItem = 0;
    public static String lanmuname = "新闻";
    public static String TypeGo = "";
    /**
     * 版本标识
     */
    public static Float localVersion = 1.0f;
    public static Float serverVersion = 1.0f;
    private boolean isNoImg;
    private boolean isToNight;
    private CJNewsActivity cjNewsActivity;
    private NewsActivity newsActivity;
    /**
     * Runs parallel to fragmentList: entry i holds the "name" and "id" of page i. The home page
     * uses "首页" and "0".
     */
    private List<Map<String, String>> fragmentnames;
    /**
     * Fragments in page order, shared with myViewPagerAdapter. initViewPage clears and refills it
     * on every rebuild.
     */
    private ArrayList<Fragment> fragmentList;
    private News_Lanmu_Adapter myViewPagerAdapter;
    private MyApplication myApp;
    private RuntimeExceptionDao<UpdateVersionModel, String> UpdateVersion;
    public static UpdateVersionModel versionModel;
    public SharedPreferences animationSp;
    /**
     * Channels to show, in display order. Tab and page i>0 come from element i-1 when that element
     * passes the filter.
     */
    public List<ParentChannelModel> channelBeans;
    RuntimeExceptionDao<ParentChannelModel, String> dao_partent_channel;
    RuntimeExceptionDao<ChannelModel, String> dao_channel;
    RuntimeExceptionDao<UserChannelModel, String> user_channe;
    ListView lvParent;
    ListView lvSub;
    ExpandableListView mExpandableListView;
    private ZDYProgressDialog dialog;
    private SyncHorizontalScrollView mhsv;
    private ViewGroup rl_scroll;
    private ViewPager viewpager;
    private ViewPager mViewPager;
    private DataHelper databaseHelper;
    private View item;
    /**
     * Indicator shown under the selected tab. Its bounds are set once in initTabValue, and every
     * tab reuses the same instance.
     */
    private Drawable drawable;
    /**
     * 存放一个栏目指示器的集合
     */
    private ArrayList<View> mViewPagerList;
    private ViewGroup mPointViewGroup;
    private AppUploadUtil app;
    private SharedPreferences sp;
    private ImageView iv_logo;
    private ImageView main_iv_right;
    private ImageView reload;

    private RuntimeExceptionDao<SubcribeModel, String> sub;
    private AnimationDrawable animationDrawable;
    private TextView net_net;
    private NetstateReceiver netReceiver;

    /**
     * Font type captured at creation. onResume compares it with MyApplication.FONTTYPE to decide
     * whether to restart.
     */
    private int fontType;

    String[] strStrings = {"湖南", "长沙", "北京", "深圳"};
    private int mCurrentPagePosition = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.index_list_data);
        // The content view is set before super.onCreate, and the inherited iv_left and iv_right
        // are used right after it.
        super.onCreate(savedInstanceState);

        setMenu(true);
        setIsHome(true);
        animationSp = getSharedPreferences("animation", MODE_PRIVATE);
        iv_left.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_home_nav));
        iv_right.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_home_user));
        Log.e(tag, "onCreate");

        isNoImg = WutuSetting.getIsImg();
        isToNight = SettingActivityNew.IS_NIGHT;
        myApp = (MyApplication) getApplication();

        sp = getSharedPreferences("XGFLAG", MODE_PRIVATE);

        SettingActivity.NETSTATE = getNetType();
        Logcat.I(SettingActivity.NETSTATE);
        sub = getHelper().get_sub();
        fontType = MyApplication.FONTTYPE;
        // Must run before the adapter is created below, because it creates the fragmentList and
        // fragmentnames lists handed to the adapter; otherwise the adapter would receive null.
        initChannel();
        main_iv_right = (ImageView) findViewById(R.id.main_iv_right);
        findViewById(R.id.tv_broke).setOnClickListener(this);
        findViewById(R.id.tv_setting).setOnClickListener(this);
        findViewById(R.id.tv_activity).setOnClickListener(this);
        findViewById(R.id.tv_collection).setOnClickListener(this);

        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        // The logo animation plays only until it has finished once. onAnimationEnd stores
        // "isStarted" in the "animation" preferences, and later launches show iv_center directly.
        if (!animationSp.getBoolean("isStarted", false))
            startAnimation();
        else iv_center.setVisibility(View.VISIBLE);

        
        main_iv_right.setOnClickListener(this);

        myViewPagerAdapter = new News_Lanmu_Adapter(getSupportFragmentManager(), fragmentList, fragmentnames);

        // get_parentchannel_list
        databaseHelper = getHelper();
        dao_partent_channel = databaseHelper.get_parentchannel_list();
        dao_channel = databaseHelper.get_channel_list();
        user_channe = databaseHelper.get_user_channel();
        List<ParentChannelModel> list = dao_partent_channel.queryForAll();
        // An empty parent-channel table means no channel list has been stored yet, so one is
        // requested from the server. Tabs and pages are then built later, when the handler
        // receives message 0 or 1.
        if (list.size() == 0) {
            // 获取主题列表
            getSubject("0");
        } else {
            try {
                List<SubcribeModel> sublist = sub.queryForAll();
                // Stored subscriptions take priority over the stored parent channels. Either way,
                // only rows whose HadChild is exactly "False" are kept: with rows marked "False"
                // and "True", only the first becomes a tab.
                if (sublist != null && sublist.size() > 0) {
                    for (SubcribeModel u : sublist) {
                        if ("False".equals(u.getHadChild())) {
                            ParentChannelModel n = new ParentChannelModel();
                            n.setID(u.getID());
                            n.setChannelName(u.getChannelName());
                            n.setImageUrl(u.getImageUrl());
                            n.setIsAd(u.getIsAd());
                            n.setShowOrder(u.getShowOrder());
                            n.setChannelUrl(u.getChannelUrl());
                            n.setIsDel(u.getIsDel());
                            n.setIsDingYue(u.getIsDingYue());
                            n.setIsHtml(u.getIsHtml());
                            n.setHadChild(u.getHadChild());
                            channelBeans.add(n);
                        }
                    }

                } else {
                    for (ParentChannelModel model : list) {
                        if ("False".equals(model.getHadChild())) {
                            channelBeans.add(model);
                        }
                    }
                }
            } catch (Exception e) {
            }

            Log.i("test", "initTabValue:435");
            // Tabs must be built before pages. The page-change listener set in initViewPage reads
            // rl_scroll children by page position.
            initTabValue();
            initViewPage(); // 加载viewpager
        }
        String parterid = sp.getString("parterid", "");
        // A non-empty "parterid" saved in the "XGFLAG" preferences replaces
        // Assistant.NEWS_PARENTER; an empty or missing value leaves it as is.
        if (parterid != null && !"".equals(parterid)) {
            Assistant.NEWS_PARENTER = parterid;
        }
        net_net = (TextView) findViewById(R.id.net_net);
        // The receiver gets the status TextView and this handler. It listens for connectivity
        // changes until onDestroy unregisters it.
        netReceiver = new NetstateReceiver(this, net_net, handler);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netReceiver, intentFilter);

        try {

            net_net.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent wifiSettingsIntent = new Intent("android.settings.SETTINGS");
                    startActivity(wifiSettingsIntent);
                }
            });

            // The version check runs once for each time the application flag is set, because the
            // flag is cleared right away. The result comes back to the handler as message 100.
            if (myApp != null && myApp.isUpload()) {
                app = new AppUploadUtil(this, handler);
                app.updateVersion();
                myApp.setUpload(false);
            }
        } catch (Exception e) {
        }
        // The "CHI" extra marks a restart triggered by onResume. A loading dialog covers the
        // rebuild, and message 6666, sent after 3000 ms, dismisses it and hides rela_anren.
        if ("CHI".equals(getIntent().getStringExtra("CHI"))) {
            loading = new ZDYProgressDialog(this);
            loading.createDialog("正在加载...");
            loading.showDialog();
            handler.sendEmptyMessageDelayed(6666, 3000);
        }

    }

    private void startAnimation() {
        // Passing true makes the set's scale and translate animations share one interpolator and
        // run together on iv_logo. The logo is visible only while the set runs; iv_center appears
        // when it ends.
        AnimationSet set = new AnimationSet(true);
        Animation animationTranlsate = AnimationUtils.loadAnimation(getApplicationContext(), R.drawable.home_page_animation);
        Animation animationScale = AnimationUtils.loadAnimation(getApplicationContext(), R.drawable.home_page_scale);
        set.addAnimation(animationScale);
        set.addAnimation(animationTranlsate);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                iv_logo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_center.setVisibility(View.VISIBLE);
                iv_logo.setVisibility(View.GONE);
                animationSp.edit().putBoolean("isStarted", true).commit();

            }
        });

        iv_logo.startAnimation(set);
    }


    @Override
    protected void onDestroy() {
        // Clearing the field after unregistering keeps a second pass through this method from
        // unregistering the receiver twice.
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }

        super.onDestroy();

    }

    /**
     * Binds the tab strip, its container and the ViewPager, and creates the three empty lists that
     * the rest of the activity fills. setSomeParam connects the scroll view to rl_scroll.
     */
    public void initChannel() {
        mhsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
        rl_scroll = (ViewGroup) findViewById(R.id.tab_content);
        rela_anren = (RelativeLayout) findViewById(R.id.rela_anren);
        try {
            mhsv.setSomeParam(rl_scroll, null, null, this);
            viewpager = (ViewPager) findViewById(R.id.viewpager);
            fragmentList = new ArrayList<Fragment>();
            fragmentnames = new ArrayList<Map<String, String>>();
            channelBeans = new ArrayList<ParentChannelModel>();
        } catch (Exception e) {
        }
    }

    private boolean isAdd = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 20 only raises isAdd. The rebuild happens in onResume, which runs after this
        // callback, and onPause clears the flag again.
        if (20 == resultCode) {
            isAdd = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds the page list from channelBeans. Position 0 is always the home fragment; each later
     * position is a channel whose IsDel is "True" or whose IsDingYue is "true". For example, with
     * [A: IsDel True, IsHtml True; B: neither flag; C: IsDingYue true], the pages are home, a web
     * view for A's URL, and a NewsActivity for C, while B is skipped. This is the same filter
     * initTabValue uses, which keeps pages aligned with tabs.
     */
    public void initViewPage() {
        WindowsUtils.getWindowSize(this);
        Log.d("xf", WindowsUtils.width + "------->");
        try {
            fragmentList.clear();
            fragmentnames.clear();

            // The loop runs to channelBeans.size() inclusive: i=0 adds the home page, and i>0
            // reads channel i-1.
            for (int i = 0; i < channelBeans.size() + 1; i++) {
                if (i > 0) {
                    int j = i - 1;
                    if ("True".equals(channelBeans.get(j).getIsDel()) || "true".equals(channelBeans.get(j).getIsDingYue())) {
                        if ("True".equals(channelBeans.get(j).getIsHtml())) {
                            NewsChannelWebView fragment = new NewsChannelWebView();
                            fragment.setUrl(channelBeans.get(j).getChannelUrl());
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("name", channelBeans.get(j).getChannelName());
                            map.put("id", channelBeans.get(j).getID());
                            fragmentnames.add(map);
                            fragmentList.add(fragment);
                        } else {
                            newsActivity = new NewsActivity();
                            newsActivity.setLanmuID(channelBeans.get(j).getID() + "");
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("name", channelBeans.get(j).getChannelName());
                            map.put("id", channelBeans.get(j).getID());
                            fragmentList.add(newsActivity);
                            fragmentnames.add(map);
                        }

                    }
                } else {
                    cjNewsActivity = new CJNewsActivity();
                    fragmentList.add(cjNewsActivity);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", "首页");
                    map.put("id", "0");
                    fragmentnames.add(map);

                }
            }
            viewpager.setAdapter(myViewPagerAdapter);
            // The limit equals the page count, so every page stays alive once created instead of
            // being destroyed when off screen.
            viewpager.setOffscreenPageLimit(fragmentList.size());
            myViewPagerAdapter.notifyDataSetChanged();
            ChidTogetChannelName.ChidTogetChannelName(this);
            viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // The width is read once, when the listener is created, and reused for every page
                // change.
                int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

                @SuppressLint("NewApi")
                @TargetApi(14)
                @Override
                public void onPageSelected(int position) {
                    // Only NewsActivity pages are refreshed and reloaded when selected; web-view
                    // pages are left as they are. The home page instead has getADViewFlag called
                    // on it.
                    if (position > 0) {
                        ChaItem = position - 1;
                        if (fragmentList.get(position) instanceof NewsActivity) {
                            ((NewsActivity) fragmentList.get(position)).refresh(1);
                            ((NewsActivity) fragmentList.get(position)).initData();
                        }
                        lanmuname = fragmentnames.get(position).get("name");
                        lanmuID = fragmentnames.get(position).get("id") + "";
                    } else {
                        ((CJNewsActivity) fragmentList.get(position)).getADViewFlag();
                        ChaItem = 0;
                        lanmuname = "首页";
                        lanmuID = "0";
                    }

                    int visiableWidth = 0;
                    int scrollViewWidth = 0;
                    int nextTitleWidth = 0;
                    // Adds up the widths of the tabs before the selected one (visiableWidth) and
                    // of all tabs (scrollViewWidth), and moves the indicator drawable onto the
                    // selected tab only.
                    for (int i = 0; i < rl_scroll.getChildCount(); i++) {
                        NewsTitleTextView itemView = (NewsTitleTextView) rl_scroll.getChildAt(i);
                        int width = itemView.getMeasuredWidth();
                        if (i < position) {
                            visiableWidth += width;
                        }
                        scrollViewWidth += width;
                        if (position != i) {
                            itemView.setCompoundDrawables(null, null, null, null);
                        } else {
                            itemView.setCompoundDrawables(null, null, null, drawable);
                        }
                    }
                    int titleWidth = rl_scroll.getChildAt(position).getMeasuredWidth();
                    // Scroll offset that centres the selected tab. With a 1080 px screen and 250
                    // px tabs at position 3: visiableWidth 750, move = 750 - (1080 - 250) / 2 =
                    // 335, so the tab spans 415 to 665, centred on 540.
                    int move = (visiableWidth - (screenWidth - titleWidth) / 2);
                    // mPreSelectItem gives the direction. Moving forward, the strip scrolls once
                    // the selected tab's right edge reaches half the screen (nextTitleWidth stays
                    // 0 here). Moving back, it scrolls only if at least half a screen of tabs
                    // remains from the selected tab onward: with seven 250 px tabs at position 5,
                    // 1750 - 1250 = 500 < 540, so it does not scroll.
                    if (mPreSelectItem < position) {

                        if (visiableWidth + titleWidth + nextTitleWidth >= screenWidth / 2) {
                            mhsv.setScrollX(move);
                        }
                    } else {
                        if (scrollViewWidth - visiableWidth >= screenWidth / 2) {
                            mhsv.setScrollX(move);
                        }
                    }

                    mPreSelectItem = position;
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });

        } catch (Exception e) {
        }

    }

    private int mCurrentIndex;
    /**
     * Page selected before the current change. onPageSelected uses it only to choose the scroll
     * rule.
     */
    private int mPreSelectItem;

    /**
     * 初始化TabView控件
     */
    private void initTabValue() {
        // Each tab is a quarter of the screen width minus 10 dp, weighted 1. For example, 1080 px
        // at density 3 gives 270 - 30 = 240 px.
        WindowsUtils.getWindowSize(this);

        drawable = getResources().getDrawable(R.drawable.dt_standard_index_xianhua);
        // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set here
        // to the drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        int tabWidth = WindowsUtils.width / 4;
        final int dip2px = DensityUtil.dip2px(getApplicationContext(), 10.0f);
        try {
            final int w = tabWidth - dip2px;
            // Clearing first lets every rebuild from the handler or onCreate replace the tabs
            // instead of adding to them.
            rl_scroll.removeAllViews();
            for (int i = 0; i < channelBeans.size() + 1; i++) {
                if (i == 0) {
                    NewsTitleTextView tv = new NewsTitleTextView(this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                    tv.setLayoutParams(lp);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(16);
                    tv.setText("首页");
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Finds the clicked tab's index by identity and marks it. The index
                            // equals the page position because tabs and pages share the same
                            // filter.
                            for (int i = 0; i < rl_scroll.getChildCount(); i++) {
                                NewsTitleTextView child = (NewsTitleTextView) rl_scroll.getChildAt(i);
                                if (child != v) {
                                    child.setCompoundDrawables(null, null, null, null);
                                } else {
                                    lanmuname = "首页";
                                    lanmuID = "0";
                                    ((CJNewsActivity) fragmentList.get(0)).getADViewFlag();
                                    child.setCompoundDrawables(null, null, null, drawable);
                                    viewpager.setCurrentItem(i);
                                    break;
                                }
                            }
                        }
                    });
                    // The home tab starts out as the selected tab.
                    if (i == 0) {
                        tv.setCompoundDrawables(null, null, null, drawable);
                    } else {
                        tv.setCompoundDrawables(null, null, null, null);
                    }
                    rl_scroll.addView(tv);
                } else {
                    int j = i - 1;
                    // Same filter as initViewPage. A channel that fails it gets neither a tab nor
                    // a page.
                    if ("True".equals(channelBeans.get(j).getIsDel()) || "true".equals(channelBeans.get(j).getIsDingYue())) {
                        NewsTitleTextView tv = new NewsTitleTextView(this);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                        tv.setLayoutParams(lp);
                        tv.setTextSize(16);
                        tv.setGravity(Gravity.CENTER);

                        tv.setText(channelBeans.get(j).getChannelName());
                        tv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                rl_scroll.setFocusable(true);
                                // The inner loop variable hides the outer one and is the clicked
                                // tab's position. It indexes fragmentList and fragmentnames
                                // directly.
                                for (int i = 0; i < rl_scroll.getChildCount(); i++) {
                                    NewsTitleTextView child = (NewsTitleTextView) rl_scroll.getChildAt(i);
                                    if (child != v) {
                                        child.setCompoundDrawables(null, null, null, null);
                                    } else {
                                        child.setCompoundDrawables(null, null, null, drawable);
                                        if (i > 0) {
                                            if (fragmentList.get(i) instanceof NewsActivity) {
                                                ((NewsActivity) fragmentList.get(i)).refresh(0);
                                                ((NewsActivity) fragmentList.get(i)).initData();
                                            }

                                            lanmuname = fragmentnames.get(i).get("name");
                                            lanmuID = fragmentnames.get(i).get("id") + "";

                                        } else {
                                            lanmuname = "首页";
                                            lanmuID = "0";
                                        }
                                        viewpager.setCurrentItem(i);
                                        break;
                                    }
                                }
                            }
                        });

                        rl_scroll.addView(tv);

                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posts the channel-list request through the inherited get_channel_list. The reply is
     * delivered to this activity's handler through the Messenger and handled as message 0, 1 or
     * 2222.
     */
    public void getSubject(String subID) {
        String url = "http://news-api.example/interface/NewsChannelAPI.ashx?action=GetNewsChannelList";
        String stID = "6";
        get_channel_list(IndexNewsActivity.this, url, "0", stID, new Messenger(handler));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The page switches only when the device is online and channelBeans.size() equals the
        // number of tabs in rl_scroll.
        if (Assistant.IsContectInterNet(this, false)) {
            if (channelBeans.size() == rl_scroll.getChildCount()) {
                viewpager.setCurrentItem(checkedId);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the switch below covers only this screen's
        // buttons.
        super.onClick(v);
        Intent i;
        switch (v.getId()) {
            case R.id.main_iv_right:
                i = new Intent(this, MySubscribeActivity.class);
                i.putExtra("from", "index");
                // Request code 10. Any result is seen in onActivityResult, where result code 20
                // triggers a rebuild.
                startActivityForResult(i, 10);
                break;
            case R.id.tv_broke:
                i = new Intent(getApplicationContext(), AllBaoLiaoFragment.class);
                i.putExtra("isHome", true);
                startActivity(i);
                break;
            case R.id.tv_activity:
                i = new Intent(getApplicationContext(), ActiveActivity.class);
                i.putExtra("isHome", true);
                startActivity(i);
                break;
            case R.id.tv_collection:
                // Collections need a stored user. Without one, a prompt is shown and the login
                // screen opens instead.
                if (Assistant.getUserInfoByOrm(getApplicationContext()) != null) {
                    i = new Intent(getApplicationContext(), CollectsActivity.class);
                } else {
                    Toast.makeText(getApplicationContext(), "请先登录！", 1000).show();
                    i = new Intent(getApplicationContext(), LoginActivity.class);
                }
                startActivity(i);
                break;
            case R.id.tv_setting:
                i = new Intent(getApplicationContext(), SettingActivityNew.class);
                startActivity(i);
                break;
        }
    }

    /**
     * Runs on the main thread and receives results from the channel request, the network receiver,
     * the version check and delayed self-messages. Every rebuild path calls initTabValue before
     * initViewPage.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String str;
            switch (msg.what) {
                case 0:
                    try {
                        channelBeans.clear();

                        // The Bundle's "list" is a parcelable list whose first element is itself
                        // the channel list.
                        ArrayList<ParentChannelModel> arrs2 = (ArrayList<ParentChannelModel>) msg.getData().getParcelableArrayList("list").get(0);
                        List<UserChannelModel> all1 = user_channe.queryForAll();
//                        0表示第一次进入使用默认的栏目
                        if (all1.size() > 0) {
                            for (UserChannelModel u : all1) {
                                ParentChannelModel n = new ParentChannelModel();
                                n.setID(u.getID());
                                n.setChannelName(u.getChannelName());
                                n.setImageUrl(u.getImageUrl());
                                n.setIsAd(u.getIsAd());
                                n.setShowOrder(u.getShowOrder());
                                n.setChannelUrl(u.getChannelUrl());
                                n.setIsDel(u.getIsDel());
                                n.setIsDingYue(u.getIsDingYue());
                                n.setIsHtml(u.getIsHtml());
                                channelBeans.add(n);
                            }
                        } else {
                            channelBeans.clear();
                            channelBeans.addAll(arrs2);
                        }

                        Log.i("test", "initTabValue:294");
                        initTabValue();
                        initViewPage(); // 加载viewpager

                        // msg.obj is expected to be the server's message text. If any step in this
                        // block throws, a "no data" toast is shown instead.
                        str = (String) msg.obj;
                        Toast.makeText(getApplication(), str, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(getApplication(), "未返回栏目列表数据", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    dao_partent_channel = databaseHelper.get_parentchannel_list();
                    ArrayList<ParentChannelModel> arrs = (ArrayList<ParentChannelModel>) msg.getData().getParcelableArrayList("list").get(0);
                    if (arrs.size() > 0) {
                        // Unlike message 0, the new channels are appended to channelBeans without
                        // clearing it first.
                        channelBeans.addAll(arrs);
                    }
                    initTabValue();
                    initViewPage(); // 加载viewpager
                    
                    break;
                case 2222:
                    Toast.makeText(getApplication(), "栏目获取失败", Toast.LENGTH_SHORT).show();
                    break;
                case 222: 
                    animationDrawable.stop();
                    break;

                // 从服务端获取到最新的安装包版本 然后执行更新流程
                case 100:
                	if(dialog != null){
                		dialog.dismissDialog();
                	}
                	 // msg.obj carries whether a newer package exists. The answer is also saved as
                	 // "isUpload" in the "XGFLAG" preferences.
                	 boolean f= (Boolean) msg.obj;
                	 if(f){
                		 // The update runs with the version model that AppUploadUtil fetched.
                		 UpdateManager update = new UpdateManager(IndexNewsActivity.this,AppUploadUtil.getVersionModel());		
                		 update.Update("2131296347", AppUploadUtil.getVersionModel().getDownLoadUrl());
                		 sp.edit().putString("isUpload", "Upload").commit();
                	 }else {
                		 sp.edit().putString("isUpload", "notUpload").commit();
                	     // The up-to-date notice appears only when isUpload is set.
                	     if(isUpload){
                	     Toast.makeText(getApplication(),
                	     "已经是最新的版本", Toast.LENGTH_SHORT)
                	     .show();
                	     }
                	}
                	 break;
                case 1111:
                	Log.i("test", "initTabValue:308");
                	  initTabValue();
                	  initViewPage(); // 加载viewpager
                	break;
                case 6666:
                    // Closes the restart dialog if it is still showing and hides rela_anren.
                    if (loading != null) {
                        if (loading.getDialog() != null && loading.getDialog().isShowing()) {
                            loading.dismissDialog();
                        }
                    }
                    rela_anren.setVisibility(View.GONE);

                	break;
            }
        }
    };
    private ZDYProgressDialog loading;
    private int Hardcolo = Color.parseColor("#ffffff");
    private int backColor = Color.parseColor("#4fd68a");
    
    public void onResume() {
        super.onResume();

        // isAdd stays true only between a result code 20 and the next onPause. In that case the
        // activity reloads channels from subscriptions and restarts itself with "CHI".
        if (isAdd) {
            channelBeans.clear();
            List<SubcribeModel> all = sub.queryForAll();
            for (SubcribeModel u : all) {
                ParentChannelModel n = new ParentChannelModel();
                n.setID(u.getID());
                n.setChannelName(u.getChannelName());
                n.setImageUrl(u.getImageUrl());
                n.setIsAd(u.getIsAd());
                n.setShowOrder(u.getShowOrder());
                n.setChannelUrl(u.getChannelUrl());
                n.setIsDel(u.getIsDel());
                n.setIsDingYue(u.getIsDingYue());
                n.setIsHtml(u.getIsHtml());
                channelBeans.add(n);
            }
            Intent intent = new Intent(this, IndexNewsActivity.class);
            intent.putExtra("CHI", "CHI");
            startActivity(intent);
            finish();
        }
        // A font-type change made elsewhere, such as in settings, restarts the activity so the new
        // type is applied.
        if(fontType != MyApplication.FONTTYPE){
            Intent intent = new Intent(this, IndexNewsActivity.class);
            intent.putExtra("CHI", "CHI");
            startActivity(intent);
            finish();
        }
    }
    
    
    public void onPause() {
        super.onPause();
        isAdd = false;
    }

    private boolean isUpload=false;
    private int color = Color.parseColor("#00000000");
    
    /**
     * Returns "1" when the active network type is 1 (Wi-Fi in ConnectivityManager) and "2" for any
     * other type. When there is no active network, getActiveNetworkInfo returns null, the
     * dereference throws, and the result stays "0".
     */
    public String getNetType() {
        String s = "0";
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            s = info.getType() == 1 ? "1" : "2";
        } catch (Exception e) {
        }
        return s;
    }

}
