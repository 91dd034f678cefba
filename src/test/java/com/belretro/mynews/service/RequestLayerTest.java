/*
 * Robolectric tests that call BaseActivity's and BaseFragment's request helpers directly, as the
 * screens do, and check every reply. Each reply goes to a Messenger whose main-looper Handler
 * stores a copy. ask() clears those copies, runs one request, waits and requires exactly one
 * reply, then returns it. The tests check the reply's what code, its obj text and the list wrapped
 * in its Bundle against rows in the ORM tables. The database is opened lazily by db() and released
 * after the test only if it was opened. offline() drops the active network so the same helpers
 * answer from stored data or with their error codes.
 */
package com.belretro.mynews.service;

import static com.calbedor.myrb.AppStart.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.belretro.mynews.ad.ADModel;
import com.belretro.mynews.base.BaseActivity;
import com.belretro.mynews.base.BaseFragment;
import com.belretro.mynews.base.DataHelper;
import com.belretro.mynews.base.IndexAPI;
import com.belretro.mynews.db.ParentChannelModel;
import com.belretro.mynews.db.news.NewsListModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The older version's request layer (services on BaseHttpService) against the stub: the reply codes
 * that the screens' Handlers read, the ORM tables they re-read, offline and HTTP errors, paging and
 * the state that the stub keeps. Requests are made with BaseActivity's helpers, as the screens do.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    /**
     * Never started as an activity; only its request helper methods are used.
     */
    private final Context mApp = RuntimeEnvironment.getApplication();
    private final BaseActivity mHelpers = new BaseActivity();
    /**
     * Replies in order of arrival; emptied at the start of each ask().
     */
    private final List<Message> mReplies = new ArrayList<>();
    /**
     * Stays null until db() is called, which tells releaseDatabase whether a release is owed.
     */
    private DataHelper mDb;
    /**
     * Bound to the main looper, so replies are only delivered while the test lets that looper run.
     */
    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A copy is stored because the looper recycles the original Message after
            // handleMessage returns.
            mReplies.add(Message.obtain(msg));
        }
    });

    @BeforeClass
    public static void startStub() {
        StubServer.start();
    }

    @After
    public void releaseDatabase() {
        // Releases only when db() took the helper, so getHelper and releaseHelper calls stay
        // paired.
        if (mDb != null) {
            OpenHelperManager.releaseHelper();
        }
    }

    /** The one reply to the request that the runnable makes */
    private Message ask(Runnable request) throws InterruptedException {
        mReplies.clear();
        request.run();
        settle(300);
        // Exactly one reply per request; none, or a duplicate, fails here.
        assertEquals(1, mReplies.size());
        return mReplies.get(0);
    }

    @SuppressWarnings("unchecked")
    private static <T> ArrayList<T> list(Message msg) {
        // The reply's "list" entry is an ArrayList whose first element is itself the result list;
        // the cast to the caller's element type is unchecked.
        return (ArrayList<T>) msg.getData().getParcelableArrayList("list").get(0);
    }

    private void offline() {
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active NetworkInfo makes the ConnectivityManager shadow report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private DataHelper db() {
        if (mDb == null) {
            mDb = OpenHelperManager.getHelper(mApp, DataHelper.class);
        }
        return mDb;
    }

    @Test
    public void channelsAreStoredAndOfflineTheStoredOnesAnswer() throws Exception {
        String url = "http://news-api.example/interface/NewsChannelAPI.ashx?action=GetNewsChannelList";
        // what 0 marks a reply from the network; the 4 channels it returns are also written to the
        // parent channel table.
        Message msg = ask(() -> mHelpers.get_channel_list(mApp, url, "0", "6", mMessenger));
        assertEquals(0, msg.what);
        List<ParentChannelModel> channels = list(msg);
        assertEquals("要闻", channels.get(0).getChannelName());
        assertEquals(4, channels.size());
        assertEquals(4, db().get_parentchannel_list().queryForAll().size());
        // the children of 本地 (HadChild True) are fetched into the child table
        assertEquals(2, db().get_channel_list().queryForEq("ParentID", "102").size());

        // Asking for parent 277 returns the government channel first but leaves the parent table
        // at 4 rows.
        msg = ask(() -> mHelpers.get_channel_list(mApp, url, "277", "6", mMessenger));
        assertEquals("政务公开", ((ParentChannelModel) list(msg).get(0)).getChannelName());
        assertEquals(4, db().get_parentchannel_list().queryForAll().size());

        offline();
        // Offline, the same request answers with what 1 and the 4 stored channels.
        msg = ask(() -> mHelpers.get_channel_list(mApp, url, "0", "6", mMessenger));
        assertEquals(1, msg.what);
        assertEquals(4, list(msg).size());
    }

    @Test
    public void newsListsArePagedAndAnHttpErrorIsReported() throws Exception {
        String down = "http://news.example/interface/NewsChildAPI.ashx?action=GetNewsChildDownList";
        String up = "http://news.example/interface/NewsChildAPI.ashx?action=GetNewsChildUpList";
        // A refresh replies with what 1111, the first 10 news items, and stores those 10 under
        // ChID 101.
        Message msg = ask(() -> mHelpers.get_new_list(mApp, down, "10", "101", "1", "", "", mMessenger));
        assertEquals(1111, msg.what);
        List<NewsListModel> news = list(msg);
        assertEquals(10, news.size());
        assertEquals("要闻新闻 1", news.get(0).getTitle());
        assertEquals(10, db().get_list_mode().queryForEq("ChID", "101").size());

        // Pulling up after item 20 of the 25 seeded items gives items 21 to 25, so 5 items, the
        // first titled with 21.
        msg = ask(() -> mHelpers.get_new_list(mApp, up, "10", "20", "101", "1", "up", mMessenger));
        news = list(msg);
        assertEquals(5, news.size());
        assertEquals("要闻新闻 21", news.get(0).getTitle());

        // After item 25 there is nothing left: obj carries the server's message and the list is
        // empty.
        msg = ask(() -> mHelpers.get_new_list(mApp, up, "10", "25", "101", "1", "up", mMessenger));
        assertEquals("暂无更多数据", msg.obj);
        assertEquals(0, list(msg).size());

        // a photo set's pictures go to the photo table under its RPID
        msg = ask(() -> mHelpers.get_new_list(mApp, down, "10", "283", "1", "", "", mMessenger));
        assertEquals(3, ((NewsListModel) list(msg).get(0)).getPhotos().length);
        assertEquals(3, db().get_new_photo().queryForEq("RID", "p28301").size());

        // an action the back end does not have: HTTP 404
        String missing = "http://news.example/interface/NewsChildAPI.ashx?action=GetNoSuchList";
        // An action the stub does not serve makes the helper reply with what 2222.
        msg = ask(() -> mHelpers.get_new_list(mApp, missing, "10", "101", "1", "", "", mMessenger));
        assertEquals(2222, msg.what);
    }

    @Test
    public void eventsRefreshReplacesTheCachePullUpAppendsAndOfflineAnswersZero() throws Exception {
        String down = "http://news.example/interface/ActiveAPI.ashx?action=GetActiveList";
        String up = "http://news.example/interface/ActiveAPI.ashx?action=GetActiveListShangla";
        // With an empty cache, a pull-up past item 10 returns 5 events and stores exactly those 5.
        Message msg = ask(() -> mHelpers.get_active_list(mApp, up, "up", "0", "10", "10", "6", "1", mMessenger));
        assertEquals(100, msg.what);
        assertEquals(5, list(msg).size());
        assertEquals(5, db().get_active_list().queryForAll().size());
        // A refresh replaces the cache: 10 events returned, 10 rows stored.
        msg = ask(() -> mHelpers.get_active_list(mApp, down, "down", "10", "0", "0", "6", "1", mMessenger));
        assertEquals(10, list(msg).size());
        assertEquals(10, db().get_active_list().queryForAll().size());
        // A pull-up after 10 appends the same 5 again, giving 15 rows; asking after 15 gets the
        // no-more-data message.
        msg = ask(() -> mHelpers.get_active_list(mApp, up, "up", "0", "10", "10", "6", "1", mMessenger));
        assertEquals(15, db().get_active_list().queryForAll().size());
        msg = ask(() -> mHelpers.get_active_list(mApp, up, "up", "0", "10", "15", "6", "1", mMessenger));
        assertEquals("暂无更多数据", msg.obj);

        offline();
        // Offline, a refresh replies with what 0 and leaves the 15 cached rows alone.
        assertEquals(0, ask(() -> mHelpers.get_active_list(mApp, down, "down", "10", "0", "0", "6", "1", mMessenger)).what);
        assertEquals(15, db().get_active_list().queryForAll().size());
    }

    @Test
    public void homeRowsAreReplacedOnRefreshAndAppendedOnPullUp() throws Exception {
        // A plain BaseFragment, never attached, used only for its home list helpers.
        BaseFragment helpers = new BaseFragment();
        // The home list refresh replies with what 10001 and 10 rows.
        Message msg = ask(() -> helpers.get_cj_index_news_list(mApp, IndexAPI.CJ_API_INDEX_NEWS_LIST_URL, "10", "0", "", "6", mMessenger));
        assertEquals(10001, msg.what);
        assertEquals(10, list(msg).size());
        // The pull-up replies with what 100 and 4 rows, appended to the 10 cached ones for 14.
        msg = ask(() -> helpers.get_index_list(mApp, IndexAPI.API_INDEX_LIST_URL, "6", "10", "10", "10", "1", "up", "910", mMessenger));
        assertEquals(100, msg.what);
        assertEquals(4, list(msg).size());
        assertEquals(14, db().get_index_list().queryForAll().size());
        // Another refresh replaces the cache, bringing it back to 10 rows.
        ask(() -> helpers.get_cj_index_news_list(mApp, IndexAPI.CJ_API_INDEX_NEWS_LIST_URL, "10", "0", "", "6", mMessenger));
        assertEquals(10, db().get_index_list().queryForAll().size());
    }

    @Test
    public void adsAreClearedWhenAChannelHasNoneAndTheirTokenIsStable() throws Exception {
        String url = "http://news.example/Interface/ADsAPI.ashx?action=ListAd";
        // Channel 281 has 2 ads: what 1000, obj "Success", and both stored under its ChID.
        Message msg = ask(() -> mHelpers.get_ad_list(mApp, url, "6", "281", "2", "1", "False", "1", mMessenger));
        assertEquals(1000, msg.what);
        assertEquals("Success", msg.obj);
        assertEquals(2, db().get_ad_list().queryForEq("ChID", "281").size());
        assertEquals("1,28101", ((ADModel) list(msg).get(0)).getLinkUrl());

        // A channel without ads gets the reply whose obj marks the clearing of that channel's
        // stored ads.
        msg = ask(() -> mHelpers.get_ad_list(mApp, url, "6", "999", "2", "1", "False", "1", mMessenger));
        assertEquals("清空", msg.obj);

        String compare = "http://news.example/interface/CompareAPI.ashx?action=CompareData";
        // The first compare token for channel 290 is kept to check that a repeat request returns
        // an equal one.
        Object token = list(ask(() -> mHelpers.get_ad_compare(mApp, compare, "6", "290", "1", "1", mMessenger))).get(0);
        msg = ask(() -> mHelpers.get_ad_compare(mApp, compare, "6", "290", "1", "1", mMessenger));
        assertEquals(1001, msg.what);
        assertEquals(token, list(msg).get(0));
        Object other = list(ask(() -> mHelpers.get_ad_compare(mApp, compare, "6", "281", "1", "1", mMessenger))).get(0);
        // Another channel must give a different token.
        assertEquals(false, token.equals(other));

        offline();
        // Offline, the compare request replies with what 1003.
        assertEquals(1003, ask(() -> mHelpers.get_ad_compare(mApp, compare, "6", "290", "1", "1", mMessenger)).what);
    }

    @Test
    public void busStopCollectionIsKeptPerUser() throws Exception {
        String base = "http://news.example/interface/Collection.ashx?action=";
        String exist = base + "ExistCollect&UserGUID=u1&UID=s9&Type=2&BusChangeOne=&BusChangeTwo=";
        String delete = base + "DelCollectByUserGUID&UserGUID=u1&Type=2&UID=s9&One=&Two=";
        // Before anything is saved, the existence check answers obj "0".
        assertEquals("0", ask(() -> mHelpers.isCollection(mApp, exist, mMessenger)).obj);

        // Eleven values in the order the add request sends them: user u1, type 2, stop s9, with
        // some values already percent-encoded.
        String[] params = {"u1", "2", "s9", "", "%E7%AB%99", "", "", "", "2015-12-15", "2015-12-18", "1%E8%B7%AF"};
        Message added = ask(() -> mHelpers.send_busline_collection(mApp, base + "AddUserCollect", params, mMessenger));
        assertEquals(1000, added.what);
        // Once saved, the existence check replies with what 55555 and obj "1".
        assertEquals(55555, ask(() -> mHelpers.isCollection(mApp, exist, mMessenger)).what);
        assertEquals("1", ask(() -> mHelpers.isCollection(mApp, exist, mMessenger)).obj);

        // A delete that finds the saved row replies with what 1100 and "Success"; a second delete
        // finds nothing and gets "Failure".
        Message removed = ask(() -> mHelpers.delete_bus_collection(mApp, delete, mMessenger));
        assertEquals(1100, removed.what);
        assertEquals("Success", removed.obj);
        assertEquals("Failure", ask(() -> mHelpers.delete_bus_collection(mApp, delete, mMessenger)).obj);

        // With no user GUID the add request replies with what 5555.
        String[] noUser = {null, "2", "s9"};
        assertEquals(5555, ask(() -> mHelpers.send_busline_collection(mApp, base + "AddUserCollect", noUser, mMessenger)).what);
    }
}
