/*
 * Subclass of NewsListFragment that fills in the argument, context and view fields its parent
 * reads. onCreate installs this fragment's own notifier while init_ registers for view changes,
 * reads the hideMenuButton argument and sets mContext. onCreateView inflates fragment_pager_news
 * only when the parent returns no view. onViewCreated then triggers onViewChanged, which looks up
 * every view by id before calling init(). onDestroyView clears every field bound in onViewChanged,
 * and the Builder puts the argument into the Bundle that the new instance receives.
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

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.UiThreadExecutor;

public final class NewsListFragment_
    extends NewsListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key written by Builder.hideMenuButton and read by injectFragmentArguments_.
     */
    public final static String HIDE_MENU_BUTTON_ARG = "hideMenuButton";

    /**
     * Root view from onCreateView; internalFindViewById searches only beneath it.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Store behind getBean and putBean, keyed by class, so each class holds at most one bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static NewsListFragment_.Builder builder() {
        return new NewsListFragment_.Builder();
    }

    /*
     *Calls onCreate(Bundle) in addition of super.onCreate(Bundle) to:
     *   - set the notifier
     *   - register to the notifier to get notified of view changes
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped only around init_ and super.onCreate, so the registration
        // inside init_ attaches this fragment to its own notifier; the previous notifier is then
        // put back.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    /*
     *Inflates the layout if super.onCreateView(LayoutInflater, ViewGroup, Bundle) returns no view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the returned view is attached to the container by the
            // fragment host, not here.
            contentView_ = inflater.inflate(com.master.caricature.R.layout.fragment_pager_news, container, false);
        }
        return contentView_;
    }

    /*
     *Notifies the view change listeners
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated and calls onViewChanged on this fragment, which binds the
        // fields and then calls init().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /*
     *Remove references of the views if onDestroyView() is called
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, internalFindViewById returns null and the fields no longer refer to the
        // destroyed views until a new view is created.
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
        iv_mine_menu = null;
        rv_news_list = null;
    }

    /*
     *Injects arguments when the fragment is created.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments, or without the key, hideMenuButton keeps its existing value, which is
        // false unless set elsewhere.
        if (args!= null) {
            if ((args.containsKey(HIDE_MENU_BUTTON_ARG))) {
                hideMenuButton = args.getBoolean(HIDE_MENU_BUTTON_ARG);
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, so lookups at those
        // times yield null fields.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public void toastSuccess(final String text) {
        // Posts the parent's toast to the main thread with no delay, so callers on any thread can
        // use it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewsListFragment_.super.toastSuccess(text);
            }
        }, 0L);
    }

    @Override
    public void toastWarning(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewsListFragment_.super.toastWarning(text);
            }
        }, 0L);
    }

    /*
     *Registers for view changes and calls injectFragmentArguments_().
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The application instance is assigned before super.onCreate runs, so the parent's
        // onCreate already sees mContext.
        mContext = BaseLocationApplication_.getInstance();
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Returns null for a class that was never passed to putBean.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        // A second put for the same class replaces the earlier bean.
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id that is absent from the inflated layout leaves its field null.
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
        rv_news_list = hasViews.internalFindViewById(R.id.rv_news_list);
        // Called only after every field above has been assigned.
        init();
    }

    /**
     * The Class FragmentBuilder.
     */
    public static class Builder
        extends FragmentBuilder<NewsListFragment_.Builder, NewsListFragment>
    {

        /**
         * 是否隐藏菜单按钮（我的按钮）
         */
        public NewsListFragment_.Builder hideMenuButton(boolean hideMenuButton) {
            // Stored under HIDE_MENU_BUTTON_ARG; the builder returns itself so calls can be
            // chained.
            args.putBoolean(HIDE_MENU_BUTTON_ARG, hideMenuButton);
            return this;
        }

        @Override
        public NewsListFragment build() {
            // Creates the subclass, so the fragment receives the argument, context and view
            // binding above even though callers see the parent type.
            NewsListFragment_ fragment_ = new NewsListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
