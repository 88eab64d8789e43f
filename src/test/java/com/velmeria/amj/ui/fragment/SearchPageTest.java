/*
 * Robolectric tests that drive the search fragment inside a launched MainActivity_. setUp starts
 * the test server through TestSupport, builds the activity, switches it to the search page and
 * keeps the resumed fragment. Helpers read list rows as their text, type a word and click the
 * enter view, or click a view by id and drain the main looper. Each test then checks visible
 * views, started intents, toasts and dialogs. History must carry over into a second MainActivity_
 * built in the same test, so it outlives one activity instance.
 */
package com.velmeria.amj.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.master.caricature.R;
import com.velmeria.amj.TestSupport;
import com.velmeria.amj.bean.MediaPlayParamBean;
import com.velmeria.amj.ui.activity.MainActivity_;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The search page, from the launcher, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {

    private MainActivity_ main;
    private MediaSearchPagerBlackFragment page;
    private long built;

    @Before
    public void setUp() {
        TestSupport.startServer();
        // Taken before the activity is built, so the banner test can require its content to arrive
        // at least 2000 ms later.
        built = SystemClock.uptimeMillis();
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.showPage(MediaSearchPagerBlackFragment.class);
        page = shown(main);
    }

    /**
     * Only a resumed instance counts, so a search fragment that is attached but not resumed is
     * skipped. If there is none, get() throws NoSuchElementException and the test fails at once.
     */
    private static MediaSearchPagerBlackFragment shown(MainActivity_ main) {
        return (MediaSearchPagerBlackFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MediaSearchPagerBlackFragment && f.isResumed()).findFirst().get();
    }

    private static List<String> names(ViewGroup list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // A row is read either as a TextView itself or through its tv_recommend_name child.
            // String.valueOf turns a null text into the word null instead of throwing.
            out.add(String.valueOf(((TextView) (child instanceof TextView ? child : child.findViewById(R.id.tv_recommend_name))).getText()));
        }
        return out;
    }

    private void listShows(String... expected) {
        // Compares the whole list in order, so an extra, missing or reordered row keeps the
        // condition false.
        TestSupport.idleUntil(() -> names(page.rv_handpick_list).equals(List.of(expected)));
    }

    private void search(String word) {
        page.tv_search_media.setText(word);
        // Nothing is idled here, so callers follow with listShows or idleUntil to see the outcome.
        page.tv_enter_result.performClick();
    }

    private void click(int id) {
        page.getView().findViewById(id).performClick();
        // Drains the main looper so posted work, such as a shown dialog or a started activity, is
        // in place before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typingShowsHintsAndClearOrExitEmptiesTheBox() {
        // Runs the same steps once for the clear icon and once for the exit view. The box is
        // refilled each round because the previous button emptied it.
        for (View button : new View[]{page.iv_clear_text, page.tv_exit_edit}) {
            page.tv_search_media.setText("星");
            // The clear icon must show right after setText, with no looper drain, while the hint
            // list is only expected after idleUntil.
            assertEquals(View.VISIBLE, page.iv_clear_text.getVisibility());
            TestSupport.idleUntil(() -> names(page.rv_search_hint).contains("星海旅人") && page.ll_search_hint.isShown());
            button.performClick();
            assertEquals("", page.tv_search_media.getText().toString());
            assertEquals(View.GONE, page.ll_search_hint.getVisibility());
        }
    }

    @Test
    public void searchShowsResultsKeepsHistoryAndTagsSearchAgain() {
        page.tv_search_media.setText("猫");
        // The first search goes through the keyboard's search action and the second through the
        // enter view, so both routes are covered.
        page.tv_search_media.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        listShows("猫咪房东", "侦探社的猫");
        search("Max");
        listShows("守护者联盟");
        // The newest word comes first: searching 猫 and then Max gives [Max, 猫].
        assertEquals(List.of("Max", "猫"), names(page.fl_search_history));

        // Index 1 is the older word 猫; clicking it must rerun that search and put the word back in
        // the box.
        page.fl_search_history.getChildAt(1).performClick();
        listShows("猫咪房东", "侦探社的猫");
        assertEquals("猫", page.tv_search_media.getText().toString());
        // A second activity, opened on the search page by intent, must read the stored history;
        // after the re-click, 猫 is newest, giving [猫, Max].
        MainActivity_ again = Robolectric.buildActivity(MainActivity_.class, MainActivity_.intent(main).page("MediaSearchPagerBlackFragment").get()).setup().get();
        assertEquals(List.of("猫", "Max"), names(shown(again).fl_search_history));

        // Tapping the first result must start an activity whose serialized MediaPlayParamBean
        // carries media id 8.
        page.rv_handpick_list.getChildAt(0).performClick();
        MediaPlayParamBean param = (MediaPlayParamBean) shadowOf(main).getNextStartedActivity().getSerializableExtra("mMediaPlayParamBean");
        assertEquals(8, param.getMediaId());
    }

    @Test
    public void emptyWordOnlyWarnsAndDeleteHistoryAsksFirst() {
        // A single space counts as empty: it only shows the toast and leaves the empty-history
        // view visible.
        search(" ");
        TestSupport.idleUntil(() -> "请输入要搜索的内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, page.tv_history_empty.getVisibility());

        search("猫");
        // The negative button goes first. Cancelling must keep the single entry, which is checked
        // again at the top of the second round; only the positive button clears it.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            assertEquals(1, page.fl_search_history.getChildCount());
            click(R.id.iv_delete_history);
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, page.fl_search_history.getChildCount());
        assertEquals(View.VISIBLE, page.tv_history_empty.getVisibility());
    }

    @Test
    public void handpickedListAndBannerLoadAfterTheDelayAndComeBackAfterResults() {
        TestSupport.idleUntil(() -> page.rv_handpick_list.getChildCount() > 0 && page.banner_viewpager_slideshow.getRealCount() > 0);
        // The handpicked list and banner must not appear sooner than 2000 ms after setUp began
        // building the activity.
        assertTrue(SystemClock.uptimeMillis() - built >= 2000);
        List<String> picked = names(page.rv_handpick_list);
        assertEquals("烈焰拳心", picked.get(0));
        search("Max");
        listShows("守护者联盟");
        // Clearing the box must bring back exactly the handpicked list recorded before the search.
        page.tv_search_media.setText("");
        listShows(picked.toArray(new String[0]));
    }

    @Test
    public void entriesOpenTheirPages() {
        // The four entries must send categoryId 1 to 4 in this order. getIntExtra's default of 0
        // would mean no id was sent.
        int[] categories = {R.id.tv_navi_all, R.id.tv_navi_china, R.id.tv_navi_us, R.id.tv_recommend_star};
        for (int i = 0; i < 4; i++) {
            click(categories[i]);
            assertEquals(i + 1, shadowOf(main).getNextStartedActivity().getIntExtra("categoryId", 0));
        }
        click(R.id.tv_six_live);
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").endsWith("/page/live"));
        click(R.id.tv_vip_hint);
        assertEquals(VipRechargeActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(R.id.tv_short_video);
        // The short-video entry must name SixVideoPagerFragment in the started intent's page
        // extra.
        assertEquals("SixVideoPagerFragment", shadowOf(main).getNextStartedActivity().getStringExtra("page"));
    }
}
