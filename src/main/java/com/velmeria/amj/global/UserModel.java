/*
 * Holds the signed-in user, the server config and the collected and played lists for the whole app
 * through one lazily created instance. The constructor restores the token and the user JSON from
 * the "user_model" preferences, and login, saveUser and reset keep those entries in step with the
 * fields. reRequestConfig chains the config request into a user refresh and ends by running onFail
 * or onDone once. The collected and played lists are not held in memory: each call reads the JSON
 * array from preferences and writes the whole list back.
 */
package com.velmeria.amj.global;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velmeria.amj.bean.ConfigBean;
import com.velmeria.amj.bean.MediaPlayParamBean;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.engine.ApiEngine;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.CrashReporter;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.ui.activity.mj.AmjDetailActivity_;
import com.velmeria.amj.ui.activity.mj.ComicDetailBlackActivity_;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * App-wide state: the signed-in user (kept in SharedPreferences across restarts), the server
 * config, and the collected and played items.
 */
public class UserModel {

    private static final String PREFS = "user_model";
    private static final String KEY_USER = "user";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_COLLECT = "collect_list";
    private static final String KEY_PLAYED = "played_list";
    public static final int CODE_OK = 200;
    public static final int CODE_LOGIN_EXPIRED = 1003;

    private static UserModel sInstance;

    public String drawSketchSample;
    public boolean sAPPBackGround;
    public boolean sIsForceShowNotifyDialog;
    public boolean configVipRecharge;
    public List<AmjDetailBean> mTopAmjList = new ArrayList<>();
    public UserBean userModel;
    public ConfigBean config;

    /**
     * The token is kept apart from userModel: isLogin needs both, and a refreshed user from the
     * server replaces userModel without touching this value.
     */
    private String mToken;
    private final Gson mGson = new Gson();

    /**
     * The first call reads preferences, so AppContext must already hold a context, as
     * BaseLocationApplication.onCreate arranges.
     */
    public static synchronized UserModel getInstance() {
        if (sInstance == null) {
            sInstance = new UserModel();
        }
        return sInstance;
    }

    private UserModel() {
        SharedPreferences prefs = prefs();
        mToken = prefs.getString(KEY_TOKEN, null);
        String userJson = prefs.getString(KEY_USER, null);
        if (userJson != null) {
            // Stored JSON that no longer parses is reported and left unread, so the app starts
            // signed out instead of crashing.
            try {
                userModel = mGson.fromJson(userJson, UserBean.class);
            } catch (RuntimeException e) {
                CrashReporter.report(e);
            }
        }
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        // A stored user without a token, or a token without a user, counts as signed out.
        return userModel != null && !TextUtils.isEmpty(mToken);
    }

    public boolean isVip() {
        return isLogin() && userModel.isVip();
    }

    public String getNickName() {
        return isLogin() && userModel.getNickName() != null ? userModel.getNickName() : "";
    }

    public String getToken() {
        // Returns null while signed out even when a token is stored, so callers see no token for a
        // half-restored session.
        return isLogin() ? mToken : null;
    }

    /**
     * Signs in with the user the login call returned (its token included) and keeps it.
     */
    public void login(UserBean user) {
        // user must not be null; a user whose token is null or empty is stored, but isLogin stays
        // false.
        userModel = user;
        mToken = user.getToken();
        saveUser();
    }

    /**
     * Signs out locally.
     */
    public void reset() {
        userModel = null;
        mToken = null;
        // The fields are cleared before apply writes in the background, so isLogin is false at
        // once.
        prefs().edit().remove(KEY_USER).remove(KEY_TOKEN).apply();
    }

    private void saveUser() {
        prefs().edit().putString(KEY_USER, mGson.toJson(userModel)).putString(KEY_TOKEN, mToken).apply();
    }

    /**
     * Ads show when the config allows them, never to a VIP.
     */
    public boolean isShowAd() {
        return config != null && config.isShowAd() && !isVip();
    }

    public boolean showAnimeModule() {
        return config != null && config.isShowAnime();
    }

    /**
     * Reloads the config and, when signed in, the user; then runs onDone on the main thread. A
     * failed request runs onFail instead when it is given. Code 1003 for the user signs out.
     */
    public void reRequestConfig(final Runnable onDone, final Runnable onFail) {
        ApiEngine.getInstance().getConfig(new HashMap<String, Object>())
                .compose(SchedulerUtils.<BaseResponse<ConfigBean>>ioToMain())
                .subscribe(new Observer<BaseResponse<ConfigBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<ConfigBean> response) {
                        // A non-200 reply keeps the previous config, and the chain still goes on
                        // to onComplete and the user refresh.
                        if (response != null && response.getCode() == CODE_OK && response.getData() != null) {
                            applyConfig(response.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReporter.report(e);
                        // Falling back to onDone means a caller that passes only onDone still
                        // hears when the request ends.
                        finish(onFail != null ? onFail : onDone);
                    }

                    @Override
                    public void onComplete() {
                        // Checked after the config reply, so a signed-out user skips the user
                        // request and onDone runs here.
                        if (isLogin()) {
                            requestUser(onDone, onFail);
                        } else {
                            finish(onDone);
                        }
                    }
                });
    }

