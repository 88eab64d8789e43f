/*
 * Robolectric tests for the short-video pager fragment inside MainActivity_. setUp starts the test
 * server, gives every ShadowMediaPlayer source a 60-second duration, resets UserModel and waits
 * for its config. It then shows the neighbouring tab so the video fragment is created but not on
 * screen, and waits for the first four entries. Helpers find the VideoView at a list position,
 * read its private URL by reflection, and build the expected episode URL from the server base and
 * a video id. Tests cover playback, paging, refresh, scrolling during a refresh, and pause and
 * resume on tab changes.
 */
package com.velmeria.amj.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velmeria.amj.TestSupport;
import com.velmeria.amj.bean.ShortVideoBean.ShortVideoContentBean;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.ui.activity.MainActivity_;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

/** The short-video page from the launcher, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoPageTest {

    private String base;
    private MainActivity_ main;
    private SixVideoPagerFragment page;
    private List<ShortVideoContentBean> list;

    @Before
    public void setUp() {
        // episodeUrl appends files/... directly to this base, so the expected URLs match only if
        // it ends with a slash.
        base = TestSupport.startServer().baseUrl();
        // Every media source reports 60000 ms of duration and no preparation delay, so the shadow
        // player can prepare and play any episode URL.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        UserModel.getInstance().reset();
        // A one-element array lets the lambda set a flag, because a captured local boolean would
        // have to be effectively final.
        boolean[] configured = {false};
        UserModel.getInstance().reRequestConfig(() -> configured[0] = true, null);
        TestSupport.idleUntil(() -> configured[0]);
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.showPage(MediaCommentPagerFragment.class); // the tab beside it: the page is made, not shown
        // The last SixVideoPagerFragment found wins. If there is none, page stays null and reading
        // its list throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SixVideoPagerFragment) {
                page = (SixVideoPagerFragment) f;
            }
        }
        // Held by reference: the tests rely on the fragment filling, clearing and refilling this
        // same list rather than replacing it.
        list = page.mShortVideoContentBeanList;
        TestSupport.idleUntil(() -> list.size() == 4);
    }

    private VideoView video(int position) {
        RecyclerView.ViewHolder holder = page.rv_short_video.findViewHolderForLayoutPosition(position);
        // Null when the position has no laid-out holder. Otherwise the VideoView is taken to be
        // the first child of the item root.
        return holder == null ? null : (VideoView) ((ViewGroup) holder.itemView).getChildAt(0);
    }

    private boolean playing(int position) {
        return video(position) != null && video(position).isPlaying();
    }

    private String url(int position) throws Exception {
        // BaseVideoView keeps mUrl private, so reflection reads the URL each holder was given.
        Field url = BaseVideoView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        return (String) url.get(video(position));
    }

    private String episodeUrl(int index) {
        return base + "files/episode/" + list.get(index).video.getId() + "/1.mp4";
    }

    @Test
    public void firstPageShowsOneVideoAScreenAndNoFillLeavesItAsItCame() throws Exception {
        // Ads are on, yet no entry carries an ad and the ids run 1001 to 1004, so a load that gets
        // no ad fill must keep the page as served.
        assertTrue(UserModel.getInstance().isShowAd());
        for (int i = 0; i < 4; i++) {
            assertEquals(1001 + i, list.get(i).video.getId());
            assertNull(list.get(i).ad);
        }
        assertEquals(BaseVideoView.STATE_IDLE, video(0).getCurrentPlayState());

        main.showPage(SixVideoPagerFragment.class);
        TestSupport.idleUntil(() -> playing(0));
        assertEquals(episodeUrl(0), url(0));
        // Each item must fill the list's full height, so only one child is laid out at a time.
        assertEquals(page.rv_short_video.getHeight(), page.rv_short_video.getChildAt(0).getHeight());
        assertEquals(1, page.rv_short_video.getChildCount());
    }

    @Test
    public void lastPageLoadsTheNextAndRefreshReplacesWithARandomPage() throws Exception {
        main.showPage(SixVideoPagerFragment.class);
        page.rv_short_video.smoothScrollToPosition(3);
        // Reaching the last of four items must load the next page, appended as ids 1005 to 1008,
        // while item 3 plays.
        TestSupport.idleUntil(() -> list.size() == 8 && playing(3));
        assertEquals(1005, list.get(4).video.getId());
        assertEquals(1008, list.get(7).video.getId());
        assertEquals(episodeUrl(3), url(3));

        page.rv_short_video.smoothScrollToPosition(0); // a pull-down starts at the top
        TestSupport.idleUntil(() -> playing(0));
        page.rl_refresh_root.autoRefresh();
        // Refresh must replace the list with four consecutive ids starting at 1001, 1005 or 1009,
        // and start the first item.
        TestSupport.idleUntil(() -> list.size() == 4 && playing(0));
        int first = list.get(0).video.getId();
        assertTrue(first == 1001 || first == 1005 || first == 1009);
        for (int i = 1; i < 4; i++) {
            assertEquals(first + i, list.get(i).video.getId());
        }
        assertEquals(episodeUrl(0), url(0));
    }

    @Test
    public void theListCanBeScrolledWhileARefreshWaitsForItsAds() throws Exception {
        main.showPage(SixVideoPagerFragment.class);
        TestSupport.idleUntil(() -> playing(0));
        page.rl_refresh_root.autoRefresh();
        long end = System.currentTimeMillis() + 10_000;
        // Steps one main-looper task at a time, for at most 10 s of wall time, so the loop stops
        // as soon as the list empties instead of draining past that moment.
        while (!list.isEmpty() && System.currentTimeMillis() < end) { // the page came; its ads have not
            shadowOf(Looper.getMainLooper()).runOneTask();
            // The short sleep gives other threads time to progress between tasks.
            Thread.sleep(1);
        }
        assertTrue(list.isEmpty());
        // Scrolling half a screen while the list is empty must not break the refresh, which must
        // still end with four entries and the first one playing.
        page.rv_short_video.scrollBy(0, page.rv_short_video.getHeight() / 2);
        TestSupport.idleUntil(() -> list.size() == 4 && playing(0));
    }

    @Test
    public void leavingThePagePausesAndComingBackResumes() {
        main.showPage(SixVideoPagerFragment.class);
        TestSupport.idleUntil(() -> playing(0));
        main.showPage(NovelHomePagerFragment.class);
        ShadowLooper.idleMainLooper();
        // Switching to another tab must pause the current video, not release it, so showing the
        // page again resumes playback.
        assertEquals(BaseVideoView.STATE_PAUSED, video(0).getCurrentPlayState());

        main.showPage(SixVideoPagerFragment.class);
        TestSupport.idleUntil(() -> playing(0));
    }
}
