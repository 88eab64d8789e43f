/*
 * Extends MediaHomePagerBlackFragment with AndroidAnnotations view plumbing. It inflates
 * fragment_pager_home_media_black only when the parent supplies no view, binds the header, banner,
 * refresh and list fields by id, then calls the parent's init(). onCreate makes this instance's
 * OnViewChangedNotifier current while the fragment registers itself, and onViewCreated fires it so
 * onViewChanged reads from contentView_. onDestroyView clears every bound field, which is why the
 * parent's finishRefresh and page callbacks check rl_refresh_root for null.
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

public final class MediaHomePagerBlackFragment_
    extends MediaHomePagerBlackFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bean store keyed by class. Lookups for a class never stored return null, and a second put
     * replaces the earlier bean.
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

    public static MediaHomePagerBlackFragment_ .MediaHomePagerBlackFragmentBuilder_ builder() {
        return new MediaHomePagerBlackFragment_ .MediaHomePagerBlackFragmentBuilder_();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups made then
        // return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // mContext becomes the application instance, not the activity, before super.onCreate runs.
        mContext = BaseLocationApplication_.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while the swap is in effect so the listener registers on this instance's
        // notifier. The earlier notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the parent's view if it returns one. Otherwise the layout is inflated without
        // being attached to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_pager_home_media_black, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these drops references to the destroyed hierarchy. onViewChanged assigns them
        // again for the next view.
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
        iv_banner_bg = null;
        rl_refresh_root = null;
        rv_home_list = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, so contentView_ already holds the view being
        // searched.
        onViewChangedNotifier_.notifyViewChanged(this);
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
        // iv_banner_bg, rl_refresh_root and rv_home_list are assigned before init(). The parent's
        // initListener and initViewData dereference rl_refresh_root and rv_home_list without null
        // checks.
        iv_banner_bg = hasViews.internalFindViewById(R.id.iv_banner_bg);
        rl_refresh_root = hasViews.internalFindViewById(R.id.rl_refresh_root);
        rv_home_list = hasViews.internalFindViewById(R.id.rv_home_list);
        init();
    }

    @Override
    public void toastSuccess(final String msg) {
        // Posts the parent's toast to the main thread with zero delay, so callers on any thread
        // can use it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MediaHomePagerBlackFragment_.super.toastSuccess(msg);
            }

        }
        , 0);
    }

    @Override
    public void toastWarning(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MediaHomePagerBlackFragment_.super.toastWarning(msg);
            }

        }
        , 0);
    }

    public static class MediaHomePagerBlackFragmentBuilder_
        extends FragmentBuilder<MediaHomePagerBlackFragment_.MediaHomePagerBlackFragmentBuilder_, MediaHomePagerBlackFragment>
    {



        @Override
        public MediaHomePagerBlackFragment build() {
            // The concrete subclass is built so the view binding above applies, with
            // FragmentBuilder's args bundle set as its arguments.
            MediaHomePagerBlackFragment_ fragment_ = new MediaHomePagerBlackFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
