/*
 * Adds argument injection, view binding, click, editor and text listeners, and UI-thread dispatch
 * to MediaSearchPagerBlackFragment, using the AndroidAnnotations runtime. The builder stores an
 * optional boolean in the arguments Bundle. onCreate installs this instance's notifier, registers
 * the fragment with it, copies that argument into sFragmentView and sets mContext, all before the
 * base onCreate runs. onCreateView keeps the root view in contentView_. onViewCreated then fires
 * onViewChanged, which looks up the views by id, attaches listeners and calls init().
 * onDestroyView clears every stored view reference.
 */
package com.velmeria.amj.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.caricature.R;
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MediaSearchPagerBlackFragment_
    extends MediaSearchPagerBlackFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder setter and injectFragmentArguments_, so both must keep
     * using this constant for the flag to reach sFragmentView.
     */
    public final static String S_FRAGMENT_VIEW_ARG = "sFragmentView";
    /**
     * Root view returned by onCreateView; internalFindViewById returns null before it is set and
     * after onDestroyView clears it.
     */
    private View contentView_;
    /**
     * Per-instance notifier; a listener registered while it is the current notifier gets
     * onViewChanged when notifyViewChanged runs in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class; putBean with a class already present replaces the old bean, and
     * getBean on an absent class returns null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<>();

    /**
     * Typical use: builder().setSFragmentView(true).build() returns a fragment whose arguments
     * hold true under S_FRAGMENT_VIEW_ARG.
     */
    public static MediaSearchPagerBlackFragmentBuilder builder() {
        return new MediaSearchPagerBlackFragmentBuilder();
    }

    /**
     * Must run while onViewChangedNotifier_ is the current notifier, because the static register
     * call adds this fragment to whichever notifier is current; savedInstanceState is not read
     * here.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // mContext comes from the application singleton, so it is set before super.onCreate and
        // before any view exists.
        mContext = BaseLocationApplication_.getInstance();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments, or no flag key, sFragmentView keeps whatever value the base class
        // gave it.
        if (args!= null) {
            if (args.containsKey(S_FRAGMENT_VIEW_ARG)) {
                sFragmentView = args.getBoolean(S_FRAGMENT_VIEW_ARG);
            }
        }
    }

    @Override
    public void delayLoadData4NetWork() {
        // Runs on the UI thread after a 2 second delay
        org.androidannotations.api.UiThreadExecutor.runTask("search-delayLoadData4NetWork", new Runnable() {


            @Override
            public void run() {
                // The task id allows UiThreadExecutor to cancel a pending run by id before the
                // 2000 ms pass.
                MediaSearchPagerBlackFragment_.super.delayLoadData4NetWork();
            }

        }
        , 2000);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast: a bean stored under a mismatched class fails with ClassCastException
        // where the caller uses the result.
        return((T) beans_.get(clazz));
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        // Lookups go through the root view, so they work only between onCreateView and
        // onDestroyView.
        return contentView_ == null?null:contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier it displaces, which is restored below so
        // registrations by other code go to that one again.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The base onCreate runs after init_, so it already sees mContext and the injected
        // sFragmentView.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view built by the base class wins; otherwise the layout is inflated with attachToRoot
        // false, leaving the attach to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_pager_media_search_black, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The base teardown runs first, while the fields still point at views; clearing them
        // afterwards stops the fragment instance from holding a destroyed hierarchy.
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
        rl_refresh_root = null;
        banner_viewpager_slideshow = null;
        tv_history_empty = null;
        tv_vip_hint = null;
        iv_clear_text = null;
        tv_enter_result = null;
        tv_exit_edit = null;
        fl_search_history = null;
        rv_search_hint = null;
        rv_handpick_list = null;
        ll_search_hint = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null if the layout lacks that id, which is why every listener
        // below is guarded by a null check.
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
        rl_refresh_root = hasViews.internalFindViewById(R.id.rl_refresh_root);
        banner_viewpager_slideshow = hasViews.internalFindViewById(R.id.banner_viewpager_slideshow);
        tv_history_empty = hasViews.internalFindViewById(R.id.tv_history_empty);
        tv_vip_hint = hasViews.internalFindViewById(R.id.tv_vip_hint);
        iv_clear_text = hasViews.internalFindViewById(R.id.iv_clear_text);
        tv_enter_result = hasViews.internalFindViewById(R.id.tv_enter_result);
        tv_exit_edit = hasViews.internalFindViewById(R.id.tv_exit_edit);
        fl_search_history = hasViews.internalFindViewById(R.id.fl_search_history);
        rv_search_hint = hasViews.internalFindViewById(R.id.rv_search_hint);
        rv_handpick_list = hasViews.internalFindViewById(R.id.rv_handpick_list);
        ll_search_hint = hasViews.internalFindViewById(R.id.ll_search_hint);
        // These views only receive click listeners, so they stay local rather than being stored in
        // fields.
        View iv_delete_history = hasViews.internalFindViewById(R.id.iv_delete_history);
        View tv_navi_all = hasViews.internalFindViewById(R.id.tv_navi_all);
        View tv_navi_china = hasViews.internalFindViewById(R.id.tv_navi_china);
        View tv_navi_us = hasViews.internalFindViewById(R.id.tv_navi_us);
        View tv_recommend_star = hasViews.internalFindViewById(R.id.tv_recommend_star);
        View tv_six_live = hasViews.internalFindViewById(R.id.tv_six_live);
        View tv_short_video = hasViews.internalFindViewById(R.id.tv_short_video);
        // Every click listener forwards to the base method of the same name, so tapping
        // tv_vip_hint calls tv_vip_hint() on this fragment.
        if (tv_vip_hint!= null) {
            tv_vip_hint.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MediaSearchPagerBlackFragment_.this.tv_vip_hint();
                }

            }
            );
        }
        if (iv_clear_text!= null) {
            iv_clear_text.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MediaSearchPagerBlackFragment_.this.iv_clear_text();
                }

            }
            );
        }
        if (tv_enter_result!= null) {
            tv_enter_result.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MediaSearchPagerBlackFragment_.this.tv_enter_result();
                }

            }
            );
        }
        if (tv_exit_edit!= null) {
            tv_exit_edit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MediaSearchPagerBlackFragment_.this.tv_exit_edit();
                }

            }
            );
        }
        if (iv_delete_history!= null) {
            iv_delete_history.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MediaSearchPagerBlackFragment_.this.iv_delete_history();
                }

            }
            );
        }
        if (tv_navi_all!= null) {
            tv_navi_all.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MediaSearchPagerBlackFragment_.this.tv_navi_all();
                }

            }
            );
        }
        if (tv_navi_china!= null) {
            tv_navi_china.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MediaSearchPagerBlackFragment_.this.tv_navi_china();
                }

            }
            );
        }
        if (tv_navi_us!= null) {
            tv_navi_us.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MediaSearchPagerBlackFragment_.this.tv_navi_us();
                }

            }
            );
        }
        if (tv_recommend_star!= null) {
            tv_recommend_star.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MediaSearchPagerBlackFragment_.this.tv_recommend_star();
                }

            }
            );
        }
        if (tv_six_live!= null) {
            tv_six_live.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MediaSearchPagerBlackFragment_.this.tv_six_live();
                }

            }
            );
        }
        if (tv_short_video!= null) {
            tv_short_video.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MediaSearchPagerBlackFragment_.this.tv_short_video();
                }

            }
            );
        }
        // Only actionId reaches the base method; its boolean is returned to the TextView, which
        // treats true as the action being consumed.
        if (tv_search_media!= null) {
            tv_search_media.setOnEditorActionListener(new TextView.OnEditorActionListener() {


                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                    return MediaSearchPagerBlackFragment_.this.tv_search_media(actionId);
                }

            }
            );
        }
        // Same view as tv_search_media, fetched again as a TextView so a TextWatcher can be
        // attached.
        TextView tv_search_mediaTextView = hasViews.internalFindViewById(R.id.tv_search_media);
        if (tv_search_mediaTextView != null) {
            tv_search_mediaTextView.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Called after each edit with the full current text; the before and on-change
                    // callbacks are left empty.
                    MediaSearchPagerBlackFragment_.this.tv_search_media(s);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

            }
            );
        }
        // init() runs last, once every field is bound and every listener attached.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base onViewCreated, so base setup is done before onViewChanged binds the
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void toastSuccess(final String message) {
        // Runs the base toast on the UI thread with no delay and an empty task id, so callers on
        // other threads can use it.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MediaSearchPagerBlackFragment_.super.toastSuccess(message);
            }

        }
        , 0);
    }

    @Override
    public void toastWarning(final String message) {
        // Same dispatch as toastSuccess; message is final so the Runnable can capture it.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MediaSearchPagerBlackFragment_.super.toastWarning(message);
            }

        }
        , 0);
    }

    /**
     * Fills the Bundle args that FragmentBuilder holds and hands it to the new fragment in
     * build().
     */
    public static class MediaSearchPagerBlackFragmentBuilder
        extends FragmentBuilder<MediaSearchPagerBlackFragmentBuilder, MediaSearchPagerBlackFragment>
    {


        /**
         * Leaving this unset adds no key, so injectFragmentArguments_ leaves sFragmentView alone.
         */
        public MediaSearchPagerBlackFragmentBuilder setSFragmentView(boolean fragmentView) {
            args.putBoolean(S_FRAGMENT_VIEW_ARG, fragmentView);
            return this;
        }


        @Override
        public MediaSearchPagerBlackFragment build() {
            // The subclass is created so the argument injection, view binding and listeners above
            // apply, though callers only see the base type.
            MediaSearchPagerBlackFragment_ fragment_ = new MediaSearchPagerBlackFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
