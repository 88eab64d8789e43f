/*
 * Extends AmjDetailActivity to set up the detail screen. It fills in the input method service, the
 * application instance and a serializable MediaPlayParamBean intent extra, binds many view fields,
 * attaches click handlers, and moves several base methods onto the UI thread with fixed delays.
 * Call order matters: onCreate installs this activity's notifier, runs init_ and super.onCreate,
 * then restores the previous notifier before setting the layout. Each setContentView then fires
 * the notifier, which calls onViewChanged to look up views and finally init(). The nested builder
 * makes intents that start this class.
 */
package com.velmeria.amj.ui.activity.mj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.master.caricature.R;
import com.velmeria.amj.ad.AdManager;
import com.velmeria.amj.bean.MediaPlayParamBean;
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AmjDetailActivity_ extends AmjDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance. init_ registers this activity through the static call, which adds
     * it to whichever notifier is current. onCreate installs this one first, so that registration
     * lands here and later setContentView calls reach onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, keyed by class. Putting an existing key replaces the old bean,
     * and looking up an absent class gives null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Intent extra key for the media parameters. injectExtras_ repeats the same literal, so a
     * change here must also be made there.
     */
    public static final String M_MEDIA_PLAY_PARAM_BEAN_EXTRA = "mMediaPlayParamBean";

    /**
     * Registers the listener before anything else so the first setContentView reaches
     * onViewChanged. imm and mContext are set here because this runs before super.onCreate, so the
     * base onCreate can already use them. savedInstanceState is not read.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        mContext = BaseLocationApplication_.getInstance();
        injectExtras_();
    }

    /**
     * Copies the bean only when the extras bundle exists and holds the key. Otherwise the field
     * keeps its current value, so a later intent without the key leaves the earlier bean in place.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mMediaPlayParamBean")) {
                // getSerializable returns the stored object, and the cast throws
                // ClassCastException if the key holds some other Serializable type.
                this.mMediaPlayParamBean = ((MediaPlayParamBean) extras_.getSerializable("mMediaPlayParamBean"));
            }
        }
    }

    /**
     * The unchecked cast trusts that putBean stored a value of the matching class. A mismatch only
     * fails at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Entry point for starting this screen from any Context. Extras and flags are then set on the
     * returned builder.
     */
    public static AmjDetailActivityBuilder intent(Context context) {
        return new AmjDetailActivityBuilder(context);
    }

    /**
     * Variant for a support Fragment, so that startForResult sends the result back to that
     * fragment.
     */
    public static AmjDetailActivityBuilder intent(Fragment supportFragment) {
        return new AmjDetailActivityBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so the registration inside init_ is attached to
        // it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate runs before any layout is set, so the view fields are still null inside
        // the base onCreate.
        super.onCreate(savedInstanceState);
        // Puts back the earlier notifier so listeners registered later by other components do not
        // land on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged through the override below, which binds
        // views and then calls init().
        setContentView(R.layout.activity_amj_detail);
    }

    /**
     * Every overload notifies after the content changes, so views are looked up again, listeners
     * re-attached and init() called again each time.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Re-reads extras so mMediaPlayParamBean follows the replacement intent. The framework does
     * not call setIntent on its own when a new intent arrives, so the base class must call it for
     * this to happen.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * super is always called first. Only request code 4814 is forwarded, to onSplashFinishResult
     * with the result code; any other code goes to super alone.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  4814 :
                onSplashFinishResult(resultCode);
                break;
        }
    }

    /**
     * Returns at once and runs the base version on the main thread 5000 ms later. Repeated calls
     * queue repeated runs.
     */
    @Override
    public void checkRecommendVipDialog() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AmjDetailActivity_.super.checkRecommendVipDialog();
            }

        }
        , 5000);
    }

    /**
     * A delay of 0 still posts to the main thread. Even when called on the UI thread, the base
     * method runs after the current message finishes, not inside this call.
     */
    @Override
    public void playFinalM3u8Url(final String m3u8Url) {
        // The final m3u8Url is captured by the Runnable and passed unchanged to the base method.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AmjDetailActivity_.super.playFinalM3u8Url(m3u8Url);
            }

        }
        , 0);
    }

    /**
     * The base request is deferred by 600 ms and always runs on the main thread, whichever thread
     * called this.
     */
    @Override
    public void requestRecommendList() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AmjDetailActivity_.super.requestRecommendList();
            }

        }
        , 600);
    }

    /**
     * Posts the base toast to the main thread right away, so callers on background threads can use
     * it directly.
     */
    @Override
    public void toastSuccess(final String msg) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AmjDetailActivity_.super.toastSuccess(msg);
            }

        }
        , 0);
    }

    /**
     * Same pattern as toastSuccess. The message is captured and shown by the base method on the
     * main thread.
     */
    @Override
    public void toastWarning(final String message) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AmjDetailActivity_.super.toastWarning(message);
            }

        }
        , 0);
    }

    /**
     * Runs the base permission check 1500 ms later. The non-empty task id lets the library cancel
     * the pending run by id.
     */
    @Override
    public void requestPermissionIfNecessary() {
        org.androidannotations.api.UiThreadExecutor.runTask("requestPermissionIfNecessary", new Runnable() {


            @Override
            public void run() {
                AmjDetailActivity_.super.requestPermissionIfNecessary();
            }

        }
        , 1500);
    }

    /**
     * Delays the base call by 1200 ms on the main thread. The listener is captured and handed on
     * unchanged.
     */
    @Override
    public void requestInteractionAD1500(final AdManager.InteractionAdListener listener) {
        org.androidannotations.api.UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {


            @Override
            public void run() {
                AmjDetailActivity_.super.requestInteractionAD1500(listener);
            }

        }
        , 1200);
    }

    /**
     * Casts findViewById to whatever type the caller assigns. A layout view of another type throws
     * ClassCastException at that assignment, and an absent id yields null.
     */
    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T
        extends View >T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Runs after each setContentView. Fields whose id is missing from the layout become null. The
     * last four views are kept only as locals, because they are needed just to attach click
     * handlers.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        ll_search_root = hasViews.internalFindViewById(R.id.ll_search_root);
        view_search_media = hasViews.internalFindViewById(R.id.view_search_media);
        fl_pager_title = hasViews.internalFindViewById(R.id.fl_pager_title);
        iv_activity_back = hasViews.internalFindViewById(R.id.iv_activity_back);
        iv_activity_close = hasViews.internalFindViewById(R.id.iv_activity_close);
        iv_mine_menu = hasViews.internalFindViewById(R.id.iv_mine_menu);
        tv_pager_title = hasViews.internalFindViewById(R.id.tv_pager_title);
        tv_search_media = hasViews.internalFindViewById(R.id.tv_search_media);
        ll_app_notify = hasViews.internalFindViewById(R.id.ll_app_notify);
        tv_notify_content = hasViews.internalFindViewById(R.id.tv_notify_content);
        tv_notify_confirm = hasViews.internalFindViewById(R.id.tv_notify_confirm);
        pb_download_progress = hasViews.internalFindViewById(R.id.pb_download_progress);
        rl_banner_container = hasViews.internalFindViewById(R.id.rl_banner_container);
        ll_download_progress = hasViews.internalFindViewById(R.id.ll_download_progress);
        tv_download_progress = hasViews.internalFindViewById(R.id.tv_download_progress);
        view_status_bar = hasViews.internalFindViewById(R.id.view_status_bar);
        iv_vip_media = hasViews.internalFindViewById(R.id.iv_vip_media);
        vv_movie_player = hasViews.internalFindViewById(R.id.vv_movie_player);
        tv_refresh_load = hasViews.internalFindViewById(R.id.tv_refresh_load);
        tv_feed_back = hasViews.internalFindViewById(R.id.tv_feed_back);
        tv_user_collect = hasViews.internalFindViewById(R.id.tv_user_collect);
        tv_notify_msg = hasViews.internalFindViewById(R.id.tv_notify_msg);
        tv_movie_name = hasViews.internalFindViewById(R.id.tv_movie_name);
        tv_movie_name_sub = hasViews.internalFindViewById(R.id.tv_movie_name_sub);
        tv_media_aword = hasViews.internalFindViewById(R.id.tv_media_aword);
        tv_logo_us = hasViews.internalFindViewById(R.id.tv_logo_us);
        tv_logo_comic = hasViews.internalFindViewById(R.id.tv_logo_comic);
        tv_play_times = hasViews.internalFindViewById(R.id.tv_play_times);
        tv_video_mark = hasViews.internalFindViewById(R.id.tv_video_mark);
        tv_movie_search = hasViews.internalFindViewById(R.id.tv_movie_search);
        tv_number_hint = hasViews.internalFindViewById(R.id.tv_number_hint);
        tv_invite_user = hasViews.internalFindViewById(R.id.tv_invite_user);
        tv_user_vip = hasViews.internalFindViewById(R.id.tv_user_vip);
        tv_movie_director = hasViews.internalFindViewById(R.id.tv_movie_director);
        tv_movie_starring = hasViews.internalFindViewById(R.id.tv_movie_starring);
        tv_movie_scriptwriter = hasViews.internalFindViewById(R.id.tv_movie_scriptwriter);
        tv_item_name = hasViews.internalFindViewById(R.id.tv_item_name);
        tv_movie_country = hasViews.internalFindViewById(R.id.tv_movie_country);
        tv_movie_language = hasViews.internalFindViewById(R.id.tv_movie_language);
        tv_movie_debut = hasViews.internalFindViewById(R.id.tv_movie_debut);
        tv_movie_quarter = hasViews.internalFindViewById(R.id.tv_movie_quarter);
        tv_movie_number = hasViews.internalFindViewById(R.id.tv_movie_number);
        tv_movie_alias = hasViews.internalFindViewById(R.id.tv_movie_alias);
        tv_movie_desc = hasViews.internalFindViewById(R.id.tv_movie_desc);
        tv_app_share = hasViews.internalFindViewById(R.id.tv_app_share);
        tv_app_download = hasViews.internalFindViewById(R.id.tv_app_download);
        iv_media_poster = hasViews.internalFindViewById(R.id.iv_media_poster);
        iv_play_pause = hasViews.internalFindViewById(R.id.iv_play_pause);
        ll_movie_episodes = hasViews.internalFindViewById(R.id.ll_movie_episodes);
        ll_movie_desc = hasViews.internalFindViewById(R.id.ll_movie_desc);
        rv_recommend_list = hasViews.internalFindViewById(R.id.rv_recommend_list);
        pb_load_episode = hasViews.internalFindViewById(R.id.pb_load_episode);
        View view_tv_adventure_media = hasViews.internalFindViewById(R.id.tv_adventure_media);
        View view_tv_search_pager = hasViews.internalFindViewById(R.id.tv_search_pager);
        View view_tv_desc_hint = hasViews.internalFindViewById(R.id.tv_desc_hint);
        View view_tv_recommend_mj = hasViews.internalFindViewById(R.id.tv_recommend_mj);
        // Each listener is attached only when its view exists, so a layout without that id skips
        // the handler instead of crashing.
        if (tv_pager_title!= null) {
                    tv_pager_title.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            AmjDetailActivity_.this.tv_pager_title();
                        }

                    }
                    );
                }
        // Four views share onSixRoomClick and pass the clicked view, so the handler can tell them
        // apart by the view it receives.
        if (tv_invite_user!= null) {
                    tv_invite_user.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            AmjDetailActivity_.this.onSixRoomClick(view);
                        }

                    }
                    );
                }
        if (view_tv_adventure_media!= null) {
                    view_tv_adventure_media.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            AmjDetailActivity_.this.onSixRoomClick(view);
                        }

                    }
                    );
                }
        if (tv_user_vip!= null) {
                    tv_user_vip.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            AmjDetailActivity_.this.onSixRoomClick(view);
                        }

                    }
                    );
                }
        if (view_tv_search_pager!= null) {
                    view_tv_search_pager.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            AmjDetailActivity_.this.onSixRoomClick(view);
                        }

                    }
                    );
                }
        // These handlers take no arguments: each view maps to its own method in the base class.
        if (iv_play_pause!= null) {
                    iv_play_pause.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            AmjDetailActivity_.this.iv_play_pause();
                        }

                    }
                    );
                }
        if (tv_refresh_load!= null) {
                    tv_refresh_load.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            AmjDetailActivity_.this.tv_refresh_load();
                        }

                    }
                    );
                }
        if (tv_feed_back!= null) {
                    tv_feed_back.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            AmjDetailActivity_.this.tv_feed_back();
                        }

                    }
                    );
                }
        if (iv_media_poster!= null) {
                    iv_media_poster.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            AmjDetailActivity_.this.iv_media_poster();
                        }

                    }
                    );
                }
        // Download, share, collect and message views all go to onVideoFunClick with the clicked
        // view, so that method must branch on which view it gets.
        if (tv_app_download!= null) {
                    tv_app_download.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            AmjDetailActivity_.this.onVideoFunClick(view);
                        }

                    }
                    );
                }
        if (tv_app_share!= null) {
                    tv_app_share.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            AmjDetailActivity_.this.onVideoFunClick(view);
                        }

                    }
                    );
                }
        if (tv_user_collect!= null) {
                    tv_user_collect.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            AmjDetailActivity_.this.onVideoFunClick(view);
                        }

                    }
                    );
                }
        if (tv_notify_msg!= null) {
                    tv_notify_msg.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            AmjDetailActivity_.this.onVideoFunClick(view);
                        }

                    }
                    );
                }
        // Bound through a local, so this view is reachable only through this handler and not as a
        // field.
        if (view_tv_desc_hint!= null) {
                    view_tv_desc_hint.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            AmjDetailActivity_.this.tv_desc_hint();
                        }

                    }
                    );
                }
        if (view_tv_recommend_mj!= null) {
                    view_tv_recommend_mj.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            AmjDetailActivity_.this.tv_recommend_mj();
                        }

                    }
                    );
                }
        // A long press, not a tap. Returning true consumes the event, so no ordinary click is
        // delivered afterwards.
        if (tv_movie_name!= null) {
                    tv_movie_name.setOnLongClickListener(new View.OnLongClickListener() {


                        @Override
                        public boolean onLongClick(View view) {
                            AmjDetailActivity_.this.tv_movie_name();
                            return true;
                        }

                    }
                    );
                }
        // init() comes last, after every field and listener is set, so it can use any bound view.
        // Because it runs on each setContentView, it must tolerate repeated calls.
        init();
    }



    /**
     * Builds the start intent for AmjDetailActivity_. The intent, context and lastOptions fields
     * come from ActivityIntentBuilder.
     */
    public static class AmjDetailActivityBuilder extends ActivityIntentBuilder < AmjDetailActivityBuilder > {

        /**
         * Set only by the Fragment constructor and null otherwise. startForResult uses it to
         * decide where the result is delivered.
         */
        public Fragment targetFragment;

        public AmjDetailActivityBuilder(Context context) {
            super(context, AmjDetailActivity_.class);
        }

        public AmjDetailActivityBuilder(Fragment fragment) {
            // Uses the fragment's host activity as the context. A fragment not attached to an
            // activity gives a null context here.
            super(fragment.getActivity(), AmjDetailActivity_.class);
            targetFragment = fragment;
        }

        /**
         * The choice runs in order: fragment first, then an Activity context, then a plain start.
         * Only the Activity branch passes lastOptions. In the plain branch the request code is
         * dropped and no result comes back.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (targetFragment!= null) {
                targetFragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context .startActivity(intent);
                }
            }
            // Wraps the same context, so follow-up calls on the returned starter act on the
            // launching context.
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
