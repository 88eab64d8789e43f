/*
 * Tests the launcher's comment pager by reading the rows its lists render and the activities their
 * clicks start. tab() starts the server and builds one MainActivity_ per test, then reuses it on
 * later calls. It selects an indicator tab and waits until that tab's list holds its first 18
 * rows. rows() turns each position into a text line: "# " plus the section title, or rank and name
 * for an item. clickOpens() clicks one bound row and checks which activity the host started, and
 * the tests then assert on those lines and on the intent extras.
 */
package com.velmeria.amj.ui.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.master.caricature.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.velmeria.amj.TestSupport;
import com.velmeria.amj.bean.MediaPlayParamBean;
import com.velmeria.amj.ui.activity.ContentMediaActivity_;
import com.velmeria.amj.ui.activity.MainActivity_;
import com.velmeria.amj.ui.activity.NormalWebViewActivity_;
import com.velmeria.amj.ui.activity.mj.AmjDetailActivity_;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The comment pages from the launcher, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentPagesTest {

    /**
     * Built by the first tab() call and kept, so later calls in the same test reuse this activity
     * and clickOpens can use it as the host.
     */
    private MainActivity_ main;

    /** Tab i, once it shows its first three sections. */
    private MediaCommentFragment tab(int i) {
        TestSupport.startServer();
        main = main != null ? main : Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.showPage(MediaCommentPagerFragment.class);
        MediaCommentPagerFragment pager = (MediaCommentPagerFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MediaCommentPagerFragment).findFirst().get();
        ((ViewGroup) pager.magic_indicator_comment.getChildAt(0)).getChildAt(i).performClick();
        // A one-element array lets the polling lambda store the fragment it finds, because a
        // captured local must be effectively final.
        MediaCommentFragment[] tab = new MediaCommentFragment[1];
        TestSupport.idleUntil(() -> {
            for (Fragment f : pager.getChildFragmentManager().getFragments()) {
                // Fragment types are 1-based, so tab index 0 matches type 1. Every child is cast
                // to MediaCommentFragment, and a later match replaces an earlier one.
                tab[0] = ((MediaCommentFragment) f).type == i + 1 ? (MediaCommentFragment) f : tab[0];
            }
            // 18 rows is three sections of six, a title plus five items each. Titles sit at rows
            // 0, 6 and 12.
            return tab[0] != null && tab[0].rv_media_comment.getAdapter().getItemCount() == 18;
        });
        return tab[0];
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Builds and binds a holder that is never attached to the list, so every position can be
        // read without scrolling, including positions off screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView title = row.findViewById(R.id.tv_title_name);
            // A row with tv_title_name is a section title such as "# 热血动画". Any other row must
            // have the rank views and reads as "1 烈焰拳心".
            rows.add(title != null ? "# " + title.getText() : ((TextView) row.findViewById(R.id.tv_rank_number)).getText()
                    + " " + ((TextView) row.findViewById(R.id.tv_rank_name)).getText());
        }
        return rows;
    }

    private static Intent clickOpens(RecyclerView list, int position, Activity host, Class<?> page) {
        row(list, position).performClick();
        // Robolectric returns and removes the oldest started intent not yet read, so each click is
        // checked against its own intent.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static int mediaId(Intent detail) {
        // The detail page receives its media id inside a serialized MediaPlayParamBean extra.
        return ((MediaPlayParamBean) detail.getSerializableExtra(AmjDetailActivity_.M_MEDIA_PLAY_PARAM_BEAN_EXTRA)).getMediaId();
    }

    @Test
    public void eachTabShowsItsCategoriesAsTitlesOverTheirItems() {
        String[] firstItems = {"烈焰拳心", "剑影长歌", "极速车魂"};
        // Runs tab 2, then 1, then 0 on the same activity. All tabs share the section titles and
        // differ only in their first item, firstItems[i].
        for (int i = 2; i >= 0; i--) {
            List<String> rows = rows(tab(i).rv_media_comment);
            // Rows 0, 6 and 12 are the three section titles, and row 1 is the first item of the
            // first section.
            assertEquals(asList("# 热血动画", "1 " + firstItems[i], "# 日常番剧", "# 科幻剧场"),
                    asList(rows.get(0), rows.get(1), rows.get(6), rows.get(12)));
        }
    }

    @Test
    public void titleOpensItsCategoryPageWhoseItemsOpenTheirDetailPage() {
        // Row 6 is the title of the second section, so clicking it opens that category's page.
        Intent intent = clickOpens(tab(0).rv_media_comment, 6, main, ContentMediaActivity_.class);
        ContentMediaActivity_ page = Robolectric.buildActivity(ContentMediaActivity_.class, intent).setup().get();
        // The category page loads its list asynchronously, so the test waits for all five items.
        TestSupport.idleUntil(() -> page.rv_media_comment.getAdapter().getItemCount() == 5);
        assertEquals("日常番剧", page.tv_pager_title.getText().toString());
        assertEquals(asList("1 午后咖啡馆", "2 放学后的天台", "3 猫咪房东", "4 山间小食堂", "5 我的书店日记"), rows(page.rv_media_comment));
        // Position 2 is the third item, "3 猫咪房东", whose detail page carries media id 8.
        assertEquals(8, mediaId(clickOpens(page.rv_media_comment, 2, page, AmjDetailActivity_.class)));
    }

    @Test
    public void itemOfOriginal2OpensItsDetailPageAnd4ItsWebPage() {
        RecyclerView list = tab(0).rv_media_comment;
        // Row 1 is the first item of the first section and opens the detail page for media id 2.
        assertEquals(2, mediaId(clickOpens(list, 1, main, AmjDetailActivity_.class)));
        // startServer() is called here to read the server's base URL. Row 4 opens the web page at
        // that URL plus "news/5".
        assertEquals(TestSupport.startServer().baseUrl() + "news/5",
                clickOpens(list, 4, main, NormalWebViewActivity_.class).getStringExtra(NormalWebViewActivity_.URL_EXTRA));
    }

    @Test
    public void loadMoreAppendsTheNextCategoriesAndRefreshReplacesTheSections() {
        MediaCommentFragment tab = tab(1);
        // Loading more appends three more sections, taking the list from 18 to 36 rows.
        tab.rl_refresh_root.autoLoadMore();
        TestSupport.idleUntil(() -> tab.rv_media_comment.getAdapter().getItemCount() == 36);
        List<String> rows = rows(tab.rv_media_comment);
        // Row 12 is still the third section's title, and the appended sections start at row 18.
        assertEquals(asList("# 科幻剧场", "# 少年漫画", "# 悬疑漫画"), asList(rows.get(12), rows.get(18), rows.get(30)));

        // Waits until load-more has fully settled before asking for a refresh.
        TestSupport.idleUntil(() -> tab.rl_refresh_root.getState() == RefreshState.None);
        tab.rl_refresh_root.autoRefresh();
        // After the refresh the list goes back to 18 rows, starting again with the first section.
        TestSupport.idleUntil(() -> tab.rv_media_comment.getAdapter().getItemCount() == 18);
        assertEquals("# 热血动画", rows(tab.rv_media_comment).get(0));
    }
}
