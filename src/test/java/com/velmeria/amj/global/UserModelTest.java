/*
 * Robolectric tests of UserModel. They check that a login survives building a new instance and
 * that reset ends it. They also check that reloading the config with a token the server does not
 * know signs the user out, and that collecting toggles. Finally they check that the played list
 * keeps each item once, newest first. Before every test the singleton is cleared.
 */
package com.velmeria.amj.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velmeria.amj.TestSupport;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserModelTest {

    /**
     * Nulling sInstance makes the next getInstance build a new model. The tests also call this
     * mid-test to act as an app restart, so any state seen afterwards was kept outside the old
     * instance.
     */
    @Before
    public void restart() throws Exception {
        Field instance = UserModel.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static UserBean user(String token) {
        UserBean user = new UserBean();
        user.setId(7);
        user.setNickName("guest");
        user.setToken(token);
        return user;
    }

    private static AmjDetailBean item(int id) {
        AmjDetailBean bean = new AmjDetailBean();
        bean.setId(id);
        return bean;
    }

    @Test
    public void loginSurvivesARestartAndResetEndsIt() throws Exception {
        // Logged in before the restart; the new instance must still report the login, nickname and
        // token.
        UserModel.getInstance().login(user("tk-1"));
        restart();
        assertTrue(UserModel.getInstance().isLogin());
        assertEquals("guest", UserModel.getInstance().getNickName());
        assertEquals("tk-1", UserModel.getInstance().getToken());

        // After reset and another restart, the login must be gone and the token null.
        UserModel.getInstance().reset();
        restart();
        assertFalse(UserModel.getInstance().isLogin());
        assertNull(UserModel.getInstance().getToken());
    }

    @Test
    public void anExpiredTokenSignsOutWhenTheConfigIsReloaded() {
        TestSupport.startServer();
        // A token the server does not know; reloading the config is expected to end the login
        // while still setting the config.
        UserModel.getInstance().login(user("tk-unknown"));
        final boolean[] done = {false};
        // The test waits only on the first callback; the second argument is passed as null.
        UserModel.getInstance().reRequestConfig(() -> done[0] = true, null);
        TestSupport.idleUntil(() -> done[0]);
        assertFalse(UserModel.getInstance().isLogin());
        assertTrue(UserModel.getInstance().config != null);
    }

    @Test
    public void collectTogglesAndPlayedKeepsTheLatestFirstOnce() {
        UserModel model = UserModel.getInstance();
        // toggleCollect returns the new state: true when the item becomes collected, false when it
        // is removed.
        assertTrue(model.toggleCollect(item(1)));
        assertTrue(model.isCollected(1));
        assertFalse(model.toggleCollect(item(1)));
        assertFalse(model.isCollected(1));

        // Adding 1, 2, then 1 again leaves two entries with 1 first, so a repeat moves to the
        // front instead of being duplicated.
        model.addPlayed(item(1));
        model.addPlayed(item(2));
        model.addPlayed(item(1));
        assertEquals(2, model.getPlayList().size());
        assertEquals(1, model.getPlayList().get(0).getId());
    }
}
