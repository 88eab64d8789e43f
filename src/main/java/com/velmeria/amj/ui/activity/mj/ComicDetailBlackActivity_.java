/*
 * Wraps the detail activity with view binding, extra injection and delayed main-thread calls,
 * using AndroidAnnotations helpers. onCreate swaps in this activity's own notifier, runs init_ to
 * register the activity as a listener, fetch the keyboard service and application context and read
 * the intent extras, then calls the parent onCreate and restores the previous notifier. The later
 * setContentView fires that notifier, so onViewChanged binds every view field, attaches the click
 * handlers and finally runs the parent's init(). Several parent methods are re-posted to the main
 * thread with fixed delays, and IntentBuilder starts this activity from a context or a support
 * fragment.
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

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ComicDetailBlackActivity_
    extends ComicDetailBlackActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Same key that injectExtras_ reads as a literal, so callers putting the bean under this
     * constant are picked up.
     */
    public final static String M_MEDIA_PLAY_PARAM_BEAN_EXTRA = "mMediaPlayParamBean";
    /**
     * Holds the listener registered in init_; because it is private to this instance, notifying it
     * only rebinds this activity's views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keyed by class, so putting a second bean of the same class replaces the first; getBean
     * returns null for a class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, java.lang.Object>();

    public static ComicDetailBlackActivity_.IntentBuilder intent(Context context) {
        return new ComicDetailBlackActivity_.IntentBuilder(context);
    }

    public static ComicDetailBlackActivity_.IntentBuilder intent(Fragment supportFragment) {
        return new ComicDetailBlackActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast: a wrong type only surfaces as ClassCastException where the caller
        // assigns the result.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so an id naming a view of another type fails with
        // ClassCastException at the caller's assignment, not here.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent sees every result first; only request code 4814 gets extra handling below and
        // all other codes are left to the parent.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  4814: {
                onSplashFinishResult(resultCode);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration inside init_ goes to whichever notifier is current, so ours
        // must be installed before init_ and the old one put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the parent onCreate so the keyboard service, context and extras are already
        // set when the parent's own creation code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers onViewChanged through the notifier, which binds views and
        // calls init().
        setContentView(R.layout.activity_comic_detail_black);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mContext = BaseLocationApplication_.getInstance();
        injectExtras_();
    }

    /**
     * A missing bundle or missing key leaves mMediaPlayParamBean unchanged rather than clearing
     * it; a value of another Serializable type throws ClassCastException at the cast.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mMediaPlayParamBean")) {
                mMediaPlayParamBean = ((MediaPlayParamBean) extras_.getSerializable("mMediaPlayParamBean"));
            }
        }
    }

    /**
     * Binds fields, wires handlers, then calls init() last so that init() runs with every view
     * field already assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every lookup may yield null when the layout lacks that id; an assignment fails with
        // ClassCastException if an id names a view of another type.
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
        iv_vip_media = hasViews.internalFindViewById(R.id.iv_vip_media);
        tv_refresh_load = hasViews.internalFindViewById(R.id.tv_refresh_load);
        tv_feed_back = hasViews.internalFindViewById(R.id.tv_feed_back);
        tv_movie_name = hasViews.internalFindViewById(R.id.tv_movie_name);
        tv_logo_comic = hasViews.internalFindViewById(R.id.tv_logo_comic);
        tv_play_times = hasViews.internalFindViewById(R.id.tv_play_times);
        tv_video_mark = hasViews.internalFindViewById(R.id.tv_video_mark);
        tv_movie_search = hasViews.internalFindViewById(R.id.tv_movie_search);
        tv_number_hint = hasViews.internalFindViewById(R.id.tv_number_hint);
        tv_a_word = hasViews.internalFindViewById(R.id.tv_a_word);
        tv_movie_director = hasViews.internalFindViewById(R.id.tv_movie_director);
        tv_movie_director2 = hasViews.internalFindViewById(R.id.tv_movie_director2);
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
        iv_app_share = hasViews.internalFindViewById(R.id.iv_app_share);
        iv_media_poster_gaussian = hasViews.internalFindViewById(R.id.iv_media_poster_gaussian);
        iv_media_poster = hasViews.internalFindViewById(R.id.iv_media_poster);
        iv_play_pause = hasViews.internalFindViewById(R.id.iv_play_pause);
        iv_user_collect = hasViews.internalFindViewById(R.id.iv_user_collect);
        ll_movie_episodes = hasViews.internalFindViewById(R.id.ll_movie_episodes);
        ll_movie_desc = hasViews.internalFindViewById(R.id.ll_movie_desc);
        rv_media_tag = hasViews.internalFindViewById(R.id.rv_media_tag);
        rv_recommend_list = hasViews.internalFindViewById(R.id.rv_recommend_list);
        pb_load_episode = hasViews.internalFindViewById(R.id.pb_load_episode);
        //View
        View cl_comic_start = hasViews.internalFindViewById(R.id.cl_comic_start);
        View iv_search_media = hasViews.internalFindViewById(R.id.iv_search_media);
        View tv_desc_hint = hasViews.internalFindViewById(R.id.tv_desc_hint);
        View tv_recommend_mj = hasViews.internalFindViewById(R.id.tv_recommend_mj);
        //setOnClick
        if (tv_pager_title!= null) {
            tv_pager_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_pager_title();
                }
            });
        }
        if (cl_comic_start!= null) {
            cl_comic_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cl_comic_start();
                }
            });
        }
        if (iv_user_collect!= null) {
            iv_user_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iv_user_collect();
                }
            });
        }
        if (iv_search_media!= null) {
            iv_search_media.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iv_search_media();
                }
            });
        }
        if (iv_app_share!= null) {
            iv_app_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iv_app_share();
                }
            });
        }
        if (tv_refresh_load!= null) {
            tv_refresh_load.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_refresh_load();
                }
            });
        }
        if (tv_feed_back!= null) {
            tv_feed_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_feed_back();
                }
            });
        }
        if (tv_desc_hint!= null) {
            tv_desc_hint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_desc_hint();
                }
            });
        }
        if (tv_recommend_mj!= null) {
            tv_recommend_mj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_recommend_mj();
                }
            });
        }
        // Returning true consumes the long press, so the event is not passed on for further
        // handling.
        if (tv_movie_name!= null) {
            tv_movie_name.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    tv_movie_name();
                    return true;
                }
            });
        }
        //页面初始化
        init();
    }

    @Override
    public void requestInteractionAD1500(final AdManager.InteractionAdListener listener) {
        // Posted to the main thread 1200 ms later under the method name as task id, so the parent
        // call never runs inline with the caller.
        UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {
            @Override
            public void run() {
                ComicDetailBlackActivity_.super.requestInteractionAD1500(listener);
            }
        }
        , 1200L);
    }

    @Override
    public void requestPermissionIfNecessary() {
        // Delays differ per method: if recommendations, the ad and permissions are all requested
        // at the same moment, the recommend list runs at 600 ms, the ad at 1200 ms and the
        // permission check at 1500 ms.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ComicDetailBlackActivity_.super.requestPermissionIfNecessary();
            }
        }
        , 1500L);
    }

    @Override
    public void requestRecommendList() {
        // Waits 600 ms on the main thread before the parent fetch, making it the earliest of the
        // delayed calls.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ComicDetailBlackActivity_.super.requestRecommendList();
            }
        }
        , 600L);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every overload re-notifies, so calling setContentView again rebinds all fields,
        // reattaches the handlers and runs init() a second time.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras here lets a replacement intent update mMediaPlayParamBean; keys absent
        // from the new intent keep the old value.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void toastSuccess(final String content) {
        // Zero delay still hands the toast to the main thread, so callers on background threads
        // can use it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ComicDetailBlackActivity_.super.toastSuccess(content);
            }
        }
        , 0);
    }

    @Override
    public void toastWarning(final String content) {
        // Same zero-delay main-thread hand-off as toastSuccess, for the warning style.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ComicDetailBlackActivity_.super.toastWarning(content);
            }
        }
        , 0);
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ComicDetailBlackActivity_.IntentBuilder>
    {

        /**
         * Set only by the fragment constructor; when null, startForResult falls back to the
         * context route.
         */
        public Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, ComicDetailBlackActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // The context is the fragment's host activity, so the fragment must be attached when
            // the builder is created or the context is null.
            super(fragment.getActivity(), ComicDetailBlackActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start routes the result back to that fragment; otherwise an Activity
            // context receives it through ActivityCompat along with any options set earlier.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive results, so the request code is
                    // dropped and the activity is started plainly.
                    context.startActivity(intent);
                }
            }
            // The returned starter is bound to the same context so the caller can chain a
            // transition after the start.
            return new PostActivityStarter(context);
        }

    }

}
