/*
 * Tests the launcher's two news tabs, which both show a NewsListFragment. open() switches the
 * pager and waits until the list has rows and is no longer refreshing. watch() registers an
 * observer that records the list size at each full data change, marking whether the loading dialog
 * is up at that moment. Tests use those records to check that loading more and refreshing update
 * the list while the dialog is shown. They also check which tab shows the menu and that a row
 * opens its article.
 */
package com.velmeria.amj.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.master.caricature.R;
import com.velmeria.amj.TestSupport;
import com.velmeria.amj.ui.activity.MainActivity_;
import com.velmeria.amj.ui.activity.NewsWebViewActivity_;
import com.velmeria.app.ui.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The two news tabs of the launcher against the API stand-in (20 articles, pages of 12). */
@RunWith(RobolectricTestRunner.class)
public class NewsPagesTest {

    /**
     * Server base URL, used to build the expected article address.
     */
    private String base;
    private MainActivity_ main;

    @Before
    public void setUp() {
        base = TestSupport.startServer().baseUrl();
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
    }

    private NewsListFragment open(Class<?> page) {
        main.showPage(page);
        // Reads the fragment for the current pager item, which is the tab just selected.
        NewsListFragment news = (NewsListFragment) ((FragmentPagerAdapter) main.vp_main.getAdapter()).getItem(main.vp_main.getCurrentItem());
        TestSupport.idleUntil(() -> count(news) > 0 && !news.rl_refresh_root.isRefreshing());
        return news;
    }

    private static int count(NewsListFragment news) {
        return news.rv_news_list.getAdapter().getItemCount();
    }

    private static boolean loadingShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Counts as loading only if the latest dialog is a LoadingDialog that is showing with the
        // "加载中.." hint.
        return dialog instanceof LoadingDialog && dialog.isShowing()
                && "加载中..".equals(((TextView) dialog.findViewById(R.id.tv_dialog_hint)).getText().toString());
    }

    /** Records, each time the list changes, its size and whether the loading dialog is up. */
    private static List<String> watch(NewsListFragment news) {
        List<String> seen = new ArrayList<>();
        // Only onChanged is overridden, so range inserts or removals are not recorded, only full
        // data changes.
        news.rv_news_list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                seen.add(count(news) + (loadingShowing() ? " loading" : ""));
            }
        });
        return seen;
    }

    @Test
    public void listLoadsUnderTheLoadingDialogAndTheMenuShowsOnlyOnThePagerTab() {
        NewsListFragment pager = open(NewsPagerFragment.class);
        assertTrue(pager instanceof NewsPagerFragment_);
        assertEquals(View.VISIBLE, pager.iv_mine_menu.getVisibility());
        NewsListFragment hidden = open(NewsListFragment.class);
        assertTrue(hidden instanceof NewsListFragment_);
        assertEquals(View.GONE, hidden.iv_mine_menu.getVisibility());

        // The loading dialog must have appeared at least once, even if it has since closed.
        boolean shown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown |= dialog instanceof LoadingDialog;
        }
        assertTrue(shown);
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        int first = count(pager);
        // The first load is either a full page of 12 or the 8 left over from 20.
        assertTrue(first == 12 || first == 8);
    }

    @Test
    public void loadMoreAppendsAndPullToRefreshClearsAndReloads() {
        NewsListFragment news = open(NewsPagerFragment.class);
        int first = count(news);
        List<String> seen = watch(news);

        news.rl_refresh_root.autoLoadMore();
        TestSupport.idleUntil(() -> count(news) > first && !news.rl_refresh_root.isLoading());
        int more = count(news);
        assertTrue(more == first + 12 || more == first + 8);
        // The last recorded change happened while the loading dialog was still up.
        assertEquals(more + " loading", seen.get(seen.size() - 1));
        TestSupport.idleUntil(() -> !loadingShowing() && !news.rl_refresh_root.getState().isFinishing);

        seen.clear();
        news.rl_refresh_root.autoRefresh();
        TestSupport.idleUntil(() -> seen.size() >= 2 && !news.rl_refresh_root.isRefreshing());
        // A refresh first empties the list and then fills it again under the loading dialog.
        assertEquals("0", seen.get(0));
        assertEquals(count(news) + " loading", seen.get(1));
        assertTrue(count(news) == 12 || count(news) == 8);
    }

    @Test
    public void anItemOpensItsArticleWithItsTitle() {
        NewsListFragment news = open(NewsPagerFragment.class);
        TestSupport.idleUntil(() -> news.rv_news_list.findViewHolderForAdapterPosition(0) != null);
        View row = news.rv_news_list.findViewHolderForAdapterPosition(0).itemView;
        String title = ((TextView) row.findViewById(R.id.tv_news_title)).getText().toString();
        row.performClick();

        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsWebViewActivity_.class.getName(), article.getComponent().getClassName());
        assertEquals(title, article.getStringExtra("title"));
        NewsWebViewActivity_ web = Robolectric.buildActivity(NewsWebViewActivity_.class, article).setup().get();
        assertEquals(title, web.tv_pager_title.getText().toString());
        // The web view loads the base URL plus "news/" and the artId extra, which defaults to 0
        // when absent.
        assertEquals(base + "news/" + article.getIntExtra("artId", 0), shadowOf(web.wv_normal_web).getLastLoadedUrl());
    }
}