    private void applyConfig(ConfigBean bean) {
        config = bean;
        drawSketchSample = bean.getDrawSketchSample();
        configVipRecharge = bean.isVipRecharge();
        sIsForceShowNotifyDialog = bean.isForceShowNotify();
    }

    private void requestUser(final Runnable onDone, final Runnable onFail) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // mToken is non-null here because requestUser is only called while isLogin holds.
        paramMap.put("token", mToken);
        ApiEngine.getInstance().getUserInfo(paramMap)
                .compose(SchedulerUtils.<BaseResponse<UserBean>>ioToMain())
                .subscribe(new Observer<BaseResponse<UserBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<UserBean> response) {
                        if (response == null) {
                            return;
                        }
                        // After this sign-out onComplete still runs onDone, so the caller learns
                        // of it by checking isLogin.
                        if (response.getCode() == CODE_LOGIN_EXPIRED) {
                            reset();
                        } else if (response.getCode() == CODE_OK && response.getData() != null
                                && response.getData().getId() > 0 && isLogin()) {
                            // isLogin is checked again because reset may have run while the
                            // request was in flight, and a user id of 0 or less is treated as an
                            // empty answer and ignored.
                            userModel = response.getData();
                            saveUser();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReporter.report(e);
                        finish(onFail != null ? onFail : onDone);
                    }

                    @Override
                    public void onComplete() {
                        finish(onDone);
                    }
                });
    }

    private static void finish(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Opens the item's detail page: the comic page for a comic, the media page otherwise.
     */
    public void startAmjDetailActivity(Activity activity, AmjDetailBean bean) {
        MediaPlayParamBean param = new MediaPlayParamBean();
        param.setMediaId(bean.getId());
        param.setMediaName(bean.getName());
        // A mediaType of 2 opens the comic page and any other value opens the media page; both get
        // the same id and name param, and bean must not be null.
        if (bean.getMediaType() == 2) {
            ComicDetailBlackActivity_.intent(activity).extra(ComicDetailBlackActivity_.M_MEDIA_PLAY_PARAM_BEAN_EXTRA, param).start();
        } else {
            AmjDetailActivity_.intent(activity).extra(AmjDetailActivity_.M_MEDIA_PLAY_PARAM_BEAN_EXTRA, param).start();
        }
    }

    public List<AmjDetailBean> getCollectList() {
        return readList(KEY_COLLECT);
    }

    public boolean isCollected(int id) {
        return indexOf(getCollectList(), id) >= 0;
    }

    /**
     * Adds the item to the collected list (first) or removes it; returns whether it is collected
     * now.
     */
    public boolean toggleCollect(AmjDetailBean bean) {
        List<AmjDetailBean> list = getCollectList();
        // Example: with [A(id 5), B(id 9)] stored, toggling B leaves [A] and returns false;
        // toggling C(id 3) then gives [C, A] and returns true.
        int index = indexOf(list, bean.getId());
        if (index >= 0) {
            list.remove(index);
        } else {
            list.add(0, bean);
        }
        writeList(KEY_COLLECT, list);
        return index < 0;
    }

    public void clearCollect() {
        prefs().edit().remove(KEY_COLLECT).apply();
    }

    public List<AmjDetailBean> getPlayList() {
        return readList(KEY_PLAYED);
    }

    /**
     * Puts the item first in the played list, dropping its earlier entry.
     */
    public void addPlayed(AmjDetailBean bean) {
        // Example: with played [A, B, C], playing B again gives [B, A, C], and a new D then gives
        // [D, B, A, C]; nothing trims the list.
        List<AmjDetailBean> list = getPlayList();
        int index = indexOf(list, bean.getId());
        if (index >= 0) {
            list.remove(index);
        }
        list.add(0, bean);
        writeList(KEY_PLAYED, list);
    }

    public void clearPlayed() {
        prefs().edit().remove(KEY_PLAYED).apply();
    }

    /**
     * Matches on id alone, so a stored copy with stale fields still counts as the same item;
     * returns -1 when the id is absent.
     */
    private static int indexOf(List<AmjDetailBean> list, int id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    private List<AmjDetailBean> readList(String key) {
        String json = prefs().getString(key, null);
        if (json != null) {
            try {
                // A missing key, unparsable JSON or a stored literal null all yield a new empty
                // ArrayList, so callers can add to or remove from the result.
                List<AmjDetailBean> list = mGson.fromJson(json, new TypeToken<List<AmjDetailBean>>() {
                }.getType());
                if (list != null) {
                    return list;
                }
            } catch (RuntimeException e) {
                CrashReporter.report(e);
            }
        }
        return new ArrayList<>();
    }

    private void writeList(String key, List<AmjDetailBean> list) {
        // Replaces the stored list as a whole; apply returns before the disk write finishes.
        prefs().edit().putString(key, mGson.toJson(list)).apply();
    }
}
