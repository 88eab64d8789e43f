/*
 * Wires the fragment_pager_home_media layout into the fields of MediaHomePagerFragment and sends
 * its toasts to the UI thread. During onCreate this instance's notifier is made current so the
 * fragment can register itself, and the previous notifier is then restored. After onCreateView
 * supplies or inflates the root, onViewCreated fires the notifier, and onViewChanged looks each
 * view up under that root before calling init(). onDestroyView releases the root and the fourteen
 * fields bound there.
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
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class MediaHomePagerFragment_
    extends MediaHomePagerFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onViewCreated triggers it, which leads to onViewChanged on this
     * fragment.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Holds one bean per class, keyed by the class passed to putBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Set in onCreateView and cleared in onDestroyView; every view lookup goes through it.
     */
    private View contentView_;

    /**
     * Returns a builder for creating an instance of {@link com.velmeria.amj.ui.fragment.MediaHomePagerFragment_}
     */
    public static MediaHomePagerFragmentBuilder builder() {
        return new MediaHomePagerFragmentBuilder();
    }

    /**
     * Must run while onViewChangedNotifier_ is current, as it is inside onCreate, so the static
     * registration targets this instance's notifier.
     */
    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned ahead of super.onCreate so the superclass can use mContext there.
        mContext = BaseLocationApplication_.getInstance();
    }

    /**
     * Due to limitations in the Java language, some types get erased on injection. This can cause
     * issues if you inject two different beans of the same type. If you're running into
     * odd behavior, check out the Qualifier annotation!
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanType) {
        // An unknown class gives null.
        return ((T) beans_.get(beanType));
    }

    @Override
    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            // No root yet, or it was already destroyed, so each lookup in onViewChanged would give
            // null.
            return null;
        } else {
            return ((T) view.findViewById(id));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap has to wrap init_ and super.onCreate, and the old notifier is put back last so
        // other components keep their own.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates without attaching; the fragment framework places the returned view into the
            // container.
            contentView_ = inflater.inflate(R.layout.fragment_pager_home_media, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling these lets the old view tree be freed while the fragment survives, for instance
        // on the back stack, until a new view is bound.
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
        rv_home_list = null;
    }

    /**
     * Builder for creating an instance of {@link com.velmeria.amj.ui.fragment.MediaHomePagerFragment_}
     */
    public static class MediaHomePagerFragmentBuilder
        extends org.androidannotations.api.builder.FragmentBuilder<MediaHomePagerFragmentBuilder, MediaHomePagerFragment>
    {


        @Override
        public MediaHomePagerFragment build() {
            // build() returns a new MediaHomePagerFragment_ with the builder's args Bundle set as
            // its arguments.
            MediaHomePagerFragment_ fragment_ = new MediaHomePagerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    public void onViewChanged(HasViews hasViews) {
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
        rv_home_list = hasViews.internalFindViewById(R.id.rv_home_list);
        // Called last, so init() can rely on all fields assigned above, though any view absent
        // from the layout is null.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies after the superclass has handled the view, which triggers field binding and
        // init() for this view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T>
    void putBean(Class<T> beanType, T bean) {
        beans_.put(beanType, bean);
    }

    @Override
    public void toastSuccess(final String message) {
        // Runs the superclass toast on the UI thread with zero delay, so background callers can
        // use it.
        org.androidannotations.api.UiThreadExecutor
            .runTask("", new Runnable() {


                @Override
                public void run() {
                    // The qualified super call avoids re-entering this override, which would post
                    // the task again each time it ran.
                    MediaHomePagerFragment_.super.toastSuccess(message);
                }

            }, 0L);
    }

    @Override
    public void toastWarning(final String message) {
        org.androidannotations.api.UiThreadExecutor
            .runTask("", new Runnable() {


                @Override
                public void run() {
                    // Same qualified call for warnings, reaching MediaHomePagerFragment's
                    // toastWarning on the UI thread.
                    MediaHomePagerFragment_.super.toastWarning(message);
                }

            }, 0L);
    }

}
