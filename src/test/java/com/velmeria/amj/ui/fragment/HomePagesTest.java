/*
 * Tests the launcher's home pages by waiting on the RecyclerView that holds the banner, the
 * navigation row and a grid of media items. setUp starts the server and builds a fresh
 * MainActivity_. page() takes the current pager item and waits until the list has the banner, the
 * navigation row and 18 grid items, with the recommendation shown. holder() scrolls to a position
 * so it gets laid out, and banner() and navi() read the first two positions. Tests check the
 * banner background colour against the colour computed for each poster, which detail page each
 * click opens, the grid layout, paging and refresh.
 */
package com.velmeria.amj.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.velmeria.amj.TestSupport;
import com.velmeria.amj.adapter.VlayoutBanner5PagerAdapter;
import com.velmeria.amj.adapter.VlayoutComicNaviAdapter2;
import com.velmeria.amj.adapter.VlayoutContentBlackAdapter;
import com.velmeria.amj.bean.MediaPlayParamBean;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.ui.activity.MainActivity_;
import com.velmeria.amj.ui.activity.mj.AmjDetailActivity_;
import com.velmeria.amj.ui.activity.mj.ComicDetailBlackActivity_;
import com.youth.banner.Banner;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The three home pages, from the launcher, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomePagesTest {

    private MainActivity_ main;

    @Before
    public void setUp() {
        TestSupport.startServer();
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
    }

    private MediaHomePagerBlackFragment page() {
        // Reads the fragment for the pager's current item, which is the black home page right
        // after launch.
        MediaHomePagerBlackFragment page = (MediaHomePagerBlackFragment) ((FragmentPagerAdapter) main.vp_main.getAdapter())
                .getItem(main.vp_main.getCurrentItem());
        // Counts two header rows, the banner at position 0 and the navigation row at position 1,
        // plus 18 grid items.
        TestSupport.idleUntil(() -> count(page) == 2 + 18 && navi(page).ll_navi_recommend.getVisibility() == View.VISIBLE);
        return page;
    }

    private static int count(MediaHomePagerBlackFragment page) {
        return page.rv_home_list.getAdapter().getItemCount();
    }

    private static RecyclerView.ViewHolder holder(MediaHomePagerBlackFragment page, int position) {
        // findViewHolderForAdapterPosition only returns holders that are laid out, so the list
        // scrolls to the position first and then waits.
        page.rv_home_list.scrollToPosition(position);
        TestSupport.idleUntil(() -> page.rv_home_list.findViewHolderForAdapterPosition(position) != null);
        return page.rv_home_list.findViewHolderForAdapterPosition(position);
    }

    private static Banner<?, ?> banner(MediaHomePagerBlackFragment page) {
        return ((VlayoutBanner5PagerAdapter.BannerHolder) holder(page, 0)).banner;
    }

    private static VlayoutComicNaviAdapter2.NaviHolder navi(MediaHomePagerBlackFragment page) {
        // This does not scroll or wait, so it relies on page() having waited until position 1 was
        // laid out.
        return (VlayoutComicNaviAdapter2.NaviHolder) page.rv_home_list.findViewHolderForAdapterPosition(1);
    }

    private static int realPosition(Banner<?, ?> banner) {
        // Steps back one place and wraps. With 6 real pages, item 1 maps to 0, item 7 to 0, and
        // item 0 to floorMod(-1, 6) = 5.
        return Math.floorMod(banner.getCurrentItem() - 1, banner.getRealCount());
    }

    /** The stand-in server's solid colour for this poster. */
    private static int posterColour(AmjDetailBean bean) {
        // Computes the colour the server gives this poster from the hash of "poster-<id>".
        String name = "poster-" + bean.getId();
        // The top 16 bits of the scrambled hash, divided by 65536, give a hue in [0, 1).
        // Saturation and brightness are fixed, and the alpha byte is forced to 0xFF.
        return java.awt.Color.HSBtoRGB(((name.hashCode() * 0x9E3779B1) >>> 16) / 65536f, 0.55f, 0.85f) | 0xFF000000;
    }

    private static int shownColour(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            // Returns 0 while no bitmap is shown. 0 never equals an expected colour because
            // expected colours always have full alpha, so the caller keeps waiting.
            return 0;
        }
        // Reads pixel (1, 1), which falls inside the solid fill of the image.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
    }

    private void assertOpens(int id, boolean comic) {
        Intent next = shadowOf(main).getNextStartedActivity();
        // Items with mediaType 2 open the comic detail page, and all others open the media detail
        // page.
        Class<?> detail = comic ? ComicDetailBlackActivity_.class : AmjDetailActivity_.class;
        assertEquals(detail.getName(), next.getComponent().getClassName());
        assertEquals(id, ((MediaPlayParamBean) next.getSerializableExtra(AmjDetailActivity_.M_MEDIA_PLAY_PARAM_BEAN_EXTRA)).getMediaId());
    }

    @Test
    public void startsOnBlackHomeWhoseBackgroundFollowsTheBanner() {
        MediaHomePagerBlackFragment page = page();
        assertTrue(page instanceof MediaHomePagerBlackFragment_);
        // The app fills this shared singleton list from the server. The banner shows it in the
        // same order, so banner index n is top.get(n).
        List<AmjDetailBean> top = UserModel.getInstance().mTopAmjList;
        Banner<?, ?> banner = banner(page);
        assertEquals(6, banner.getRealCount());
        assertEquals(top.get(0).getPosterImageUrlOpt(), ((AmjDetailBean) banner.getAdapter().getData(0)).getPosterImageUrlOpt());

        // Stops autoplay, so the banner moves only through setCurrentItem.
        banner.stop();
        // Targets the page two ahead, wrapping at 6. For example, real page 5 gives target 1,
        // which is banner item 2.
        int target = (realPosition(banner) + 2) % 6;
        banner.setCurrentItem(target + 1, true);
        // The background of the black page must change to the solid colour of the target poster.
        TestSupport.idleUntil(() -> shownColour(page.iv_banner_bg) == posterColour(top.get(target)));
        assertEquals(target, realPosition(banner));
    }

    @Test
    public void bannerRecommendationAndGridItemsOpenTheirDetailPages() {
        MediaHomePagerBlackFragment page = page();
        List<AmjDetailBean> top = UserModel.getInstance().mTopAmjList;
        Banner<?, ?> banner = banner(page);
        banner.stop();
        // The ViewPager2's first child is its internal RecyclerView, which holds the page views.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // Clicks the page at the current item, which is the one on screen.
        pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView.performClick();
        AmjDetailBean shownBanner = top.get(realPosition(banner));
        assertOpens(shownBanner.getId(), shownBanner.getMediaType() == 2);

        VlayoutComicNaviAdapter2.NaviHolder navi = navi(page);
        String shown = navi.tv_navi_recommend.getText().toString();
        // Finds the banner entry whose name follows the "为你推荐：" prefix in the shown text. get()
        // throws if none matches.
        AmjDetailBean recommended = top.stream().filter(b -> shown.equals("为你推荐：" + b.getName())).findFirst().get();
        navi.ll_navi_recommend.performClick();
        assertOpens(recommended.getId(), recommended.getMediaType() == 2);

        // Position 2 + 16 is the 17th grid item, which opens the comic detail page for id 17.
        holder(page, 2 + 16).itemView.performClick();
        assertOpens(17, true);
    }

    @Test
    public void gridShowsThreeColumnsPagesOnAndRefreshesFromPageOne() {
        MediaHomePagerBlackFragment page = page();
        View first = holder(page, 2).itemView;
        View second = holder(page, 3).itemView;
        View third = holder(page, 4).itemView;
        View nextRow = holder(page, 5).itemView;
        // The first three grid items share a top edge and run left to right, each about a third of
        // the list's width, within 2 pixels.
        assertEquals(first.getTop(), third.getTop());
        assertTrue(first.getLeft() < second.getLeft() && second.getLeft() < third.getLeft());
        assertEquals(page.rv_home_list.getWidth() / 3, first.getWidth(), 2);
        assertTrue(nextRow.getTop() > first.getTop());

        // Routes the io scheduler to a TestScheduler, so the page-2 request stays parked until
        // triggerActions. This lets a second pull happen while the first one is still pending.
        TestScheduler held = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(io -> held);
        assertTrue(page.rl_refresh_root.autoLoadMore());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        page.rl_refresh_root.autoLoadMore(); // a second pull before page 2 has come back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Releases the parked request, then restores the default schedulers so later loads run
        // normally.
        held.triggerActions();
        RxJavaPlugins.reset();
        TestSupport.idleUntil(() -> count(page) >= 2 + 30);
        // Exactly 30 grid items means page 2 was appended only once despite two pulls. Item 31 is
        // its last row.
        assertEquals(2 + 30, count(page));
        assertEquals("侦探社的猫", ((VlayoutContentBlackAdapter.VideoContentHolder) holder(page, 31)).tv_name.getText().toString());
        TestSupport.idleUntil(() -> page.rl_refresh_root.getState() == RefreshState.None);
        // Once idle after page 2, autoLoadMore returns false, so no further load starts.
        assertFalse(page.rl_refresh_root.autoLoadMore());

        // Refresh reloads from page one, back to 18 items starting with "星海旅人".
        assertTrue(page.rl_refresh_root.autoRefresh());
        TestSupport.idleUntil(() -> count(page) == 2 + 18);
        assertEquals("星海旅人", ((VlayoutContentBlackAdapter.VideoContentHolder) holder(page, 2)).tv_name.getText().toString());
    }

    @Test
    public void theOtherHomeTabsShowTheSamePageWithoutBackground() {
        // Each of the other two home tabs must reuse the black page's class but have no background
        // view.
        for (Class<?> pageClass : new Class<?>[]{MediaHomePagerFragment.class, MediaHomePagerFragment2.class}) {
            main.showPage(pageClass);
            MediaHomePagerBlackFragment page = page();
            assertTrue(pageClass.isInstance(page));
            assertNull(page.iv_banner_bg);
            Banner<?, ?> banner = banner(page);
            banner.setCurrentItem(banner.getCurrentItem() + 1, true);
            // Scroll state 0 is idle, so each banner has finished its move before the next tab is
            // shown.
            TestSupport.idleUntil(() -> banner.getViewPager2().getScrollState() == 0);
        }
    }
}
