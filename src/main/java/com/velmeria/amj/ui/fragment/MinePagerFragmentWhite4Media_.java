/*
 * Extends MinePagerFragmentWhite4Media to connect its view fields and click handlers to a layout.
 * During onCreate this instance registers itself as a view-change listener with its own notifier.
 * onCreateView keeps the superclass's view or inflates the layout, and onViewCreated fires that
 * notifier, which calls onViewChanged. onViewChanged looks up each view into the inherited fields,
 * attaches click listeners that forward to same-named superclass methods, and finally calls
 * init(). onDestroyView clears every reference, the toast overrides post their work to the main
 * thread, and the nested builder creates instances with an arguments bundle.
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

/**
 * Implements BeanHolder to keep a per-instance bean map, HasViews so the notifier can look views
 * up through internalFindViewById, and OnViewChangedListener to receive the onViewChanged
 * callback.
 */
public final class MinePagerFragmentWhite4Media_
        extends MinePagerFragmentWhite4Media
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance: listeners registered while onCreate has it installed end up here,
     * and onViewCreated notifies them once per view creation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Holds the root view only between onCreateView and onDestroyView; outside that window it is
     * null, so view lookups return null.
     */
    private View contentView_;

    /**
     * Keyed by class, so each class holds at most one bean and putting the same key again replaces
     * the earlier value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Entry point for callers: fill arguments on the returned builder, then call build() to get a
     * configured instance.
     */
    public static MinePagerFragmentWhite4MediaBuilder builder() {
        return new MinePagerFragmentWhite4MediaBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the current one, so that
        // registerOnViewChangedListener inside init_ adds this fragment to onViewChangedNotifier_
        // and not to another component's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so mContext is already set when the superclass onCreate and
        // any code it reaches execute.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back whatever notifier was current before, so code running after this fragment's
        // creation registers with its own notifier again.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView every lookup yields null; the null checks in
        // onViewChanged then skip each listener instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may build its own view; the layout is inflated only when it returns null.
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_pager_mine_media_white, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The superclass teardown runs first, while the fields still hold their views; the
        // references are cleared afterwards so the detached hierarchy can be freed even if this
        // fragment instance outlives its view.
        super.onDestroyView();
        contentView_ = null;
        ll_search_root = null;
        view_search_media = null;
        fl_pager_title = null;
        iv_activity_back = null;
        iv_mine_menu = null;
        tv_pager_title = null;
        tv_search_media = null;
        ll_app_notify = null;
        tv_notify_content = null;
        tv_notify_confirm = null;
        pb_download_progress = null;
        rl_banner_container = null;
        rl_mine_refresh = null;
        tv_user_id = null;
        tv_user_banner = null;
        tv_invite_title = null;
        iv_user_header = null;
        ll_invite_wechat = null;
        ll_media_collect = null;
        ll_media_history = null;
        tv_guess_like = null;
        rv_user_collect = null;
        rv_history_play = null;
        rv_guess_lick = null;
        tv_user_vip = null;
        tv_customer_vip = null;
        tv_xs_read = null;
        tv_short_video = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields rely on the generic return type of internalFindViewById to infer
        // the field's declared type; a mismatch between the layout and the field type fails with a
        // ClassCastException at this point.
        ll_search_root = hasViews.internalFindViewById(R.id.ll_search_root);
        view_search_media = hasViews.internalFindViewById(R.id.view_search_media);
        fl_pager_title = hasViews.internalFindViewById(R.id.fl_pager_title);
        iv_activity_back = hasViews.internalFindViewById(R.id.iv_activity_back);
        iv_mine_menu = hasViews.internalFindViewById(R.id.iv_mine_menu);
        tv_pager_title = hasViews.internalFindViewById(R.id.tv_pager_title);
        tv_search_media = hasViews.internalFindViewById(R.id.tv_search_media);
        ll_app_notify = hasViews.internalFindViewById(R.id.ll_app_notify);
        tv_notify_content = hasViews.internalFindViewById(R.id.tv_notify_content);
        tv_notify_confirm = hasViews.internalFindViewById(R.id.tv_notify_confirm);
        pb_download_progress = hasViews.internalFindViewById(R.id.pb_download_progress);
        rl_banner_container = hasViews.internalFindViewById(R.id.rl_banner_container);
        rl_mine_refresh = hasViews.internalFindViewById(R.id.rl_mine_refresh);
        tv_user_id = hasViews.internalFindViewById(R.id.tv_user_id);
        tv_user_banner = hasViews.internalFindViewById(R.id.tv_user_banner);
        tv_invite_title = hasViews.internalFindViewById(R.id.tv_invite_title);
        iv_user_header = hasViews.internalFindViewById(R.id.iv_user_header);
        ll_invite_wechat = hasViews.internalFindViewById(R.id.ll_invite_wechat);
        ll_media_collect = hasViews.internalFindViewById(R.id.ll_media_collect);
        ll_media_history = hasViews.internalFindViewById(R.id.ll_media_history);
        tv_guess_like = hasViews.internalFindViewById(R.id.tv_guess_like);
        rv_user_collect = hasViews.internalFindViewById(R.id.rv_user_collect);
        rv_history_play = hasViews.internalFindViewById(R.id.rv_history_play);
        rv_guess_lick = hasViews.internalFindViewById(R.id.rv_guess_lick);
        tv_user_vip = hasViews.internalFindViewById(R.id.tv_user_vip);
        tv_customer_vip = hasViews.internalFindViewById(R.id.tv_customer_vip);
        tv_xs_read = hasViews.internalFindViewById(R.id.tv_xs_read);
        tv_short_video = hasViews.internalFindViewById(R.id.tv_short_video);
        // These nine views are kept only in locals because they are needed just to attach click
        // listeners. Views that also have fields, such as ll_media_collect, reuse the field for
        // their listener.
        View view_cv_user_card = hasViews.internalFindViewById(R.id.cv_user_card);
        View view_tv_app_privacy = hasViews.internalFindViewById(R.id.tv_app_privacy);
        View view_tv_app_user = hasViews.internalFindViewById(R.id.tv_app_user);
        View view_iv_refresh_account = hasViews.internalFindViewById(R.id.iv_refresh_account);
        View view_iv_app_setting = hasViews.internalFindViewById(R.id.iv_app_setting);
        View view_tv_user_feedback = hasViews.internalFindViewById(R.id.tv_user_feedback);
        View view_tv_app_setting = hasViews.internalFindViewById(R.id.tv_app_setting);
        View view_iv_delete_collect = hasViews.internalFindViewById(R.id.iv_delete_collect);
        View view_iv_delete_play = hasViews.internalFindViewById(R.id.iv_delete_play);
        // A listener is attached only when the id exists in the current view; a layout without
        // cv_user_card simply gets no handler. Every click forwards through the outer instance to
        // the superclass method named after the id.
        if (view_cv_user_card != null) {
            view_cv_user_card.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MinePagerFragmentWhite4Media_.this.cv_user_card();
                }

            }
            );
        }
        // Reads the field that was assigned a few lines above, so this depends on the lookups
        // coming before the listener setup.
        if (ll_media_collect!= null) {
            ll_media_collect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MinePagerFragmentWhite4Media_.this.ll_media_collect();
                }

            }
            );
        }
        if (ll_invite_wechat!= null) {
            ll_invite_wechat.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MinePagerFragmentWhite4Media_.this.ll_invite_wechat();
                }

            }
            );
        }
        if (ll_media_history!= null) {
            ll_media_history.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MinePagerFragmentWhite4Media_.this.ll_media_history();
                }

            }
            );
        }
        if (tv_user_vip!= null) {
            tv_user_vip.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MinePagerFragmentWhite4Media_.this.tv_user_vip();
                }

            }
            );
        }
        if (tv_customer_vip!= null) {
            tv_customer_vip.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MinePagerFragmentWhite4Media_.this.tv_customer_vip();
                }

            }
            );
        }
        if (tv_xs_read!= null) {
            tv_xs_read.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MinePagerFragmentWhite4Media_.this.tv_xs_read();
                }

            }
            );
        }
        if (tv_short_video!= null) {
            tv_short_video.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MinePagerFragmentWhite4Media_.this.tv_short_video();
                }

            }
            );
        }
        if (tv_guess_like!= null) {
            tv_guess_like.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MinePagerFragmentWhite4Media_.this.tv_guess_like();
                }

            }
            );
        }
        // Same pattern as the blocks above: a null check on the local view, then a click forward
        // to tv_app_privacy().
        if (view_tv_app_privacy!= null) {
            view_tv_app_privacy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MinePagerFragmentWhite4Media_.this.tv_app_privacy();
                }

            }
            );
        }
        if (view_tv_app_user!= null) {
            view_tv_app_user.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MinePagerFragmentWhite4Media_.this.tv_app_user();
                }

            }
            );
        }
        if (view_iv_refresh_account!= null) {
            view_iv_refresh_account.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MinePagerFragmentWhite4Media_.this.iv_refresh_account();
                }

            }
            );
        }
        if (view_iv_app_setting!= null) {
            view_iv_app_setting.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MinePagerFragmentWhite4Media_.this.iv_app_setting();
                }

            }
            );
        }
        if (view_tv_user_feedback!= null) {
            view_tv_user_feedback.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MinePagerFragmentWhite4Media_.this.tv_user_feedback();
                }

            }
            );
        }
        if (view_tv_app_setting!= null) {
            view_tv_app_setting.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MinePagerFragmentWhite4Media_.this.tv_app_setting();
                }

            }
            );
        }
        // Both delete icons forward their clicks to separate superclass methods, iv_delete_collect
        // and iv_delete_play.
        if (view_iv_delete_collect!= null) {
            view_iv_delete_collect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MinePagerFragmentWhite4Media_.this.iv_delete_collect();
                }

            }
            );
        }
        if (view_iv_delete_play!= null) {
            view_iv_delete_play.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MinePagerFragmentWhite4Media_.this.iv_delete_play();
                }

            }
            );
        }
        // Runs last, after every field is assigned and every listener attached, so init can use
        // the views. It runs again each time the view is recreated, for example when the fragment
        // comes back from the back stack.
        init();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Uses the application instance as the context, which lives longer than this fragment and
        // its view.
        mContext = BaseLocationApplication_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated. Listeners registered with this notifier, including this
        // fragment, get onViewChanged with this instance as HasViews, so lookups go through
        // internalFindViewById against contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // The cast is unchecked, but putBean ties each value's type to its key, so a returned bean
        // matches the requested class; a missing key returns null.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void toastSuccess(final String text) {
        // Queues the superclass toast on the main thread with zero delay, so callers on background
        // threads can use it; the text is captured by the final parameter.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MinePagerFragmentWhite4Media_.super.toastSuccess(text);
            }
        }
        , 0);
    }

    @Override
    public void toastWarning(final String text) {
        // Same main-thread hand-off as toastSuccess, here for the warning toast.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MinePagerFragmentWhite4Media_.super.toastWarning(text);
            }
        }
        , 0);
    }

    /**
     * Extends the library FragmentBuilder, which collects arguments into the args bundle before
     * build() is called.
     */
    public static class MinePagerFragmentWhite4MediaBuilder
            extends FragmentBuilder<MinePagerFragmentWhite4MediaBuilder, MinePagerFragmentWhite4Media>
    {


        @Override
        public MinePagerFragmentWhite4Media build() {
            // Always creates this subclass, even though the declared return type is the base
            // class, so the view wiring above applies to every fragment made this way.
            MinePagerFragmentWhite4Media_ fragment_ = new MinePagerFragmentWhite4Media_();
            // Sets the bundle the builder collected, before the fragment is attached, so the
            // superclass can read it through getArguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
