/*
 * Shows one channel's video news list in a pull-to-refresh scroll view, with an ad gallery above
 * it. When offline it loads from the local ORMLite cache, and when online it asks the server.
 * onCreate runs init, which wires the views, the network receiver, the adapter over listdate and
 * the ad views; startLoading then picks between cached data and network requests. Every network
 * reply comes back as a Message to the single handler, whose what code decides how the list, the
 * ad gallery, the loading overlay and the toasts change. The state and downup fields tie pull
 * gestures to those replies, and ad clicks store link fields that navigation reads later.
 */
package com.belretro.mynews.activity.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.belretro.mynews.R;
import com.belretro.mynews.activity.news.NewsListActivity;
import com.belretro.mynews.ad.ADModel;
import com.belretro.mynews.ad.MyAdGallery;
import com.belretro.mynews.adapter.news.NewsAdapter;
import com.belretro.mynews.application.MyApplication;
import com.belretro.mynews.base.DataHelper;
import com.belretro.mynews.base.MyBaseFragmentActivity;
import com.belretro.mynews.db.news.NewsListModel;
import com.belretro.mynews.db.news.NewsPhotoModel;
import com.belretro.mynews.receiver.NetstateReceiver;
import com.belretro.mynews.setting.SettingActivityNew;
import com.belretro.mynews.util.Assistant;
import com.belretro.mynews.util.ChooseLanmu;
import com.belretro.mynews.util.DateTool;
import com.belretro.mynews.util.DeviceCommonInfoByActivity;
import com.belretro.mynews.util.WutuSetting;
import com.belretro.mynews.view.MyListView;
import com.belretro.test.TestNewsDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @ClassName: VideoTabActivity
 * @Description: 视频新闻页
 */
public class VideoTabActivity extends MyBaseFragmentActivity {


    /**
     * Set true when a pull starts a request and cleared at the top of every handleMessage, so a
     * new pull is ignored only until some message, news or ad, reaches the handler.
     */
    private boolean downup = false;
    /**
     * "up" makes getDate ask for the next page and makes the 1111 branch append; any other value,
     * including the initial "", asks for the newest items and replaces the list.
     */
    public String state = "";
    public boolean isFirst;
    private PullToRefreshScrollView mPullRefreshScrollView;
    private ScrollView mScrollView;
    public NewsAdapter adapter;
    /**
     * Backing list shared with the adapter; after init it is only changed in place with clear and
     * addAll, never reassigned, so the adapter keeps seeing the same object.
     */
    private List<NewsListModel> listdate;
    /**
     * Scratch list for a single server reply, cleared before each request and again in each reply,
     * so rows from different replies never mix.
     */
    private List<NewsListModel> tem_listdate;

    private RuntimeExceptionDao<NewsListModel, String> new_list_mode;
    private NetstateReceiver netReceiver;
    private int index = 0;
    private List<NewsListModel> picdate = new ArrayList<NewsListModel>();
    private View pictrue;
    private TextView pin, pic, title;
    private ImageView reload;
    private RelativeLayout news_no_data;
    private AnimationDrawable animationDrawable;
    private ViewGroup rela_anren;
    private View item;
    public static TextView net_net;
    private MyListView xlvIndexList;
    private String lanmuID = "";
    private boolean toNoImg = false;
    /**
     * sp holds the ad cache markers RANDOMNUM and CHID in "SPNews", while spf further down holds
     * the minute of the last video refresh under "video" in "refresh_time".
     */
    SharedPreferences sp;
    private ArrayList<NewsListModel> temp_list1;
    private DataHelper help;
    /**
     * Link fields of the last clicked ad. The gallery click listener writes them before the click
     * report, and the handler's 1002 branch reads them to choose the target screen.
     */
    String LinkTo = "";
    String LinkUrl = "";
    String ChID = "";
    private int sce = SettingActivityNew.sce;

    /**
     * 广告相关
     */
    private LinearLayout ovalLayout;
    private List<View> views;
    private TextView txtADTitle;
    private MyListView lvAD;
    private View headview;
    private ArrayList<String> adData;
    private View adView;
    private Gallery gallery;

