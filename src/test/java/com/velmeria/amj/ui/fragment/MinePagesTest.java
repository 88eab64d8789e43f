/*
 * Tests the launcher's Mine pages against the server, using the shared UserModel singleton. setUp
 * resets that model, clears its config so open() can wait for the launcher to load a fresh one,
 * and seeds one collected, played item. open() then builds the launcher and shows the requested
 * page. click() taps a view and returns the intent it started, and start() launches that screen.
 * Tests pause and resume the launcher so the page redraws, and they check logins, toasts, the user
 * header and the collect and history lists.
 */
package com.velmeria.amj.ui.fragment;

import static com.velmeria.amj.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.master.caricature.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.velmeria.amj.TestSupport;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.global.AppConfig;
import com.velmeria.amj.ui.activity.AppSettingActivity_;
import com.velmeria.amj.ui.activity.HistoryMediaActivity_;
import com.velmeria.amj.ui.activity.MainActivity_;
import com.velmeria.amj.ui.activity.user.UserLoginWithPasswordActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The Mine pages from the launcher, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MinePagesTest {

    /**
     * A process-wide singleton that carries state between tests, which is why setUp resets it
     * first.
     */
    private final UserModel user = UserModel.getInstance();
    /**
     * Kept as a controller, not just the activity, so tests can pause and resume the launcher to
     * make the page redraw.
     */
    private ActivityController<MainActivity_> launcher;

    @Before
    public void setUp() {
        TestSupport.startServer();
        // Every media source reports a 60 000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        user.reset();
        user.config = null;
        // One item with id 1 is both collected and played, so the collect and history lists each
        // start with one entry.
        AmjDetailBean item = new AmjDetailBean();
        item.setId(1);
        user.toggleCollect(item);
        user.addPlayed(item);
    }

    private <T extends Fragment> T open(Class<T> page) {
        launcher = Robolectric.buildActivity(MainActivity_.class).setup();
        // Waits until the launcher has loaded a config, which setUp cleared.
        idleUntil(() -> user.config != null);
        launcher.get().showPage(page);
        T shown = page.cast(launcher.get().getSupportFragmentManager().getFragments().stream().filter(page::isInstance).findFirst().get());
        idleUntil(shown::isResumed);
        return shown;
    }

    private Intent click(Fragment page, int id) {
        page.getView().findViewById(id).performClick();
        idleUntil(() -> true);
        // Returns the next started intent not yet read, or null if the click started nothing.
        return shadowOf(launcher.get()).getNextStartedActivity();
    }

    private static <A extends Activity> A start(Class<A> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void toastIs(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static boolean shows(MinePagerFragmentWhite4Comic page, String name, boolean loginIcon) {
        idleUntil(() -> page.iv_user_header.getDrawable() instanceof BitmapDrawable);
        // The header's pixel (0, 0) tells the logged-out icon apart from a loaded avatar. The id
        // text must end with the shown name.
        int pixel = ((BitmapDrawable) page.iv_user_header.getDrawable()).getBitmap().getPixel(0, 0);
        return page.tv_user_id.getText().toString().endsWith(name) && loginIcon == (pixel == 0xFF58A0F5);
    }

    private boolean showing(Class<?> page) {
        var pager = launcher.get().vp_main;
        return page.isInstance(((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()));
    }

    private static int count(RecyclerView list) {
        // Treats a list with no adapter yet as empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void accountLoginRefreshLogoutAndExpiry() {
        var page = open(MinePagerFragmentBlack4Comic.class);
        assertTrue(shows(page, "登录有惊喜", true));
        var login = start(UserLoginWithPasswordActivity_.class, click(page, R.id.cv_user_card));
        login.et_login_account.setText("guest");
        login.et_login_password.setText("wrong");
        login.findViewById(R.id.tv_login_submit).performClick();
        // A wrong password keeps the login screen open and shows this toast.
        toastIs("账号或密码错误");
        login.et_login_password.setText("guest888");
        login.findViewById(R.id.tv_login_submit).performClick();
        idleUntil(login::isFinishing);

        // Pausing and resuming makes the page read the new login state.
        launcher.pause().resume();
        idleUntil(() -> shows(page, "路过的猫", false));
        assertEquals("免广告，超高清，享VIP全家桶", page.tv_user_banner.getText().toString());
        click(page, R.id.iv_refresh_account);
        toastIs("账号信息刷新完成");
        // Each of two pulls waits for a new toast and for the refresh layout to return to idle, so
        // consecutive refreshes both complete.
        for (int pull = 0; pull < 2; pull++) {
            int toasts = ShadowToast.shownToastCount();
            page.rl_mine_refresh.autoRefresh();
            idleUntil(() -> ShadowToast.shownToastCount() > toasts && page.rl_mine_refresh.getState() == RefreshState.None);
        }
        // Logs out from the settings screen opened by the settings entry.
        start(AppSettingActivity_.class, click(page, R.id.tv_app_setting)).findViewById(R.id.tv_logout).performClick();
        assertFalse(user.isLogin());

        login = start(UserLoginWithPasswordActivity_.class, click(page, R.id.cv_user_card));
        login.et_login_account.setText("star");
        login.et_login_password.setText("star2030");
        login.findViewById(R.id.tv_login_submit).performClick();
        idleUntil(login::isFinishing);
        launcher.pause().resume();
        idleUntil(() -> shows(page, "星光会员", true));
        assertEquals("会员有效期至 2031-06-30", page.tv_user_banner.getText().toString());
        // A member account shows the expiry date and a pink id text colour.
        assertEquals(page.getResColor(R.color.rgb_238_122_152), page.tv_user_id.getCurrentTextColor());
        user.reset();

        // A token the server does not accept: on resume the page shows the expiry toast, logs out
        // and returns to the logged-out header.
        var stale = new UserBean();
        stale.setToken("tk-stale");
        user.login(stale);
        launcher.pause().resume();
        toastIs("登录已失效，请重新登录");
        assertTrue(!user.isLogin() && shows(page, "登录有惊喜", true));
    }

    @Test
    public void entriesOpenTheirScreens() {
        var page = open(MinePagerFragmentBlack4Comic.class);
        // The collect entry opens the history screen, listing the one item collected in setUp.
        assertEquals(1, count(start(HistoryMediaActivity_.class, click(page, R.id.ll_media_collect)).rv_history_media));
        // The history entry opens the same kind of screen with isCollect set to false.
        assertFalse(click(page, R.id.ll_media_history).getBooleanExtra("isCollect", true));
        assertEquals(AppConfig.getPrivacyUrl(), click(page, R.id.tv_app_privacy).getStringExtra("url"));
        assertEquals(AppConfig.getUserAgreementUrl(), click(page, R.id.tv_app_user).getStringExtra("url"));

        assertEquals("pager_mine", click(page, R.id.tv_user_vip).getStringExtra("source"));
        assertEquals("customer_no_vip", click(page, R.id.tv_customer_vip).getStringExtra("source"));
        // The customer channel shows this toast for a user who is not a member.
        toastIs("您还不是会员，暂无法使用此通道");
        // With VIP recharge turned off, both VIP entries are hidden after the page redraws.
        user.configVipRecharge = false;
        launcher.pause().resume();
        assertTrue(page.tv_user_vip.getVisibility() == View.GONE && page.tv_customer_vip.getVisibility() == View.GONE);

        click(page, R.id.tv_user_feedback);
        assertEquals("意见反馈", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        click(page, R.id.ll_navi_view);
        assertTrue(showing(MediaHomePagerBlackFragment.class));
    }

    @Test
    public void mediaPageListsInviteAndEntries() {
        var page = open(MinePagerFragmentWhite4Media.class);
        // One collected and one played item from setUp.
        assertEquals(2, count(page.rv_user_collect) + count(page.rv_history_play));
        idleUntil(() -> count(page.rv_guess_lick) > 0);

        // Each delete button asks for confirmation, and pressing the positive button empties that
        // list and the matching model list.
        for (int id : new int[]{R.id.iv_delete_collect, R.id.iv_delete_play}) {
            click(page, id);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idleUntil(() -> true);
        }
        assertEquals(0, count(page.rv_user_collect) + count(page.rv_history_play));
        assertTrue(user.getCollectList().isEmpty() && user.getPlayList().isEmpty());

        // The invite entry wraps the send intent in EXTRA_INTENT, whose text is the share text
        // from the config.
        Intent send = click(page, R.id.ll_invite_wechat).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(user.config.getShareText(), send.getStringExtra(Intent.EXTRA_TEXT));
        click(page, R.id.tv_xs_read);
        assertTrue(showing(NovelHomePagerFragment.class));
        click(page, R.id.tv_short_video);
        assertTrue(showing(SixVideoPagerFragment.class));
    }
}
