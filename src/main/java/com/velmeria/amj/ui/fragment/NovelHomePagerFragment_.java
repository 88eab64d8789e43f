/*
 * Subclass of NovelHomePagerFragment that sets its context and binds the header, notice and banner
 * views that the parent works with. onCreate puts this fragment's notifier in place while init_
 * registers for view changes and assigns mContext. onCreateView inflates fragment_pager_home_novel
 * when the parent returns no view. onViewCreated triggers onViewChanged, which binds twelve fields
 * by id and then calls init(). onDestroyView clears those same twelve fields, and the Builder
 * passes its argument Bundle to a new instance.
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

public final class NovelHomePagerFragment_
    extends NovelHomePagerFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root of the inflated layout and the only place internalFindViewById searches.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Holds at most one bean per class for getBean and putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static NovelHomePagerFragment_.Builder builder() {
        return new NovelHomePagerFragment_.Builder();
    }

    /*
     *Calls onCreate(Bundle) in addition of super.onCreate(Bundle) to:
     *   - set the notifier
     *   - register to the notifier to get notified of view changes
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap lasts only through init_ and super.onCreate, so the registration in init_ goes
        // to this fragment's notifier; the previous notifier is restored afterwards.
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
            // Fallback layout used only when super.onCreateView returns null; attachToRoot is
            // false.
            contentView_ = inflater.inflate(com.master.caricature.R.layout.fragment_pager_home_novel, container, false);
        }
        return contentView_;
    }

    /*
     *Notifies the view change listeners
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Placed after super.onViewCreated; this fires onViewChanged, which binds the twelve
        // fields and calls init().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /*
     *Remove references of the views if onDestroyView() is called
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here on, the twelve view fields and internalFindViewById give null until a new view
        // is created.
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
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null whenever no content view exists.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public void toastSuccess(final String text) {
        // Hands the parent's toast to the main thread with zero delay, so it can be called off the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NovelHomePagerFragment_.super.toastSuccess(text);
            }
        }, 0L);
    }

    @Override
    public void toastWarning(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NovelHomePagerFragment_.super.toastWarning(text);
            }
        }, 0L);
    }

    /*
     *Registers for view changes and sets the context.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Application instance assigned ahead of super.onCreate, so the parent sees it during its
        // own onCreate.
        mContext = BaseLocationApplication_.getInstance();
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Null when nothing was stored for the class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        // A later put for the same class overwrites the earlier bean.
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields whose id is not in the layout stay null.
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
        // Runs after all twelve lookups have been assigned.
        init();
    }

    /**
     * The Class FragmentBuilder.
     */
    public static class Builder
        extends FragmentBuilder<NovelHomePagerFragment_.Builder, NovelHomePagerFragment>
    {


        @Override
        public NovelHomePagerFragment build() {
            // Builds the subclass so that the setup above runs; the Bundle collected by the
            // builder becomes its arguments.
            NovelHomePagerFragment_ fragment_ = new NovelHomePagerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
