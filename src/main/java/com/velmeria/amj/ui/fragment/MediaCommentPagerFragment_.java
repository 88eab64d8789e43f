/*
 * Extends MediaCommentPagerFragment with AndroidAnnotations view plumbing. It inflates
 * fragment_pager_comment only when the parent supplies no view, binds the parent's view fields by
 * id, and then calls the parent's init(). During onCreate, a per-instance OnViewChangedNotifier is
 * made current so this fragment registers as its listener. onViewCreated then fires that notifier,
 * which runs onViewChanged against contentView_. onDestroyView clears every bound field, and
 * builder() yields instances with the argument bundle attached.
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

public final class MediaCommentPagerFragment_
    extends MediaCommentPagerFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bean store keyed by class. getBean returns null for a class never put, and putBean for an
     * existing class replaces the earlier bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public<T > T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public static MediaCommentPagerFragment_ .MediaCommentPagerFragmentBuilder_ builder() {
        return new MediaCommentPagerFragment_ .MediaCommentPagerFragmentBuilder_();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups in those
        // windows return null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // mContext is the application instance, not the host activity, and it is set before
        // super.onCreate runs.
        mContext = BaseLocationApplication_.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_ so registerOnViewChangedListener attaches to this instance's
        // notifier. The previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent wins, and the layout is inflated only when the parent returns
        // null. Passing false leaves attaching to the container to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_pager_comment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every bound view drops references to the destroyed hierarchy.
        // onViewChanged assigns them again when a new view is created.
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
        magic_indicator_comment = null;
        vp_category_comment = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, so contentView_ already holds the view that
        // onViewChanged searches.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent from the layout. The parent's init() runs
        // only after every field here is assigned.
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
        magic_indicator_comment = hasViews.internalFindViewById(R.id.magic_indicator_comment);
        vp_category_comment = hasViews.internalFindViewById(R.id.vp_category_comment);
        init();
    }

    @Override
    public void toastSuccess(final String msg) {
        // Posts the parent's toast to the main thread with zero delay, so it may be called from
        // any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MediaCommentPagerFragment_.super.toastSuccess(msg);
            }

        }
        , 0);
    }

    @Override
    public void toastWarning(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MediaCommentPagerFragment_.super.toastWarning(msg);
            }

        }
        , 0);
    }

    public static class MediaCommentPagerFragmentBuilder_
        extends FragmentBuilder<MediaCommentPagerFragment_.MediaCommentPagerFragmentBuilder_, MediaCommentPagerFragment>
    {



        @Override
        public MediaCommentPagerFragment build() {
            MediaCommentPagerFragment_ fragment_ = new MediaCommentPagerFragment_();
            // Builds the concrete subclass, so view binding still applies even though the declared
            // return type is the parent. FragmentBuilder's args bundle becomes its arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