    /**
     * Static, so the running total of rows appended by up-pulls is shared by every instance of
     * this activity and outlives any one of them.
     */
    private static int countGetDataNum = 0;// 记录获取数量
    private Dao dao;//数据库dao
    private MyAdGallery adgallery;//广告栏
    private String[] adImageURL;//广告栏图片地址
    private String[] adTitle;//广告栏标题
    private RelativeLayout adLayout;
    private Boolean hasInitData = false;
    /**
     * Snapshot of WutuSetting.getIsImg(). When onResume sees a different value it flips the ad
     * gallery and sets toNoImg, so the next pull redraws the list.
     */
    private boolean isToNoimg;
    /**
     * True once ad rows for this channel are bound to the gallery; onResume uses it so that
     * switching the mode back shows the gallery only when there is something in it.
     */
    private boolean datatrue = false;
    private LinearLayout lin, add;
    /**
     * Night mode and font type captured in init; onResume compares them with the current globals
     * and recreates the activity on any difference.
     */
    private boolean isToNight;
    private int fontType;
    private RadioGroup rad;
    private boolean istorefresh = false;
    SharedPreferences spf;
	private RadioGroup rg_index;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init runs after the layout is set, so all of its findViewById calls resolve against this
        // layout.
        setContentView(R.layout.activity_viedo_news);
        super.onCreate(savedInstanceState);
        setTitle("视频新闻");
        setMenu(true);

