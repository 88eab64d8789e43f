/*
 * Robolectric tests of the media and comic detail pages. Each page opens from an intent whose
 * MediaPlayParamBean extra carries an id and loads that item from the local API server. The tests
 * then check the shown fields, the player, collecting, sharing, downloading, the notice, copying
 * the name, the VIP offer and recharge, and recovery from an unknown id. For comics they check
 * chapter navigation into the web view. Expected texts and counts are the server's data for each
 * id, and asynchronous results are awaited with TestSupport.idleUntil.
 */
package com.velmeria.amj.ui.activity.mj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.velmeria.amj.TestSupport;
import com.velmeria.amj.bean.MediaPlayParamBean;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.ui.activity.NormalWebViewActivity_;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import xyz.doikki.videoplayer.player.BaseVideoView;

/** The media and comic detail pages against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {

    /**
     * The server's base URL; expected media URLs are built as base + "files/episode/<id>/<n>.mp4".
     */
    private String base;

    @Before
    public void setUp() {
        base = TestSupport.startServer().baseUrl();
        // Every media source reports a 60,000 ms duration with no preparation delay, so the shadow
        // player can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    private static MediaPlayParamBean param(int id) {
        MediaPlayParamBean param = new MediaPlayParamBean();
        param.setMediaId(id);
        return param;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private AmjDetailActivity_ openMedia(int id) {
        Intent intent = AmjDetailActivity_.intent(app()).extra(AmjDetailActivity_.M_MEDIA_PLAY_PARAM_BEAN_EXTRA, param(id)).get();
        AmjDetailActivity_ page = Robolectric.buildActivity(AmjDetailActivity_.class, intent).setup().get();
        // Waits for both the detail and the recommendation list, which load separately; tests read
        // both.
        TestSupport.idleUntil(() -> page.mDetailBean != null && page.rv_recommend_list.getAdapter().getItemCount() > 0);
        return page;
    }

    private static String playerUrl(AmjDetailActivity page) throws Exception {
        // mUrl is private to BaseVideoView, so it is read by reflection to see the URL the player
        // was last given.
        Field url = BaseVideoView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        return (String) url.get(page.vv_movie_player);
    }

    private static Intent nextStarted(AmjDetailActivity page) {
        // getNextStartedActivity consumes the intent it returns, so each call yields the next
        // start; with none pending it returns null.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void mediaPageShowsTheItem() {
        AmjDetailActivity_ page = openMedia(1);
        assertEquals("星海旅人", page.tv_movie_name.getText().toString());
        assertEquals("导演：林川", page.tv_movie_director.getText().toString());
        assertEquals("少年驾驶旧飞船穿越星海寻找故乡。", page.tv_movie_desc.getText().toString());
        // Item 1 has 12 episodes, giving one button each, labelled from 1.
        assertEquals(12, page.ll_movie_episodes.getChildCount());
        assertEquals("第1集", ((android.widget.Button) page.ll_movie_episodes.getChildAt(0)).getText().toString());
        TestSupport.idleUntil(() -> page.iv_media_poster.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void posterEpisodesAndPlayPauseDriveThePlayer() throws Exception {
        AmjDetailActivity_ page = openMedia(1);
        page.iv_media_poster.performClick();
        TestSupport.idleUntil(() -> page.vv_movie_player.isPlaying());
        // The poster plays episode 1. The child at index 2 plays episode 3, because file names are
        // 1-based.
        assertEquals(base + "files/episode/1/1.mp4", playerUrl(page));

        page.ll_movie_episodes.getChildAt(2).performClick();
        TestSupport.idleUntil(() -> page.vv_movie_player.isPlaying());
        assertEquals(base + "files/episode/1/3.mp4", playerUrl(page));
        // The played list's newest entry is item 1 after it has played.
        assertEquals(1, UserModel.getInstance().getPlayList().get(0).getId());

        page.iv_play_pause.performClick();
        // Pausing takes effect without idling; resuming below keeps the episode 3 URL.
        assertEquals(BaseVideoView.STATE_PAUSED, page.vv_movie_player.getCurrentPlayState());
        page.iv_play_pause.performClick();
        TestSupport.idleUntil(() -> page.vv_movie_player.isPlaying());
        assertEquals(base + "files/episode/1/3.mp4", playerUrl(page));
    }

    @Test
    public void collectShareAndDownload() throws Exception {
        AmjDetailActivity_ page = openMedia(2);
        // Each tap toggles the collection; while collected the label reads "已收藏".
        page.tv_user_collect.performClick();
        assertTrue(UserModel.getInstance().isCollected(2));
        assertEquals("已收藏", page.tv_user_collect.getText().toString());
        page.tv_user_collect.performClick();
        assertFalse(UserModel.getInstance().isCollected(2));

        page.tv_app_share.performClick();
        // Sharing starts a chooser; its EXTRA_INTENT holds the SEND intent, whose text carries
        // item 2's name.
        Intent send = nextStarted(page).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("烈焰拳心"));

        page.tv_app_download.performClick();
        // The progress panel shows at once, before any bytes arrive.
        assertEquals(View.VISIBLE, page.ll_download_progress.getVisibility());
        TestSupport.idleUntil(() -> page.mDownloadFile != null);
        // The finished file is expected to hold 2048 bytes, with the bar at 100 and the label
        // "100%".
        assertEquals(2048, page.mDownloadFile.length());
        assertEquals(100, page.pb_download_progress.getProgress());
        assertEquals("100%", page.tv_download_progress.getText().toString());
    }

    @Test
    public void noticeDescriptionAndNameCopy() {
        AmjDetailActivity_ page = openMedia(1);
        page.tv_notify_msg.performClick();
        // The notice arrives asynchronously; confirming hides it with GONE.
        TestSupport.idleUntil(() -> page.ll_app_notify.getVisibility() == View.VISIBLE);
        assertEquals("欢迎使用，祝你追番愉快！", page.tv_notify_content.getText().toString());
        page.tv_notify_confirm.performClick();
        assertEquals(View.GONE, page.ll_app_notify.getVisibility());

        page.findViewById(com.master.caricature.R.id.tv_desc_hint).performClick();
        // The hint toggles the description between unlimited lines and 3.
        assertEquals(Integer.MAX_VALUE, page.tv_movie_desc.getMaxLines());
        page.findViewById(com.master.caricature.R.id.tv_desc_hint).performClick();
        assertEquals(3, page.tv_movie_desc.getMaxLines());

        // A long press on the name copies it to the clipboard.
        page.tv_movie_name.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("星海旅人", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void vipEntryOpensRechargeWhosePayIsUnpaidAndNonVipIsOfferedVip() {
        AmjDetailActivity_ page = openMedia(1);
        page.tv_user_vip.performClick();
        Intent vip = nextStarted(page);
        assertEquals(VipRechargeActivity_.class.getName(), vip.getComponent().getClassName());
        VipRechargeActivity_ recharge = Robolectric.buildActivity(VipRechargeActivity_.class, vip).setup().get();
        recharge.findViewById(com.master.caricature.R.id.tv_vip_pay).performClick();
        ShadowLooper.idleMainLooper();
        // Paying is expected to toast a text containing "未支付".
        assertTrue(ShadowToast.getTextOfLatestToast().contains("未支付"));

        // Cleared so the null check below is not affected by dialogs from earlier in this test.
        ShadowAlertDialog.reset();
        AmjDetailActivity_ fresh = openMedia(3);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // For item 3 the VIP offer is not shown at once but within 5 s of looper time; its
        // positive button opens the recharge page.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(offer);
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(VipRechargeActivity_.class.getName(), nextStarted(fresh).getComponent().getClassName());
    }

    @Test
    public void unknownIdShowsErrorAndRefreshReloads() {
        // Id 9999 is unknown to the server: the retry text shows an error containing "内容不存在", and
        // no detail is set.
        Intent intent = AmjDetailActivity_.intent(app()).extra(AmjDetailActivity_.M_MEDIA_PLAY_PARAM_BEAN_EXTRA, param(9999)).get();
        AmjDetailActivity_ page = Robolectric.buildActivity(AmjDetailActivity_.class, intent).setup().get();
        TestSupport.idleUntil(() -> page.tv_refresh_load.getVisibility() == View.VISIBLE);
        assertTrue(page.tv_refresh_load.getText().toString().contains("内容不存在"));
        assertNull(page.mDetailBean);

        // Replacing the param before tapping retry loads id 6, so the retry reads
        // mMediaPlayParamBean when it runs.
        page.mMediaPlayParamBean = param(6);
        page.tv_refresh_load.performClick();
        TestSupport.idleUntil(() -> page.mDetailBean != null);
        assertEquals("午后咖啡馆", page.tv_movie_name.getText().toString());
        assertEquals(View.GONE, page.tv_refresh_load.getVisibility());
    }

    @Test
    public void comicShowsTagsAndChaptersOpenInTheWebView() {
        Intent intent = ComicDetailBlackActivity_.intent(app()).extra(ComicDetailBlackActivity_.M_MEDIA_PLAY_PARAM_BEAN_EXTRA, param(16)).get();
        ComicDetailBlackActivity_ page = Robolectric.buildActivity(ComicDetailBlackActivity_.class, intent).setup().get();
        TestSupport.idleUntil(() -> page.mDetailBean != null && page.rv_recommend_list.getAdapter().getItemCount() > 0);
        assertEquals("少年棋士", page.tv_movie_name.getText().toString());
        // Comic 16 has one tag and 40 chapters.
        assertEquals(1, page.rv_media_tag.getAdapter().getItemCount());
        assertEquals(40, page.ll_movie_episodes.getChildCount());

        page.findViewById(com.master.caricature.R.id.cl_comic_start).performClick();
        // Before any chapter is opened, the start button opens chapter 1.
        assertEquals(base + "files/episode/16/1.mp4", nextStarted(page).getStringExtra("url"));
        page.ll_movie_episodes.getChildAt(2).performClick();
        Intent chapter = nextStarted(page);
        assertEquals(NormalWebViewActivity_.class.getName(), chapter.getComponent().getClassName());
        // Opening chapter 3 (index 2) starts the web view with the title "<name> 第3话". The start
        // button then opens chapter 3, so the page remembers the chapter last opened.
        assertEquals("少年棋士 第3话", chapter.getStringExtra("title"));
        page.findViewById(com.master.caricature.R.id.cl_comic_start).performClick();
        assertEquals(base + "files/episode/16/3.mp4", nextStarted(page).getStringExtra("url"));

        NormalWebViewActivity_ web = Robolectric.buildActivity(NormalWebViewActivity_.class, chapter).setup().get();
        // The web view loads the URL passed in the chapter intent.
        assertEquals(base + "files/episode/16/3.mp4", shadowOf(web.wv_normal_web).getLastLoadedUrl());

        page.iv_user_collect.performClick();
        // Collecting on the comic page is recorded in UserModel under the comic's id.
        assertTrue(UserModel.getInstance().isCollected(16));
    }
}
