/*
 * Runs MainActivity as the launcher screen, filling in its extras, system service and views before
 * its own logic runs. onCreate reads the "page" extra and the input method manager, lets the base
 * class create, then sets the layout. Each setContentView call fires onViewChanged, which looks up
 * every view and finally calls init(). setIntent re-reads the extras, and this is how a new intent
 * reaching MainActivity.onNewIntent picks its tab. The static intent(...) builder carries the page
 * name to a new or a reused instance.
 */
package com.velmeria.amj.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;

import com.master.caricature.R;
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of MainActivity that binds the "page" extra, the input method manager, the views and
 * the toasts, then calls init() once the views are bound. The manifest's launcher.
 */
public final class MainActivity_ extends MainActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onCreate makes it the current one only long enough for init_ to
     * register this activity on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class, one per class: putBean replaces an earlier one, and getBean returns
     * null for a class never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Key read by injectExtras_ and written by IntentBuilder_.page.
     */
    public static final String PAGE_EXTRA = "page";

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        mContext = BaseLocationApplication_.getInstance();
        // Runs before super.onCreate, so page already holds the extra when the base class sets up.
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            // The field is written only when the key is present, which is why
            // MainActivity.onNewIntent clears page first; an intent without the extra then leaves
            // it null and showPage does nothing.
            if (extras_.containsKey(PAGE_EXTRA)) {
                this.page = extras_.getString(PAGE_EXTRA);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the shared current notifier makes registerOnViewChangedListener in init_ attach
        // this activity to its own notifier; the previous one is put back right after, so other
        // screens keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the override below binds the views and calls
        // init(), so init() runs only once the layout exists.
        setContentView(R.layout.activity_main);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change re-binds all views and calls init() again, which clears and rebuilds
        // the page list.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps page in step with the intent that getIntent() now returns.
        injectExtras_();
    }

    @Override
    public void toastSuccess(final String msg) {
        // The toast runs on the main thread through UiThreadExecutor with no delay, so callers on
        // other threads can use it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.toastSuccess(msg);
            }
        }, 0);
    }

    @Override
    public void toastWarning(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.toastWarning(msg);
            }
        }, 0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view whose type differs from the target field fails with a
        // ClassCastException at the assignment, not here.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Most of these fields belong to the base activity; a view missing from the layout leaves
        // its field null.
        ll_search_root = hasViews.internalFindViewById(R.id.ll_search_root);
        view_search_media = hasViews.internalFindViewById(R.id.view_search_media);
        fl_pager_title = hasViews.internalFindViewById(R.id.fl_pager_title);
        iv_activity_back = hasViews.internalFindViewById(R.id.iv_activity_back);
        iv_activity_close = hasViews.internalFindViewById(R.id.iv_activity_close);
        iv_mine_menu = hasViews.internalFindViewById(R.id.iv_mine_menu);
        tv_pager_title = hasViews.internalFindViewById(R.id.tv_pager_title);
        tv_search_media = hasViews.internalFindViewById(R.id.tv_search_media);
        ll_app_notify = hasViews.internalFindViewById(R.id.ll_app_notify);
        tv_notify_content = hasViews.internalFindViewById(R.id.tv_notify_content);
        tv_notify_confirm = hasViews.internalFindViewById(R.id.tv_notify_confirm);
        pb_download_progress = hasViews.internalFindViewById(R.id.pb_download_progress);
        rl_banner_container = hasViews.internalFindViewById(R.id.rl_banner_container);
        magic_indicator_main = hasViews.internalFindViewById(R.id.magic_indicator_main);
        vp_main = hasViews.internalFindViewById(R.id.vp_main);
        // Last, because init() needs vp_main and magic_indicator_main already bound.
        init();
    }

    /**
     * Intent builder for MainActivity_; page(...) names the page class to show.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        /**
         * showPage matches this name against a page's class simple name or its superclass's, as
         * with "MediaSearchPagerBlackFragment" sent from the detail screen.
         */
        public IntentBuilder_ page(String page) {
            return super.extra(PAGE_EXTRA, page);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // From an Activity the request code and options are passed on; from any other Context
            // the screen is started plainly and the request code is dropped.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }
}
