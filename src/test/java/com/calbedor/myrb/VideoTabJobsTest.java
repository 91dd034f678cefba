package com.calbedor.myrb;

import static com.calbedor.myrb.AppStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.library.util.SpUtil;
import com.calbedor.myrb.activity.MainActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;

/**
 * The video tab: the list from the stub with inline players; a tapped cover plays; scrolling
 * the row away, hiding the tab, pausing the app and back from full screen, through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTabJobsTest {

    private static final String LIST = "http://news.example:81/video/index.json";

    @BeforeClass
    public static void startStub() {
        StubServer.start();
    }

    @Test
    public void videoTabPlaysInlineAndReleases() throws Exception {
        SpUtil.putBoolean(RuntimeEnvironment.getApplication(), "key_agree_user_protocol", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
                .create().start().postCreate(null).resume().visible();
        MainActivity main = controller.get();
        settle(800);
        ViewGroup tabs = main.findViewById(R.id.bottomId);
        tabs.getChildAt(3).performClick();
        // the list loads by its auto refresh, a second after it shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Fragment videoTab = main.getSupportFragmentManager().findFragmentByTag("3");
        RecyclerView list = videoTab.getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 0; i++) {
            settle(100);
        }
        assertEquals(3, list.getAdapter().getItemCount());

        // a tap on the cover plays the row's video, tagged with the list
        StandardGSYVideoPlayer player = play(list);
        assertEquals(LIST, GSYVideoManager.instance().getPlayTag());
        assertEquals(0, GSYVideoManager.instance().getPlayPosition());

        // scrolled out of view: released, and the row shows its cover again
        list.scrollBy(0, list.getHeight() + 600);
        settle(300);
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, player.getCurrentState());
        list.scrollToPosition(0);
        settle(300);
        assertEquals(View.VISIBLE, row(list).findViewById(R.id.img_news_image_1).getVisibility());

        // the tab hidden: released
        player = play(list);
        tabs.getChildAt(0).performClick();
        settle(300);
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, player.getCurrentState());
        tabs.getChildAt(3).performClick();
        settle(300);

        // the app paused: the video pauses, and goes on when the app comes back
        player = play(list);
        controller.pause();
        assertEquals(5, player.getCurrentState());
        controller.resume();
        assertEquals(2, player.getCurrentState());

        // full screen (landscape): back leaves full screen and stays on the playing list
        player.startWindowFullscreen(main, true, true);
        Configuration land = new Configuration(main.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        main.onBackPressed();
        assertFalse(player.isIfCurrentIsFullscreen());
        assertFalse(main.isFinishing());
        assertTrue(videoTab.isVisible());
        assertEquals(2, player.getCurrentState());
    }

    /** Taps the cover of the first row; returns its player, then playing */
    private static StandardGSYVideoPlayer play(RecyclerView list) throws InterruptedException {
        View row = row(list);
        row.findViewById(R.id.img_news_image_1).performClick();
        settle(200);
        StandardGSYVideoPlayer player = row.findViewById(R.id.video_player);
        assertEquals(View.GONE, row.findViewById(R.id.img_news_image_1).getVisibility());
        assertEquals(2, player.getCurrentState());
        return player;
    }

    private static View row(RecyclerView list) {
        return list.findViewHolderForAdapterPosition(0).itemView;
    }
}
