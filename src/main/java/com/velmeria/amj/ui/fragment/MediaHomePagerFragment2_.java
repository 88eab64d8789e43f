/*
 * Binds views from the fragment_pager_home_media layout to the fields of MediaHomePagerFragment2
 * through AndroidAnnotations, and moves its toast calls onto the UI thread. onCreate makes this
 * instance's notifier current while the fragment registers itself as a listener. onCreateView
 * inflates the layout when the superclass returns no view, and onViewCreated fires the notifier so
 * onViewChanged looks up each view in contentView_ and then calls init(). onDestroyView drops the
 * root and the same fourteen bound fields, and the nested builder creates instances that carry an
 * argument Bundle.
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

public final class MediaHomePagerFragment2_
    extends MediaHomePagerFragment2
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Installed as the current notifier during onCreate; onViewCreated fires it so registered
     * listeners, this fragment included, bind their views.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Beans are keyed by class, so a second putBean with the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, and
     * internalFindViewById returns null in both windows.
     */
    private View contentView_;

    /**
     * Returns a builder for creating an instance of {@link com.velmeria.amj.ui.fragment.MediaHomePagerFragment2_}
     */
    public static MediaHomePagerFragment2Builder builder() {
        return new MediaHomePagerFragment2Builder();
    }

    /**
     * Runs while onViewChangedNotifier_ is the current notifier, so the registration lands on this
     * instance's notifier; calling it at another time would register with whatever notifier was
     * current then.
     */
    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate runs, so the superclass's onCreate can already read mContext.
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
        // Yields null for a class that was never put.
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
            return null;
        } else {
            return ((T) view.findViewById(id));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the previous notifier so it can be put back; the restore must come after both
        // init_ and super.onCreate, or listeners registered there would attach to the wrong
        // notifier.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass wins; only a null result falls back to inflating the
        // layout below.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_pager_home_media, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and each bound field stops the destroyed view tree from staying
        // reachable while the fragment instance lives on; the next onViewCreated binds them again.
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
     * A multi-setter to pass arguments into the fragment. A instance can then be created:
     * <code>
     * MediaHomePagerFragment2_
     * .builder()
     * .build();
     * </code>
     */
    public static class MediaHomePagerFragment2Builder
        extends org.androidannotations.api.builder.FragmentBuilder<MediaHomePagerFragment2Builder, MediaHomePagerFragment2>
    {


        @Override
        public MediaHomePagerFragment2 build() {
            // For example, builder().build() gives a new MediaHomePagerFragment2_ whose arguments
            // are the builder's args Bundle, returned as the superclass type.
            MediaHomePagerFragment2_ fragment_ = new MediaHomePagerFragment2_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned through the generic return type; a view missing from
        // the layout leaves its field null.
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
        // init() runs only after every field above is assigned, and runs again for each new view,
        // since onViewCreated fires the notifier each time a view is created.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, so the superclass sees the view before the fields are
        // bound and init() runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T>
    void putBean(Class<T> beanType, T bean) {
        beans_.put(beanType, bean);
    }

    @Override
    public void toastSuccess(final String message) {
        // Passes the call to UiThreadExecutor with zero delay so the superclass toast runs on the
        // UI thread whichever thread calls this method.
        org.androidannotations.api.UiThreadExecutor
            .runTask("", new Runnable() {


                @Override
                public void run() {
                    // The qualified super call reaches MediaHomePagerFragment2's toastSuccess; a
                    // plain toastSuccess call here would re-enter this override and keep queuing
                    // tasks.
                    MediaHomePagerFragment2_.super.toastSuccess(message);
                }

            }, 0L);
    }

    @Override
    public void toastWarning(final String message) {
        org.androidannotations.api.UiThreadExecutor
            .runTask("", new Runnable() {


                @Override
                public void run() {
                    MediaHomePagerFragment2_.super.toastWarning(message);
                }

            }, 0L);
    }

}
