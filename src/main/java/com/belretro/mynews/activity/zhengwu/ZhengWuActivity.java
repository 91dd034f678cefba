/*
 * Shows government news as a row of title tabs above a ViewPager of channel pages, kept in step by
 * sharing the index of each entry in channelBeans. onCreate allocates the lists and adapter, then
 * either fills channelBeans from the local parent-channel table when offline or asks the server
 * for the children of channel "277", with replies delivered to handler through a Messenger.
 * Messages 0, 1 and 1111 rebuild the tabs with initTabValue and then the pages with initViewPage,
 * so tabs, fragments and channelBeans all follow the same order. It also listens for connectivity
 * changes, runs a one-off update check, and restarts itself on resume when night mode or font type
 * changed.
 */
package com.belretro.mynews.activity.zhengwu;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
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
import com.belretro.mynews.setting.SettingActivity;
import com.belretro.mynews.setting.SettingActivityNew;
import com.belretro.mynews.util.AppUploadUtil;
import com.belretro.mynews.util.Assistant;
import com.belretro.mynews.util.ChidTogetChannelName;
import com.belretro.mynews.util.Logcat;
import com.belretro.mynews.util.UpdateManager;
import com.belretro.mynews.view.NewsTitleTextView;
import com.belretro.mynews.view.SyncHorizontalScrollView;
import com.belretro.mynews.view.ZDYProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhengWuActivity extends MyBaseFragmentActivity implements
        RadioGroup.OnCheckedChangeListener {
    /**
     * Channel list driving both the tab strip and the pages; tab i, fragmentList[i] and
     * fragmentnames[i] all describe channelBeans[i].
     */
    public List<ParentChannelModel> channelBeans;
    /**
     * Index of the page last selected by swiping, written in onPageSelected.
     */
    public static int ChaItem = 0;
    /**
     * Name of the current channel, updated both on swipe and on tab click.
     */
    public static String lanmuname = "新闻";
    public static String TypeGo = "";

    /**
     * Id of the current channel as a string, set alongside lanmuname.
     */
    public static String lanmuID;
    String[] strStrings = {"湖南", "长沙", "北京", "深圳"};

    private int Hardcolo = Color.parseColor("#ffffff");
    private int backColor = Color.parseColor("#4fd68a");

    ExpandableListView mExpandableListView;
    ListView lvParent;
    ListView lvSub;

    private News_Lanmu_Adapter myViewPagerAdapter;

    private ViewGroup rl_scroll;
    private ViewPager viewpager;
    /**
     * The adapter keeps these two list objects from creation, so they are cleared and refilled in
     * place rather than replaced.
     */
    private ArrayList<Fragment> fragmentList;
    private List<Map<String, String>> fragmentnames;
    private SyncHorizontalScrollView mhsv;
    /**
     * Underline indicator for the selected tab; built in initTabValue, which must run before
     * onPageSelected can use it.
     */
    private Drawable drawable;
    /**
     * Page selected before the current one, used to tell whether the user moved right or left when
     * deciding to scroll the tab strip.
     */
    private int mPreSelectItem;

    private RelativeLayout rela_anren;
    private ZDYProgressDialog dialog;

    private List<SubcribeModel> subList;
    private RuntimeExceptionDao<SubcribeModel, String> sub;

    private SharedPreferences sp;
    private NetstateReceiver netReceiver;
    private TextView net_net;
    private AnimationDrawable animationDrawable;

    private AppUploadUtil app;

    private NewsActivity newsActivity;

    private UpdateVersionModel model;

    public static UpdateVersionModel versionModel;

    private RuntimeExceptionDao<UpdateVersionModel, String> UpdateVersion;// 数据库更新版本

    private int color = Color.parseColor("#00000000");// 透明色值

    public static Float localVersion = 1.0f;
    public static Float serverVersion = 1.0f;

    /**
     * Only when true does message 100 show the "already latest version" toast.
     */
    private boolean isUpload = false;

    private MyApplication myApp;

    private View item;

    static int leftFlag = 0;
    static int rightFlag = 0;

    private ImageView reload;

    RuntimeExceptionDao<ChannelModel, String> dao_channel;// 本地频道数据库实例

    RuntimeExceptionDao<ParentChannelModel, String> dao_partent_channel;// 本地频道数据库实例

    RuntimeExceptionDao<UserChannelModel, String> user_channe;// 本地频道数据库实例

    private DataHelper databaseHelper;

    private boolean isToNight;// 是否夜间模式
    /**
     * Font type seen at creation; onResume compares it with the global value to decide on a
     * restart.
     */
    private int fontType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zhengwu);
        super.onCreate(savedInstanceState);
        setTitle("政务新闻");
        // The menu is enabled only when the activity was not opened with "isHome" true.
        if (!this.getIntent().getBooleanExtra("isHome", false))
            setMenu(true);
        // Night mode flag as it was at creation, checked again in onResume.
        isToNight = SettingActivityNew.IS_NIGHT;
        myApp = (MyApplication) getApplication();
        // Preferences holding the saved parent channel id ("parterid") and the update result
        // ("isUpload").
        sp = getSharedPreferences("XGFLAG", 0);
        // 获取网络状态
        SettingActivity.NETSTATE = getNetType();
        Logcat.I(SettingActivity.NETSTATE);

        fontType = MyApplication.FONTTYPE;

        sub = getHelper().get_sub();

        // Must run before the adapter is built, because it allocates the fragmentList and
        // fragmentnames handed to it.
        initChannel();

        myViewPagerAdapter = new News_Lanmu_Adapter(getSupportFragmentManager(),
                fragmentList, fragmentnames);
        databaseHelper = getHelper();
        dao_partent_channel = databaseHelper.get_parentchannel_list();
        user_channe = databaseHelper.get_user_channel();
        List<ParentChannelModel> list = dao_partent_channel.queryForAll();
        // Offline, only stored parent channels whose HadChild is "True" are taken; online, the
        // list comes back later through handler.
        if (!Assistant.IsContectInterNet2(this)) {
            if (list.size() > 0) {
                for (ParentChannelModel model : list) {
                    if ("True".equals(model.getHadChild())) {
                        channelBeans.add(model);
                    }
                }
            }
        } else {
            getSubject("277");
        }

        //设置销首页选中的栏目id
        String parterid = sp.getString("parterid", "");
        // A saved id replaces Assistant.NEWS_PARENTER only when it is non-empty.
        if (parterid != null && !parterid.equals("")) {
            Assistant.NEWS_PARENTER = parterid;
        }

        net_net = (TextView) findViewById(R.id.net_net);

        // The receiver gets the banner view and the handler, so it can update the banner and post
        // messages back here.
        netReceiver = new NetstateReceiver(this, net_net, handler);
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netReceiver, netFilter);
        try {
            net_net.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the network banner opens the system settings screen.
                    Intent intent = new Intent("android.settings.SETTINGS");
                    startActivity(intent);

                }
            });

            // 检测版本更新
            if (myApp != null) {
                // The application-wide flag is cleared right after starting the check, so a
                // recreated activity (for example after the onResume restart) does not check
                // again.
                if (myApp.isUpload()) {
                    app = new AppUploadUtil(ZhengWuActivity.this, handler);

                    app.updateVersion();// 获取服务器车版本
                    myApp.setUpload(false);
                }
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Nulling the field after unregistering keeps a second pass from unregistering the same
        // receiver twice.
        if (netReceiver != null) {
            this.unregisterReceiver(netReceiver);
            netReceiver = null;
        }

        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    public void initChannel() {

        mhsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
        rl_scroll = (ViewGroup) findViewById(R.id.tab_content);

        RelativeLayout lanmu = (RelativeLayout) findViewById(R.id.rel_lanmu);
        rela_anren = (RelativeLayout) findViewById(R.id.rela_anren);
        try {
            // Clicks on the channel area go to this activity's onClick, which passes them to the
            // base class first.
            lanmu.setOnClickListener(this);
            // Ties the horizontal scroll view to the tab container it scrolls.
            mhsv.setSomeParam(rl_scroll, null, null, this);
            viewpager = (ViewPager) findViewById(R.id.viewpager);
            fragmentList = new ArrayList<Fragment>();
            fragmentnames = new ArrayList<Map<String, String>>();
            channelBeans = new ArrayList<ParentChannelModel>();

        } catch (Exception e) {
        }

    }

    /**
     * Builds one fragment per channel, in channelBeans order, and attaches the page-change
     * listener that keeps the tabs in sync.
     */
    public void initViewPage() {
        try {
            // Clearing first lets this run again after each handler rebuild without duplicating
            // pages.
            fragmentList.clear();
            fragmentnames.clear();
            for (int i = 0; i < channelBeans.size(); i++) {

                // Channels flagged IsHtml "True" become web pages loading ChannelUrl; all others
                // become news-list fragments under parent "277", and only the first of them is
                // marked as the initial one.
                if ("True".equals(channelBeans.get(i).getIsHtml())) {
                    NewsChannelWebView fragment = new NewsChannelWebView();
                    fragment.setUrl(channelBeans.get(i).getChannelUrl());
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", channelBeans.get(i).getChannelName());
                    map.put("id", channelBeans.get(i).getID());
                    fragmentnames.add(map);
                    fragmentList.add(fragment);
                } else {
                    newsActivity = new NewsActivity();
                    newsActivity.setLanmuID(channelBeans.get(i).getID() + "");
                    if (i == 0) {
                        newsActivity.setIsInite(true);
                    }
                    newsActivity.setIsChild(true);
                    newsActivity.setParentID("277");
                    fragmentList.add(newsActivity);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", channelBeans.get(i).getChannelName());
                    map.put("id", channelBeans.get(i).getID());
                    fragmentnames.add(map);
                }
            }

            viewpager.setAdapter(myViewPagerAdapter);
            // A limit equal to the page count keeps every fragment alive instead of recreating
            // pages on swipe.
            viewpager.setOffscreenPageLimit(fragmentnames.size());
            myViewPagerAdapter.notifyDataSetChanged();
            ChidTogetChannelName.ChidTogetChannelName(this);
            viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // Screen width is read once, when the listener is created.
                int screenWidth = getWindowManager().getDefaultDisplay()
                        .getWidth();

                // 当滑到新的 页卡 切换后的回调方法
                @Override
                @SuppressLint("NewApi")
                @TargetApi(14)
                public void onPageSelected(int position) {

                    int index = position;
                    ChaItem = position;
                    lanmuname = channelBeans.get(index).getChannelName();
                    lanmuID = channelBeans.get(index).getID() + "";

                    // Only news-list pages are reloaded on selection (refresh with 1, then
                    // initData); web pages are left as they are.
                    if (fragmentList.get(position) instanceof NewsActivity) {
                        ((NewsActivity) fragmentList.get(position)).refresh(1);
                        ((NewsActivity) fragmentList.get(position)).initData();

                    }

                    // The loop sums the widths of tabs left of the selected one (visiableWidth)
                    // and of all tabs (scrollViewWidth), and moves the underline to the selected
                    // tab.
                    int visiableWidth = 0;// 滑动
                    int scrollViewWidth = 0;// 总共宽度
                    int nextTitleWidth = 0;
                    for (int i = 0; i < rl_scroll.getChildCount(); i++) {
                        NewsTitleTextView itemView = (NewsTitleTextView) rl_scroll
                                .getChildAt(i);
                        int width = itemView.getMeasuredWidth();
                        if (i < position) {
                            visiableWidth += width;
                        }
                        scrollViewWidth += width;
                        if (position != i) {
                            itemView.setCompoundDrawables(null, null, null,
                                    null);
                        } else {
                            itemView.setCompoundDrawables(null, null, null,
                                    drawable);
                        }
                    }

                    int titleWidth = rl_scroll.getChildAt(position)
                            .getMeasuredWidth();
                    // Scroll offset that centres the selected tab: with screen 1080, tab width 120
                    // and 600 pixels of tabs before it, move = 600 - (1080 - 120) / 2 = 120, which
                    // puts the tab at 480..600, centred on 540.
                    int move = (visiableWidth - (screenWidth - titleWidth) / 2);
                    // Moving right, the strip scrolls once the selected tab's right edge reaches
                    // half the screen (nextTitleWidth stays 0); moving left, it scrolls while the
                    // tabs from this one onward span at least half the screen.
                    if (mPreSelectItem < position) {
                        if (visiableWidth + titleWidth + nextTitleWidth >= screenWidth / 2)
                            mhsv.setScrollX(move);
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

    /**
     * Rebuilds the tab strip with one title view per channel, in channelBeans order, so a view's
     * position in rl_scroll is its channel index.
     */
    private void initTabValue() {
        drawable = getResources().getDrawable(
                R.drawable.dt_standard_index_xianhua);
        // Bounds must be set, or setCompoundDrawables draws nothing.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        try {
            rl_scroll.removeAllViews();
            for (int i = 0; i < channelBeans.size(); i++) {
                NewsTitleTextView itemView = new NewsTitleTextView(this);
                // Tab width comes from the measured text width w as w - w/2 + w; for w = 64 that
                // gives 64 - 32 + 64 = 96, about one and a half times the text.
                int itemWidth = (int) itemView.getPaint().measureText(
                        channelBeans.get(i).getChannelName()
                );
                itemView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth-itemWidth/2+itemWidth,
                        LinearLayout.LayoutParams.MATCH_PARENT, -1));
                itemView.setTextSize(16);
                itemView.setGravity(Gravity.CENTER);
                itemView.setText(channelBeans.get(i).getChannelName());
                // The first tab starts underlined to match page 0 shown by the pager.
                if (i == 0) {
                    itemView.setCompoundDrawables(null, null, null, drawable);
                } else {
                    itemView.setCompoundDrawables(null, null, null, null);
                }
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Finds the clicked view's index, which is also its channel and fragment
                        // index, then selects that channel and page.
                        rl_scroll.setFocusable(true);
                        for (int i = 0; i < rl_scroll.getChildCount(); i++) {
                            NewsTitleTextView child = (NewsTitleTextView) rl_scroll
                                    .getChildAt(i);
                            if (child != v) {
                                child.setCompoundDrawables(null, null, null,
                                        null);
                            } else {
                                lanmuname = channelBeans.get(i).getChannelName();
                                lanmuID = channelBeans.get(i).getID() + "";
                                // A click reloads a news-list page with refresh(0); if the page
                                // changes, setCurrentItem also fires onPageSelected, which reloads
                                // it again with refresh(1).
                                if (fragmentList.get(i) instanceof NewsActivity) {
                                    ((NewsActivity) fragmentList.get(i))
                                            .refresh(0);
                                    ((NewsActivity) fragmentList.get(i))
                                            .initData();
                                }

                                child.setCompoundDrawables(null, null, null,
                                        drawable);
                                viewpager.setCurrentItem(i);
                                break;
                            }
                        }

                    }

                });
                if (i == 0) {
                    itemView.setCompoundDrawables(null, null, null, drawable);
                } else {
                    itemView.setCompoundDrawables(null, null, null, null);
                }
                // Views must be added in loop order for the index lookup in the click handler to
                // match channelBeans.
                rl_scroll.addView(itemView);

            }
        } catch (Exception e) {
        }
    }

    /**
     * Requests the channel list for the given parent id, with type id "6"; the result arrives at
     * handler as message 0 or 1.
     */
    public void getSubject(String subID) {

        String url = "http://news-api.example/interface/NewsChannelAPI.ashx?action=GetNewsChannelList";
        String stID = "6";
        get_channel_list(this, url, subID, stID, new Messenger(handler));
    }

    /**
     * Message codes: 0 channel list loaded, 1 load failed with a fallback list, 2222 failure
     * toast, 100 update check result, 1111 rebuild from the current list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0: {
                    try {
                        // 频道数据获取成功
                        rela_anren.setVisibility(View.GONE);

                        // A saved user channel list takes precedence; the server list arrs2 is
                        // used only when the user table is empty.
                        channelBeans.clear();
                        // The channel list travels as the first element of the "list" parcelable
                        // array in the message data.
                        ArrayList<ParentChannelModel> arrs2 = (ArrayList<ParentChannelModel>) msg
                                .getData().getParcelableArrayList("list").get(0);

                        List<UserChannelModel> all = user_channe
                                .queryForAll();

                        if (all.size() > 0) {
                            for (UserChannelModel u : all) {
                                // Copies the user channel's fields into a parent channel entry;
                                // HadChild is not among the copied fields.
                                ParentChannelModel n = new ParentChannelModel();
                                n.setID(u.getID());
                                n.setChannelName(u.getChannelName());
                                n.setImageUrl(u.getImageUrl());
                                n.setIsAd(u.getIsAd());
                                n.setShowOrder(u.getShowOrder());
                                n.setChannelUrl(u.getChannelUrl());
                                n.setIsHtml(u.getIsHtml());
                                channelBeans.add(n);
                            }

                        } else {
                            channelBeans.clear();
                            channelBeans.addAll(arrs2);
                        }

                        Log.i("test", "initTabValue:294");
                        initTabValue();
                        initViewPage();

                        // msg.obj is shown as a toast; any exception in this block shows the "no
                        // channel list returned" toast instead.
                        String str1 = (String) msg.obj;
                        Toast.makeText(getApplication(), str1, Toast.LENGTH_SHORT)
                                .show();

                    } catch (Exception e) {
                        Toast.makeText(getApplication(), "未返回栏目列表数据",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case 1: {
                    // 频道数据获取不成功
                    rela_anren.setVisibility(View.GONE);
                    dao_partent_channel = databaseHelper
                            .get_parentchannel_list();

                    // Entries whose HadChild is "True" are appended to channelBeans as it stands
                    // before the tabs and pages are rebuilt.
                    ArrayList<ParentChannelModel> arrs = (ArrayList<ParentChannelModel>) msg
                            .getData().getParcelableArrayList("list").get(0);
                    if (arrs.size() > 0) {
                        for (ParentChannelModel model : arrs) {

                            if ("True".equals(model.getHadChild())) {
                                channelBeans.add(model);
                            }
                        }
                    }
                    initTabValue();
                    initViewPage();
                }
                break;
                case 2222:
                    Toast.makeText(getApplication(), "栏目获取失败", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 100: {
                    if (dialog != null) {
                        dialog.dismissDialog();
                    }
                    // msg.obj carries a Boolean: true means a newer version exists and the update
                    // is started, and the result is stored as "Upload" or "notUpload".
                    boolean f = (Boolean) msg.obj;
                    if (f) {
                        UpdateManager update = new UpdateManager(
                                ZhengWuActivity.this, AppUploadUtil.getVersionModel());
                        update.Update("2131296347", AppUploadUtil.getVersionModel()
                                .getDownLoadUrl());
                        sp.edit().putString("isUpload", "Upload").commit();
                    } else {
                        sp.edit().putString("isUpload", "notUpload").commit();
                        if (isUpload) {
                            Toast.makeText(getApplication(), "已经是最新的版本",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                break;
                case 1111: {

                    // Rebuilds tabs and pages from channelBeans as it already is, without
                    // fetching.
                    rela_anren.setVisibility(View.GONE);

                    Log.i("test", "initTabValue:308");
                    initTabValue();
                    initViewPage();

                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Page changes here need a connection and a tab count equal to the channel count;
        // checkedId is used directly as the page index.
        if (Assistant.IsContectInterNet(this, false)) {
            if (channelBeans.size() == rl_scroll.getChildCount()) {
                viewpager.setCurrentItem(checkedId);
            }

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens the subscription screen with request code 100, marked as coming from "index".
            case R.id.main_iv_right: {
                Intent i = new Intent(this, MySubscribeActivity.class);
                i.putExtra("from", "index");
                startActivityForResult(i, 100);
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A changed night mode or font type restarts the activity so the new look applies;
        // "isHome" is passed on so the menu setting stays the same.
        if (isToNight != SettingActivityNew.IS_NIGHT
                || fontType != MyApplication.FONTTYPE) {
            startActivity(new Intent(this, ZhengWuActivity.class).putExtra("isHome",
                    getIntent().getBooleanExtra("isHome", false)));
            finish();
        }
    }

    /**
     * 获取网络类型 1:wifi
     */
    public String getNetType() {
        // Returns "0" when no network information can be read (a null active network makes getType
        // throw, which is caught), "1" for type 1 (Wi-Fi) and "2" for any other type.
        String netType = "0";
        try {
            ConnectivityManager cwjManager = (ConnectivityManager) this
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = cwjManager.getActiveNetworkInfo();
            netType = info.getType() == 1 ? "1" : "2";
        } catch (Exception e) {
        }
        return netType;
    }

}
