/*
 * Runs NormalWebViewActivity with its title and url extras, system service and views filled in.
 * onCreate injects the extras, lets the base class create, then sets the layout; every
 * setContentView call fires onViewChanged, which binds the views and calls init() to load the
 * page. setIntent re-reads the extras. The static intent(...) builders start the screen from a
 * Context or a Fragment, and a result goes back to whichever one started it.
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
import androidx.fragment.app.Fragment;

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
 * Subclass of NormalWebViewActivity that binds the title and url extras, the views and the toasts,
 * then calls init() once the views are bound.
 */
public final class NormalWebViewActivity_ extends NormalWebViewActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier, made current in onCreate only while init_ registers this activity on
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class, one per class; getBean returns null for a class never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Extra keys shared by injectExtras_ and IntentBuilder_.
     */
    public static final String TITLE_EXTRA = "title";
    public static final String URL_EXTRA = "url";

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        mContext = BaseLocationApplication_.getInstance();
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            // Each field is written only when its key is present, so after setIntent a missing key
            // keeps the earlier value.
            if (extras_.containsKey(TITLE_EXTRA)) {
                this.title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(URL_EXTRA)) {
                this.url = extras_.getString(URL_EXTRA);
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

    /**
     * For a start from a Fragment, so its own onActivityResult gets the result.
     */
    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before super.onCreate, so title and url are set before the base class
        // sets up.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is restored before the layout is set; binding then goes through
        // this activity's own notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The override below binds the views and runs init(), which loads url.
        setContentView(R.layout.activity_normal_web_view);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change re-binds the views and calls init() again, reloading url.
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
        // Keeps title and url in step with the intent getIntent() now returns.
        injectExtras_();
    }

    @Override
    public void toastSuccess(final String msg) {
        // The toast runs on the main thread through UiThreadExecutor with no delay, so any thread
        // may call it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NormalWebViewActivity_.super.toastSuccess(msg);
            }
        }, 0);
    }

    @Override
    public void toastWarning(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NormalWebViewActivity_.super.toastWarning(msg);
            }
        }, 0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched view type fails at the field assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        fl_pager_title = hasViews.internalFindViewById(R.id.fl_pager_title);
        iv_activity_back = hasViews.internalFindViewById(R.id.iv_activity_back);
        tv_pager_title = hasViews.internalFindViewById(R.id.tv_pager_title);
        // A view missing from the layout leaves its field null.
        wv_normal_web = hasViews.internalFindViewById(R.id.wv_normal_web);
        // Last, because init() uses tv_pager_title and wv_normal_web.
        init();
    }

    /**
     * Intent builder for NormalWebViewActivity_; title(...) and url(...) set the extras.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Set only by the Fragment constructor; when set, it takes precedence in startForResult.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NormalWebViewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, since its activity is the context the intent is built
            // from.
            super(fragment.getActivity(), NormalWebViewActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        public IntentBuilder_ url(String url) {
            return super.extra(URL_EXTRA, url);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // The Fragment form delivers the result to the fragment; the Activity form adds
                // the options; a plain Context drops the request code.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }
}
