/*
 * Subclass of NewsPagerFragment that sets its context and binds views into the fields it inherits.
 * onCreate installs this fragment's own notifier while init_ registers for view changes and
 * assigns mContext. onCreateView falls back to fragment_pager_news when the parent supplies no
 * view. onViewCreated then triggers onViewChanged, which binds fourteen views by id and calls
 * init(). onDestroyView clears those same fields, and unlike NewsListFragment_, nothing is read
 * from the arguments.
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

public final class NewsPagerFragment_
    extends NewsPagerFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; it is null before creation and after destruction.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Per-class bean store used by getBean and putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static NewsPagerFragment_.Builder builder() {
        return new NewsPagerFragment_.Builder();
    }

    /*
     *Calls onCreate(Bundle) in addition of super.onCreate(Bundle) to:
     *   - set the notifier
     *   - register to the notifier to get notified of view changes
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ and super.onCreate run, this fragment's notifier is the static one, so the
        // listener registered in init_ lands on it; the earlier notifier is restored at the end.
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
            // Used only when super.onCreateView returned null; it is inflated without being
            // attached to the container.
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
        // Must follow super.onViewCreated; it drives onViewChanged, which binds the fields and
        // calls init().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /*
     *Remove references of the views if onDestroyView() is called
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields means no field still points at the destroyed layout; lookups
        // return null until the next onCreateView.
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
        rv_news_list = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null-safe lookup: it yields null whenever contentView_ is not set.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public void toastSuccess(final String text) {
        // Runs the parent's toast on the main thread with a delay of 0 ms, whichever thread calls
        // it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewsPagerFragment_.super.toastSuccess(text);
            }
        }, 0L);
    }

    @Override
    public void toastWarning(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewsPagerFragment_.super.toastWarning(text);
            }
        }, 0L);
    }

    /*
     *Registers for view changes and sets the context.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate, so the parent's onCreate can already use mContext.
        mContext = BaseLocationApplication_.getInstance();
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Missing classes give null.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        // Replaces any bean already stored for this class.
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id missing from the layout leaves its field null.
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
        // init() runs only once all fourteen fields are assigned.
        init();
    }

    /**
     * The Class FragmentBuilder.
     */
    public static class Builder
        extends FragmentBuilder<NewsPagerFragment_.Builder, NewsPagerFragment>
    {


        @Override
        public NewsPagerFragment build() {
            // Instantiates the subclass and attaches the builder's argument Bundle, so the view
            // binding and context setup above apply.
            NewsPagerFragment_ fragment_ = new NewsPagerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
