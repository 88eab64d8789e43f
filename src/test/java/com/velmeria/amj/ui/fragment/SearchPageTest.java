package com.velmeria.amj.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velmeria.amj.TestSupport;
import com.velmeria.amj.bean.MediaPlayParamBean;
import com.velmeria.amj.ui.activity.MainActivity_;
import com.velmeria.amj.ui.activity.NormalWebViewActivity_;
import com.velmeria.amj.ui.activity.mj.AmjDetailActivity_;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: the search page, reached from the launcher, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {

    private MainActivity_ main;
    private MediaSearchPagerBlackFragment page;

    @Before
    public void setUp() {
        TestSupport.startServer();
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        page = open(main);
    }

    private static MediaSearchPagerBlackFragment open(MainActivity_ main) {
        main.showPage(MediaSearchPagerBlackFragment.class);
        return shown(main);
    }

    /** The search page, checked to be the tab on screen. */
    private static MediaSearchPagerBlackFragment shown(MainActivity_ main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MediaSearchPagerBlackFragment_) {
                assertTrue(f.isResumed());
                return (MediaSearchPagerBlackFragment) f;
            }
        }
        throw new AssertionError("no search tab");
    }

    private static List<String> texts(View list) {
        List<String> out = new ArrayList<>();
        android.view.ViewGroup group = (android.view.ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            out.add(((TextView) (child instanceof TextView ? child : child.findViewById(com.master.caricature.R.id.tv_recommend_name))).getText().toString());
        }
        return out;
    }

    private List<String> search(String word, boolean withKey) {
        page.tv_search_media.setText(word);
        if (withKey) {
            page.tv_search_media.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else {
            page.tv_enter_result.performClick();
        }
        TestSupport.idleUntil(() -> page.tv_list_title.getText().toString().contains(word) && page.rv_handpick_list.getChildCount() > 0);
        return texts(page.rv_handpick_list);
    }

    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void typingShowsHintsAndClearOrExitEmptiesTheBox() {
        for (View button : new View[]{page.iv_clear_text, page.tv_exit_edit}) {
            page.tv_search_media.setText("星");
            assertEquals(View.VISIBLE, page.iv_clear_text.getVisibility());
            TestSupport.idleUntil(() -> page.ll_search_hint.getVisibility() == View.VISIBLE && page.rv_search_hint.getChildCount() > 0);
            assertTrue(texts(page.rv_search_hint).contains("星海旅人"));
            button.performClick();
            assertEquals("", page.tv_search_media.getText().toString());
            assertEquals(View.GONE, page.ll_search_hint.getVisibility());
            assertEquals(View.GONE, page.iv_clear_text.getVisibility());
        }
    }

    @Test
    public void searchShowsResultsKeepsHistoryAndTagsSearchAgain() {
        assertEquals(View.VISIBLE, page.tv_history_empty.getVisibility());
        assertEquals(List.of("猫咪房东", "侦探社的猫"), search("猫", true));
        assertEquals(List.of("守护者联盟"), search("Max", false));
        assertEquals(List.of("Max", "猫"), texts(page.fl_search_history));
        assertEquals(View.GONE, page.tv_history_empty.getVisibility());

        page.fl_search_history.getChildAt(1).performClick();
        TestSupport.idleUntil(() -> page.tv_list_title.getText().toString().contains("猫"));
        assertEquals("猫", page.tv_search_media.getText().toString());
        assertEquals(List.of("猫", "Max"), texts(open(Robolectric.buildActivity(MainActivity_.class).setup().get()).fl_search_history));

        page.rv_handpick_list.getChildAt(0).performClick();
        MediaPlayParamBean param = (MediaPlayParamBean) started().getSerializableExtra(AmjDetailActivity_.M_MEDIA_PLAY_PARAM_BEAN_EXTRA);
        assertEquals(8, param.getMediaId());
    }

    @Test
    public void emptyWordOnlyWarns() {
        page.tv_search_media.setText("  ");
        page.tv_enter_result.performClick();
        TestSupport.idleUntil(() -> "请输入要搜索的内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, page.fl_search_history.getChildCount());
    }

    @Test
    public void deleteHistoryAsksFirst() {
        search("猫", false);
        page.getView().findViewById(com.master.caricature.R.id.iv_delete_history).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.fl_search_history.getChildCount());
        page.getView().findViewById(com.master.caricature.R.id.iv_delete_history).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page.fl_search_history.getChildCount());
        assertEquals(View.VISIBLE, page.tv_history_empty.getVisibility());
    }

    @Test
    public void handpickedListAndBannerLoadAfterTheDelay() {
        long start = SystemClock.uptimeMillis();
        TestSupport.idleUntil(() -> page.rv_handpick_list.getChildCount() > 0 && page.banner_viewpager_slideshow.getRealCount() > 0);
        assertTrue(SystemClock.uptimeMillis() - start >= 2000);
        assertEquals("精选推荐", page.tv_list_title.getText().toString());
        assertEquals("烈焰拳心", texts(page.rv_handpick_list).get(0));
    }

    @Test
    public void entriesOpenTheirPages() {
        page.getView().findViewById(com.master.caricature.R.id.tv_six_live).performClick();
        assertTrue(started().getStringExtra(NormalWebViewActivity_.URL_EXTRA).endsWith("/page/live"));
        page.getView().findViewById(com.master.caricature.R.id.tv_short_video).performClick();
        assertEquals("SixVideoPagerFragment", started().getStringExtra(MainActivity_.PAGE_EXTRA));
        page.tv_vip_hint.performClick();
        assertEquals(VipRechargeActivity_.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void detailSearchEntryBringsUpThePage() {
        Intent intent = MainActivity_.intent(RuntimeEnvironment.getApplication()).page("MediaSearchPagerBlackFragment").get();
        MainActivity_ other = Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
        shown(other);
    }
}