        init();
    }


    /**
     * 开始获取数据加载动画
     */
    private void startLoading() {
        // Inflates a full-size overlay holding a spinning progress image. The 222 branch later
        // reuses this same item and reload view to turn the overlay into a tap-to-reload button.
        item = getLayoutInflater().inflate(R.layout.onclick_reload, null);
        reload = (ImageView) item.findViewById(R.id.reload_btn);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        item.setLayoutParams(params);
        reload.setImageResource(R.drawable.progress_round);
        animationDrawable = (AnimationDrawable) reload.getDrawable();
        animationDrawable.start();
        rela_anren.addView(item);
        //判断是否有网络
        if (!Assistant.IsContectInterNet2(getApplicationContext())) {
            //从数据库取数据
            getDateByHuanCun();
            //将获取到的广告数据展示
            bindADCacheData();
        } else {
            //从服务器拉取数据(刷新数据)
            getDate();
            getADViewFlag();
        }
    }


    /**
     * 下拉刷新输出数据
     */
    private void refresh() {
        // After one second, puts the scroll view into its refreshing state and records the current
        // minute under the same "video" key that getDate writes.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                mPullRefreshScrollView.setRefreshing();
                spf.edit().putInt("video", DateTool.getMinute()).commit();
            }
        }, 1000);
    }

    public void init() {

        // Channel ID from the launching intent. It scopes every cache query and server request
        // here, and onResume passes it back in when it recreates the activity.
        lanmuID = getIntent().getStringExtra("id");

        isToNight = SettingActivityNew.IS_NIGHT;
        fontType = MyApplication.FONTTYPE;
        isFirst = true;
        spf = getSharedPreferences("refresh_time", 0);
        // 对控件进行实例化的操作
        xlvIndexList = (MyListView) findViewById(R.id.xlvIndexList);
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        mScrollView = mPullRefreshScrollView.getRefreshableView();
        // 添加上下拉刷新事件
        mPullRefreshScrollView.setOnRefreshListener(mOnRefreshListener);
        // 获取是否为有图模式
        isToNoimg = WutuSetting.getIsImg();
        rela_anren = (ViewGroup) findViewById(R.id.rela_anren);

        // 监听网络状态变化
        net_net = (TextView) findViewById(R.id.net_net);
        // The receiver is given the banner view and this activity's handler, and it is registered
        // for connectivity-change broadcasts only.
        netReceiver = new NetstateReceiver(VideoTabActivity.this, net_net,
                handler);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, intentFilter);

        try {
            // Tapping the network banner opens the system settings screen through the
            // "android.settings.SETTINGS" action; any exception while attaching the listener is
            // ignored.
            net_net.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent wifiSettingsIntent = new Intent(
                            "android.settings.SETTINGS");
                    startActivity(wifiSettingsIntent);
                }
            });
        } catch (Exception e) {

        }
        // Both lists are created before the adapter is built over listdate, so startLoading and
        // the handler can fill them in place.
        tem_listdate = new ArrayList<NewsListModel>();
        listdate = new ArrayList<NewsListModel>();
        state = "";
        news_no_data = (RelativeLayout) findViewById(R.id.news_no_data);

        ((TextView) findViewById(R.id.title_bar_center)).setText("视频新闻");
        findViewById(R.id.title_bar_back).setOnClickListener(this);
        findViewById(R.id.title_bar_right_img).setOnClickListener(this);

        // new_list_mode comes from the lazily created DataHelper. getDateByHuanCun and
        // get_news_list both need it set here, before startLoading runs.
        help = getHelper();
        new_list_mode = help.get_list_mode();
        adapter = new NewsAdapter(this, listdate, getSupportFragmentManager());// 对adapter适配器进行实例化
        xlvIndexList.setAdapter(adapter);

        picdate = new ArrayList<NewsListModel>();
        // Attaches cached photos to list items by matching NewsPhotoModel's "RID" column to each
        // item's RPID. Any database error is swallowed and leaves items without photos.
        try {
            RuntimeExceptionDao<NewsPhotoModel, String> new_photo = getHelper()
                    .get_new_photo();
            if (new_photo != null && new_photo.isTableExists()) {
                for (NewsListModel n : listdate) {
                    List<NewsPhotoModel> forEq = new_photo.queryForEq("RID", n.getRPID());
                    if (forEq != null && forEq.size() > 0) {
                        NewsPhotoModel[] ps = new NewsPhotoModel[forEq.size()];
                        for (int i = 0; i < forEq.size(); i++) {
                            ps[i] = forEq.get(i);
                        }
                        n.setPhotos(ps);
                    }
                }
            }
        } catch (Exception e) {
        }

        try {// 初始化广告缓存标识
            sp = getSharedPreferences("SPNews", 0);
            // When no RANDOMNUM is stored yet, it is seeded with "-1" and this channel is
            // recorded, so the first ad-compare reply in the 1001 branch is checked against "-1".
            String cid = sp.getString("RANDOMNUM", "");
            if (cid.length() < 1) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("CHID", lanmuID);
                editor.putString("RANDOMNUM", "-1");
                editor.commit();
            }

        } catch (Exception e) {

        }

        // Must come before startLoading, because bindADCacheData and the handler use adLayout,
        // adgallery, ovalLayout and txtADTitle found here.
        initADView();

        // 进行新闻的打开详情界面监听事件
        xlvIndexList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes listdate directly, and the row's model goes to ChooseLanmu,
                // which decides where to navigate.
                ChooseLanmu.toLanmu(VideoTabActivity.this, listdate.get(position));
            }
        });
        // Runs last because it needs rela_anren, the adapter, spf, new_list_mode and the ad views,
        // all set up above.
        startLoading();

    }


    @Override
    public DataHelper getHelper() {
        // Obtains the DataHelper through OpenHelperManager only on the first call and caches it in
        // dataHelper, so later calls return the same helper.
        if (dataHelper == null) {
            dataHelper = OpenHelperManager.getHelper(this,
                    DataHelper.class);
        }
        return dataHelper;
    }

    /**
     * 初始化ad控件
     */
    public void initADView() {
        adLayout = (RelativeLayout) findViewById(R.id.ad_news);
        adgallery = (MyAdGallery) findViewById(R.id.adgallery);
        ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout);
        txtADTitle = (TextView) findViewById(R.id.adtitle);
        // The gallery starts hidden; it becomes visible only on an ad-binding path, and only when
        // isToNoimg is true.
        adLayout.setVisibility(View.GONE);
    }

    /**
     * 判断数据库中广告图标识
     */
    public void getADViewFlag() {
        // Sends the channel ID with fixed StID "6", ADType "1" and sign "1"; the reply comes back
        // to the handler through a Messenger.
        String URL = "http://news.example/interface/CompareAPI.ashx?action=CompareData";
        String StID = "6";
        String ChID = lanmuID;
        String ADType = "1";
        String sign = "1";
        get_ad_compare(this, URL, StID, ChID, ADType, sign, new Messenger(handler));
    }

    /**
     * 通过广告类型获取广告数据
     */
    public void getDataByADType() {
        // Requests the channel's ad list with ADType "2", ADFor "1" and IsIndexAD "False"; the
        // answer reaches the handler as a Message.
        String URL = "http://news.example/Interface/ADsAPI.ashx?action=ListAd";
        String StID = "6";
        String Chid = lanmuID;
        String ADType = "2";
        String sign = "1";
        String ADFor = "1";
        String IsIndexAD = "False";
        get_ad_list(this, URL, StID, Chid, ADType, ADFor, IsIndexAD, sign, new Messenger(handler));
    }

    /**
     * 绑定缓存数据
     */
    public void bindADCacheData() {
        // Any exception, including a database error, is swallowed and leaves the gallery as it
        // was.
        try {

            ArrayList<ADModel> adCacheData = new ArrayList();
            RuntimeExceptionDao<ADModel, String> adList = getHelper().get_ad_list();
            // Reads cached ADModel rows whose ChID is this channel and whose ADTypeID is "1". A
            // non-empty result is bound to the gallery; an empty one triggers a network fetch
            // instead.
            ArrayList<ADModel> tempADCacheData = (ArrayList<ADModel>) adList.queryBuilder().where().eq("ChID", lanmuID).and().eq("ADTypeID", "1").query();
            if (tempADCacheData.size() > 0) {
                adCacheData.addAll(tempADCacheData);
                // Calling initADView again re-finds the views and hides the layout, so the mode
                // check right after alone decides whether the gallery is shown.
                initADView();
                //判断是否显示有图模式
                if (isToNoimg) {
                    adLayout.setVisibility(View.VISIBLE);
                }
                //广告数据存在标识
                datatrue = true;
                // Parallel arrays: index i of adImageURL and adTitle both come from row i, and
                // curIndex in the click listener indexes the same rows. For example, three cached
                // rows give arrays of length 3, and a click on the second image gives curIndex 1.
                adImageURL = new String[adCacheData.size()];
                adTitle = new String[adCacheData.size()];
                for (int i = 0; i < adCacheData.size(); i++) {
                    adImageURL[i] = adCacheData.get(i).getImgUrl();
                    adTitle[i] = adCacheData.get(i).getADName();
                }
                adgallery.start(this, adImageURL, new int[0], 3000, ovalLayout,
                        R.drawable.dot_focused, R.drawable.dot_normal, txtADTitle,
                        adTitle);
                adgallery
                        .setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
                            @Override
                            public void onItemClick(int curIndex) {
                                //点击后进行操作
                                LinkTo = adCacheData.get(curIndex).getLinkTo();
                                LinkUrl = adCacheData.get(curIndex).getLinkUrl();
                                ChID = adCacheData.get(curIndex).getChID();
                                //点击开始
                                getADClickResult(adCacheData.get(curIndex).getID(), adCacheData.get(curIndex).getADName());
                            }
                        });
            } else {
                // Clearing datatrue keeps onResume from showing an empty gallery.
                datatrue = false;
                //拉取广告信息
                getDataByADType();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("VideoTab", "fragment1-->onDestroy()");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //夜间模式或字体大小设置发生改变时，重新加载整个视图
        if (isToNight != SettingActivityNew.IS_NIGHT
                || fontType != MyApplication.FONTTYPE) {
            // Relaunches itself with the same channel ID and finishes, so the new instance is
            // inflated with the current night mode and font. The image-mode check below still runs
            // on this finishing instance.
            Intent refresh = new Intent(VideoTabActivity.this,
                    VideoTabActivity.class).putExtra("id", lanmuID);
            startActivity(refresh);
            VideoTabActivity.this.finish();
        }
        // 检测图片标识是否有改变
        if (isToNoimg != WutuSetting.getIsImg()) {
            isToNoimg = WutuSetting.getIsImg();
            toNoImg = true;
            if (adLayout.getVisibility() == View.VISIBLE) {
                adLayout.setVisibility(View.GONE);
            } else {
                if (datatrue) {
                    adLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        Log.v("VideoTab", "fragment1-->onResume()");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.v("VideoTab", "fragment1-->onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v("VideoTab", "fragment1-->onStop()");
    }

    /**
     * 从服务器获取最新的常规新闻数据
     */
    public void getDate() {
        // Stores the current minute from DateTool before every request, whatever the direction.
        SharedPreferences.Editor edit = spf.edit();
        edit.putInt("video", DateTool.getMinute());
        edit.commit();
        // 清空临时数据集合
        tem_listdate.clear();
        //上拉加载更多
        if (state.equals("up")) {
            String url = "http://news.example/interface/NewsChildAPI.ashx?action=GetNewsChildUpList";
            String top = "8";
            String dtop = listdate.size() + "";
            String chid = lanmuID;
            String sign = "1";
            get_new_list(this, url, top, dtop, chid, sign, "up", new Messenger(handler));
        } else {
            //下拉刷新
            String url = "http://news.example/interface/NewsChildAPI.ashx?action=GetNewsChildDownList";
            String num = "8";
            String chid = lanmuID;
            String sign = "1";
            // The reply returns to the handler, where the 1111 branch uses state to choose between
            // appending and replacing.
            get_new_list(this, url, num, chid, sign, "", "", new Messenger(handler));
        }

    }

    /**
     * 从数据库获得新闻数据
     */
    public void getDateByHuanCun() {
        try {
            // Reads only when the table exists; otherwise, and on any exception, listdate stays as
            // it was.
            if (new_list_mode.isTableExists()) {
                List<NewsListModel> queryForAll3 =null;
                // 查询本栏目的缓存资讯
                queryForAll3 = new_list_mode.queryForEq("ChID", lanmuID);
                if (queryForAll3 != null && queryForAll3.size() > 0) {
                    List<NewsListModel> queryForAll=null;
                    // 对资讯进行排序
                    Collections.sort(queryForAll3);
                    if (queryForAll3 != null) {
                        if (queryForAll3.size() > 15) {
                            queryForAll = queryForAll3.subList(0, 15);
                        } else {
                            queryForAll = queryForAll3.subList(0,
                                    queryForAll3.size());
                        }
                    }
                    // The list is cleared only after the cache returned rows, so an empty cache
                    // never wipes what is already on screen.
                    listdate.clear();
                    // 查询出的数据集合放进缓存数据集合
                    if (queryForAll != null && queryForAll.size() > 0) {
                        listdate.addAll(queryForAll);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 获取本地数据库纪录内容
     *
     * @param context
     * @param chId    栏目ID
     * @param page    页
     */
    public List<NewsListModel> get_news_list(Context context, String chId, int page) {
        // Returns a slice of 10 of this channel's cached rows, in query order. For example, 25
        // rows with page 2 give start 20 and end min(30, 25) = 25, so five rows, while page 3
        // would need more than 30 rows and returns an empty list. A null or empty chId also gives
        // an empty list, never null.
        List<NewsListModel> result = null;
        List<NewsListModel> list = null;
        if (chId != null && !"".equals(chId)) {
            //根据栏目ID，查询出已缓存数据
            list = new_list_mode.queryForEq("ChID", chId);
        }
        if (list != null && list.size() > page * 10) {
            int start = page * 10;
            int end = ((page + 1) * 10) > list.size() ? list.size() : ((page + 1) * 10);
            result = list.subList(start, end);
        } else {
            //若数据库中查询不出，则返回空集合
            result = new ArrayList<NewsListModel>();
        }
        return result;
    }

    //上报广告点击统计
    @SuppressLint("NewApi")
    public void getADClickResult(String ID, String ADName) {
        // Builds an ad-click statistics request from the ad's ID and name plus device data, then
        // sends it. Any exception in the outer try aborts the report silently.
        DeviceCommonInfoByActivity device = new DeviceCommonInfoByActivity();
            try {
                String URL = "http://news.example/interface/StatisticsAPI.ashx?action=InsertADStatistics";
                String OPType = "1";
                String OPID = ID;
                String OPName = ADName;
                String UserGUID = "00000000-0000-0000-0000-000000000000";
                // The user GUID comes from the ORM user record; a failed lookup or an empty value
                // falls back to the fixed default GUID.
                try {
                    UserGUID = Assistant.getUserInfoByOrm(this).getUserGUID();
                } catch (Exception e1) {
                }
                if (UserGUID.length() < 1) {
                    UserGUID = "00000000-0000-0000-0000-000000000000";
                }
                // Spaces are stripped from the device name before it is sent.
                String Device = device.getDevice().replaceAll(" ", "");
                String System = device.getDeviceVERSION();
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Point size = new Point();
                Display display = wm.getDefaultDisplay();

                // The resolution is sent as "width*height" of the default display, for example
                // "1080*1920".
                display.getSize(size);
                int width = size.x;
                int height = size.y;
                String Resolution = width + "*" + height;
                String Network = "2";
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                // Network is "1" when the active network is Wi-Fi and "2" for any other type.
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    Network = "1";
                } else {
                    Network = "2";
                }
                // CarrierOperator stays "0" unless the subscriber ID starts with one of the listed
                // prefixes, which map to "1", "2" or "3"; a null subscriber ID also keeps "0".
                String CarrierOperator = "0";
                TelephonyManager tm = (TelephonyManager) this
                        .getSystemService(Context.TELEPHONY_SERVICE);
                String imsi = tm.getSubscriberId();
                if (imsi != null) {
                    if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                        // 中国移动
                        CarrierOperator = "1";
                    } else if (imsi.startsWith("46001")) {
                        // 中国联通
                        CarrierOperator = "2";
                    } else if (imsi.startsWith("46003")) {
                        // 中国电信
                        CarrierOperator = "3";
                    }
                }
                String sign = "1";
                String StID = "6";
                // The reply is delivered to the handler through a Messenger.
                get_ad_click(this, URL, OPType, OPID, OPName, UserGUID, Device,
                        System, Resolution, Network, CarrierOperator, StID, sign,
                        new Messenger(handler));
            } catch (Exception e) {

            }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Reset first, so that any message, whether it concerns news or ads, lets the next
            // pull gesture start a request.
            downup = false;
            switch (msg.what) {
                // Hides the loading overlay and binds ads from the cache; bindADCacheData falls
                // back to a network fetch when the cache has none.
                case 1003:
                	animationDrawable.stop();
                	rela_anren.setVisibility(View.GONE);
                    bindADCacheData();
                    break;
                case 1002:
                    rela_anren.setVisibility(View.GONE);
                    animationDrawable.stop();
                    try {
                        // Opens the clicked ad's target using the fields set by the gallery
                        // listener. With LinkTo "1", LinkUrl is split at commas, so "5,abc" opens
                        // the detail screen with ResourceType "5" and ID "abc". Any other LinkTo
                        // opens the news list for the ad's ChID. A LinkUrl without a comma throws
                        // on index 1, the exception is caught, and nothing opens.
                        if (LinkTo.equals("1")) {
                            String[] LinkUrls = LinkUrl.split(",");
                            String strTempID = LinkUrls[0];
                            String strTempGUID = LinkUrls[1];
                            Intent intent = new Intent(VideoTabActivity.this,
                                    TestNewsDetailActivity.class);
                            intent.putExtra("ID", strTempGUID); // 文章ID
                            intent.putExtra("ResourceType", strTempID); // 资源类型
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(VideoTabActivity.this,
                                    NewsListActivity.class);
                            intent.putExtra("lanmuChID", ChID);
                            intent.putExtra("ChannelName", "新闻列表");
                            startActivity(intent);

                        }
                    } catch (Exception e) {
                    }
                    break;
                case 1001:
                    animationDrawable.stop();
                    rela_anren.setVisibility(View.GONE);
                    try {
                        Bundle bundle = msg.getData();

                        // The first element of the bundle's "list" entry is a list of strings
                        // whose first item is a marker. If it equals the stored RANDOMNUM, the
                        // cached ads are bound; otherwise the marker and channel are stored and
                        // the ad list is fetched. A no-more-data reply only hides the overlay.
                        adData = (ArrayList<String>) bundle
                                .getParcelableArrayList("list").get(0);
                        if (!msg.obj.toString().equals("暂无更多数据")) {
                            String strRandomNum = sp.getString("RANDOMNUM",
                                    "none");
                            String strChID = sp.getString("CHID", "none");
                            String tempRandomNum = adData.get(0).toString();
                            if (tempRandomNum.equals(strRandomNum)) {
                                // 若是本栏目的数据
                                bindADCacheData();
                            } else {
                                strRandomNum = adData.get(0).toString();
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("RANDOMNUM", strRandomNum);
                                editor.putString("CHID", lanmuID);
                                editor.commit();
                                // 从广告接口获取数据
                                getDataByADType();
                            }

                        }
                    } catch (Exception e) {
                    }
                    break;
                // 广告接口返回数据，若有新数据则更新，若无则判断是否属于本栏目
                case 1000:
                    try {

                        animationDrawable.stop();
                        rela_anren.setVisibility(View.GONE);
                        if (!msg.obj.toString().equals("暂无更多数据")) {
                            ArrayList<ADModel> alADCacheData = new ArrayList();
                            RuntimeExceptionDao<ADModel, String> adList = getHelper().get_ad_list();
                            //接口的集合中有栏目ID的清缓存参数，如果有此参数，先清空广告的缓存数据
                            if (msg.obj.toString().equals("清空")) {
                                adList.delete(adList.queryForEq("ChID", lanmuID));
                            }
                            // After any clearing, reads the channel's cached rows with ADTypeID
                            // "1", the same query that bindADCacheData uses.
                            ArrayList<ADModel> tempADCacheData = (ArrayList<ADModel>) adList.queryBuilder().where().eq("ChID", lanmuID).and().eq("ADTypeID", "1").query();
                            if (tempADCacheData.size() > 0) {
                                // 说明本地有数据
                                alADCacheData.addAll(tempADCacheData);
                                //判断是否为有图模式，如果是则将新闻滚动框显示
                                if (isToNoimg) {
                                    adLayout.setVisibility(View.VISIBLE);
                                }
                                //有广告数据的标识
                                datatrue = true;
                                // Built the same way as in bindADCacheData: parallel image and
                                // title arrays indexed by the row order that curIndex also uses.
                                adImageURL = new String[alADCacheData.size()];
                                adTitle = new String[alADCacheData.size()];
                                for (int i = 0; i < alADCacheData.size(); i++) {
                                    adImageURL[i] = alADCacheData.get(i)
                                            .getImgUrl();
                                    adTitle[i] = alADCacheData.get(i).getADName();
                                }
                                adgallery.start(VideoTabActivity.this, adImageURL,
                                        new int[0], 3000, ovalLayout,
                                        R.drawable.dot_focused,
                                        R.drawable.dot_normal, txtADTitle,
                                        adTitle);
                                adgallery
                                        .setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
                                            @Override
                                            public void onItemClick(
                                                    int curIndex) {
                                                //点击后进行操作
                                                LinkTo = alADCacheData.get(curIndex).getLinkTo();
                                                LinkUrl = alADCacheData.get(curIndex).getLinkUrl();
                                                ChID = alADCacheData.get(curIndex).getChID();
                                                // 通过ID将点击结果返回服务端
                                                getADClickResult(alADCacheData.get(curIndex).getID(), alADCacheData.get(curIndex).getADName());
                                            }
                                        });

                            } else {
                                // Both an empty cache and a no-more-data reply hide the gallery
                                // and clear datatrue.
                                datatrue = false;
                                adLayout.setVisibility(View.GONE);
                            }
                        } else {
                            datatrue = false;
                            adLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {

                    }
                    break;

                case 0:
                    // 关闭刷新栏，刷新完成
                    animationDrawable.stop();
                    rela_anren.setVisibility(View.GONE);
                    mPullRefreshScrollView.onRefreshComplete();
                    Toast.makeText(VideoTabActivity.this, "暂无数据",
                            Toast.LENGTH_SHORT).show();
                    break;

                // Failure state: stops the refresh indicator and turns the spinner overlay into a
                // static reload image with a tap listener.
                case 222:
                    animationDrawable.stop();
                    rela_anren.setVisibility(View.GONE);

                    mPullRefreshScrollView.onRefreshComplete();
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                        reload.setImageResource(R.drawable.dt_standard_index_news_bg);
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Integer tag = (Integer) reload.getTag();
                                int x = tag == null ? 0 : tag.intValue();

                                // 点击重新加载
                                if (!reload
                                        .getDrawable()
                                        .getConstantState()
                                        .equals(getResources()
                                                .getDrawable(
                                                        R.drawable.dt_standard_index_news_bg)
                                                .getConstantState())) {
                                } else {
                                    reload.setImageResource(R.drawable.progress_round2);
                                    animationDrawable = (AnimationDrawable) reload
                                            .getDrawable();
                                    animationDrawable.start();
                                    mPullRefreshScrollView.setRefreshing();
                                }
                            }
                        });
                    }
                    // Toasts the message text when one is given, and otherwise the no-more-data
                    // text.
                    if (msg.obj != null) {
                        String obj = msg.obj.toString();
                        Toast.makeText(VideoTabActivity.this, obj,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        if (VideoTabActivity.this != null){
                        Toast.makeText(VideoTabActivity.this, "暂无更多数据",
                                Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
                case 6666:
                    // Only records the flag; no list or view changes happen here.
                    istorefresh = true;
                    break;
                case 1111:

                    animationDrawable.stop();
                    rela_anren.setVisibility(View.GONE);
                    mPullRefreshScrollView.onRefreshComplete();
                    if (reload != null) {
                        news_no_data.removeView(item);
                    }
                    // 清空临时数据集合
                    tem_listdate.clear();

                    // The first element of the bundle's "list" entry holds the reply's news rows,
                    // which are copied into the cleared tem_listdate.
                    Bundle bundle = msg.getData();
                    ArrayList<NewsListModel> temp_list = (ArrayList<NewsListModel>) bundle
                            .getParcelableArrayList("list").get(0);

                    tem_listdate.addAll(temp_list);

                    // 上拉加载更多：追加到数据集合
                    if (state.equals("up")) {
                        // For up, non-empty results are appended and counted: 16 rows shown plus 8
                        // received gives 24 rows, and countGetDataNum grows by 8. An empty reply
                        // only shows a toast.
                        if (tem_listdate.size() > 0) {
                            countGetDataNum = countGetDataNum + tem_listdate.size();
                            listdate.addAll(tem_listdate);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(VideoTabActivity.this, "暂无更多数据",
                                    Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // 下拉刷新后用新数据替换数据集合
                        if (tem_listdate.size() > 0) {
                            listdate.clear();
                            listdate.addAll(tem_listdate);
                        }
                        adapter.notifyDataSetChanged();

                    }

                    break;
                case 10:
                    animationDrawable.stop();
                    rela_anren.setVisibility(View.GONE);
                    mPullRefreshScrollView.onRefreshComplete();
                    // Empties the list, shows a toast, then sends 222 so the overlay becomes the
                    // tap-to-reload button.
                    listdate.clear();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(VideoTabActivity.this, "暂无数据",
                            Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(222);
                    break;
                case 2222:
                    // Shows a network toast but leaves the pull indicator as it is, unlike 555
                    // below, which also ends the refresh.
                    animationDrawable.stop();
                    rela_anren.setVisibility(View.GONE);
                    if (VideoTabActivity.this != null){
                    Toast.makeText(VideoTabActivity.this, "请检查网络连接",
                            Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 555:
                    animationDrawable.stop();
                    rela_anren.setVisibility(View.GONE);
                    mPullRefreshScrollView.onRefreshComplete();
                    if (VideoTabActivity.this != null){
                    Toast.makeText(VideoTabActivity.this, "请检查网络连接",
                            Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 2333:
                    animationDrawable.stop();
                    rela_anren.setVisibility(View.GONE);
                    if (VideoTabActivity.this != null){
                        Toast.makeText(VideoTabActivity.this, "暂无更多数据",
                            Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Handles both pull directions. Each sets the loading labels, redraws rows if the image mode
     * changed, and starts a request only while downup is false.
     */
    private PullToRefreshBase.OnRefreshListener2<ScrollView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
        @Override
        public void onPullDownToRefresh(
                final PullToRefreshBase<ScrollView> refreshView) {
            // The last-updated label shows the current date and time in abbreviated form.
            String label = DateUtils.formatDateTime(VideoTabActivity.this,
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // 显示最后的更新标签
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // 设置加载时的提示
            mPullRefreshScrollView.getLoadingLayoutProxy()
                    .setRefreshingLabel("正在刷新");
            // 设置下拉
            mPullRefreshScrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
            // 设置释放
            mPullRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel(
                    "释放开始刷新");

            if (toNoImg) {
                adapter.notifyDataSetChanged();
                toNoImg = false;
            }
            if (!downup) {
                // When online, sets state to "down", blocks further pulls, and fetches both the
                // newest news and the ad-compare data. When offline, it sends the network text
                // with code 222 if temp_list1 is non-null and empty, and with 555 otherwise.
                if (Assistant.IsContectInterNet(VideoTabActivity.this, false)) {
                    state = "down";
                    downup = true;
                    getDate();
                    getADViewFlag();
                } else {
                    Message message = handler.obtainMessage();
                    message.obj = "请检查网络连接！";

                    if (temp_list1 != null && temp_list1.size() == 0) {
                        message.what = 222;
                    } else {
                        message.what = 555;

                    }
                    handler.sendMessage(message);
                }
            }

        }

        @Override
        public void onPullUpToRefresh(
                final PullToRefreshBase<ScrollView> refreshView) {
            String updateTime = DateUtils.formatDateTime(VideoTabActivity.this,
                    System.currentTimeMillis(), 10000);
            // 设置加载时的提示
            mPullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel(
                    "正在加载");
            // 设置上拉提示
            mPullRefreshScrollView.getLoadingLayoutProxy().setPullLabel(
                    "上拉加载更多");
            // 设置释放提示
            mPullRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel(
                    "释放开始加载");
            if (toNoImg) {
                adapter.notifyDataSetChanged();
                toNoImg = false;
            }
            if (!downup) {
                // Up only fetches the next news page; the ad set is not checked again on this
                // path.
                if (Assistant.IsContectInterNet(VideoTabActivity.this, false)) {
                    downup = true;
                    state = "up";
                    getDate();
                } else {
                    Message message = handler.obtainMessage();
                    message.obj = "请检查网络连接！";

                    if (temp_list1 != null && temp_list1.size() == 0) {
                        message.what = 222;
                    } else {
                        message.what = 555;

                    }
                    handler.sendMessage(message);
                }
            }

        }


    };


}
