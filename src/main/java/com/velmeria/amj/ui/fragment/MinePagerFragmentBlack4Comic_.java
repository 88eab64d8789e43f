/*
 * Binds a fragment's views and click actions through the fragment lifecycle. During onCreate the
 * fragment registers itself with its own view-change notifier and sets mContext from the
 * application singleton. onCreateView uses the superclass view, or inflates a fixed layout when
 * the superclass returns none. onViewCreated then fires the notifier, which calls onViewChanged to
 * look up view fields, attach click listeners and finally call init(). onDestroyView releases the
 * root view and every bound field. Toast calls are handed to the UI thread, and Builder creates
 * instances carrying fragment arguments.
 */
package com.velmeria.amj.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.master.caricature.R;
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MinePagerFragmentBlack4Comic_ extends com.velmeria.amj.ui.fragment.MinePagerFragmentBlack4Comic implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during onCreate; it is fired only from onViewCreated, once
     * the root view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view searched by internalFindViewById; while it is null (before onCreateView or after
     * onDestroyView) every lookup returns null.
     */
    private View contentView_;
    /**
     * Per-instance store for the BeanHolder methods; putting an existing key replaces the earlier
     * value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Entry point for creating the fragment with arguments; the builder always instantiates this
     * subclass, so the lifecycle wiring below applies.
     */
    public static MinePagerFragmentBlack4Comic_.Builder builder() {
        return new MinePagerFragmentBlack4Comic_.Builder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ is a static call that adds to whichever notifier
        // is current, so this instance's notifier is installed around init_ and the previous one
        // is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs after init_, so mContext is already set when the superclass onCreate executes.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Only when the superclass supplies no view is the layout inflated; attachToRoot is false
        // because the fragment's view is attached by the fragment machinery, not here.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_pager_mine_comic_black, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old view hierarchy be released while the fragment
        // object itself remains; onViewChanged rebinds them on the next view creation.
        contentView_ = null;
        ll_search_root = null;
        view_search_media = null;
        fl_pager_title = null;
        iv_activity_back  = null;
        iv_mine_menu  = null;
        tv_pager_title  = null;
        tv_search_media  = null;
        ll_app_notify  = null;
        tv_notify_content  = null;
        tv_notify_confirm  = null;
        pb_download_progress  = null;
        rl_banner_container  = null;
        rl_mine_refresh  = null;
        tv_user_id  = null;
        tv_user_banner  = null;
        iv_user_header  = null;
        tv_user_vip  = null;
        tv_customer_vip  = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated and after contentView_ was set in onCreateView, so the
        // listener's lookups search the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong class fails at the caller's assignment
        // rather than here.
        return (contentView_== null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast; a key that was never put yields null.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this fragment to the notifier that onCreate has just made current, so onViewChanged
        // runs when that notifier fires.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Taken from the application singleton, so it is set before any view exists and does not
        // depend on the host activity.
        mContext = BaseLocationApplication_.getInstance();
    }

    /**
     * Every lookup may return null if the id is absent from the layout in use. An assignment
     * fails only if an id maps to a view of another class.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        ll_search_root = hasViews.internalFindViewById(R.id.ll_search_root);
        view_search_media = hasViews.internalFindViewById(R.id.view_search_media);
        fl_pager_title = hasViews.internalFindViewById(R.id.fl_pager_title);
        iv_activity_back  = hasViews.internalFindViewById(R.id.iv_activity_back);
        iv_mine_menu  = hasViews.internalFindViewById(R.id.iv_mine_menu);
        tv_pager_title  = hasViews.internalFindViewById(R.id.tv_pager_title);
        tv_search_media  = hasViews.internalFindViewById(R.id.tv_search_media);
        ll_app_notify  = hasViews.internalFindViewById(R.id.ll_app_notify);
        tv_notify_content  = hasViews.internalFindViewById(R.id.tv_notify_content);
        tv_notify_confirm  = hasViews.internalFindViewById(R.id.tv_notify_confirm);
        pb_download_progress  = hasViews.internalFindViewById(R.id.pb_download_progress);
        rl_banner_container  = hasViews.internalFindViewById(R.id.rl_banner_container);
        rl_mine_refresh  = hasViews.internalFindViewById(R.id.rl_mine_refresh);
        tv_user_id  = hasViews.internalFindViewById(R.id.tv_user_id);
        tv_user_banner  = hasViews.internalFindViewById(R.id.tv_user_banner);
        iv_user_header  = hasViews.internalFindViewById(R.id.iv_user_header);
        tv_user_vip  = hasViews.internalFindViewById(R.id.tv_user_vip);
        tv_customer_vip  = hasViews.internalFindViewById(R.id.tv_customer_vip);
        // These views are needed only to attach click listeners, so they are held in locals rather
        // than fields.
        View view_cv_user_card = hasViews.internalFindViewById(R.id.cv_user_card);
        View view_ll_media_collect = hasViews.internalFindViewById(R.id.ll_media_collect);
        View view_ll_media_history = hasViews.internalFindViewById(R.id.ll_media_history);
        View view_tv_app_privacy = hasViews.internalFindViewById(R.id.tv_app_privacy);
        View view_tv_app_user = hasViews.internalFindViewById(R.id.tv_app_user);
        View view_iv_refresh_account = hasViews.internalFindViewById(R.id.iv_refresh_account);
        View view_iv_app_setting = hasViews.internalFindViewById(R.id.iv_app_setting);
        View view_ll_navi_view = hasViews.internalFindViewById(R.id.ll_navi_view);
        View view_tv_user_feedback = hasViews.internalFindViewById(R.id.tv_user_feedback);
        View view_tv_app_setting = hasViews.internalFindViewById(R.id.tv_app_setting);
        // Each listener is attached only when its view was found, so a layout without an id
        // silently loses that click action instead of throwing.
        if (view_cv_user_card != null) {
            view_cv_user_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MinePagerFragmentBlack4Comic_.this.cv_user_card();
                }
            });
        }
        if (view_ll_media_collect != null) {
            view_ll_media_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MinePagerFragmentBlack4Comic_.this.ll_media_collect();
                }
            });
        }
        if (view_ll_media_history != null) {
            view_ll_media_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MinePagerFragmentBlack4Comic_.this.ll_media_history();
                }
            });
        }
        // These two views are both stored fields and click targets, so the field itself is checked
        // and reused instead of a separate local.
        if (tv_user_vip != null) {
            tv_user_vip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MinePagerFragmentBlack4Comic_.this.tv_user_vip();
                }
            });
        }
        if (tv_customer_vip != null) {
            tv_customer_vip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MinePagerFragmentBlack4Comic_.this.tv_customer_vip();
                }
            });
        }
        if (view_tv_app_privacy != null) {
            view_tv_app_privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MinePagerFragmentBlack4Comic_.this.tv_app_privacy();
                }
            });
        }
        if (view_tv_app_user != null) {
            view_tv_app_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MinePagerFragmentBlack4Comic_.this.tv_app_user();
                }
            });
        }
        if (view_iv_refresh_account != null) {
            view_iv_refresh_account.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MinePagerFragmentBlack4Comic_.this.iv_refresh_account();
                }
            });
        }
        if (view_iv_app_setting != null) {
            view_iv_app_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MinePagerFragmentBlack4Comic_.this.iv_app_setting();
                }
            });
        }
        if (view_ll_navi_view != null) {
            view_ll_navi_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MinePagerFragmentBlack4Comic_.this.ll_navi_view();
                }
            });
        }
        if (view_tv_user_feedback != null) {
            view_tv_user_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MinePagerFragmentBlack4Comic_.this.tv_user_feedback();
                }
            });
        }
        if (view_tv_app_setting != null) {
            view_tv_app_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MinePagerFragmentBlack4Comic_.this.tv_app_setting();
                }
            });
        }
        // Called last, after every field is bound and every listener attached, so init() can rely
        // on them, with null only where the layout lacks the id.
        init();
    }

    @Override
    public void toastSuccess(final String successMsg) {
        // The message is final so the Runnable can capture it; running through the UI thread
        // executor with zero delay lets callers on any thread show the toast.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The Outer.super form reaches the superclass method directly; calling
                // toastSuccess here would re-enter this override and schedule itself again.
                MinePagerFragmentBlack4Comic_.super.toastSuccess(successMsg);
            }
        }, 0L);
    }

    @Override
    public void toastWarning(final String warningMsg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MinePagerFragmentBlack4Comic_.super.toastWarning(warningMsg);
            }
        }, 0L);
    }

    /**
     * Fluent builder whose argument bundle is collected by FragmentBuilder; build() is typed to
     * the base class but returns this subclass.
     */
    public static class Builder
        extends FragmentBuilder<MinePagerFragmentBlack4Comic_.Builder, MinePagerFragmentBlack4Comic> {

        @Override
        public MinePagerFragmentBlack4Comic build() {
            // Constructed as the subclass so onCreate and onViewChanged wiring run, and the
            // collected arguments are set before the fragment is returned.
            MinePagerFragmentBlack4Comic_ fragment_ = new MinePagerFragmentBlack4Comic_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
