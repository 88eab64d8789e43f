/*
 * Starts a news article page. onCreate reads the title and artId extras, lets the base class
 * create, sets the shared web view layout, and then binds the four views and calls init(), which
 * turns artId into the url before the page loads. Extras are read only once and views are bound
 * only on this one explicit notification, so a later setIntent or setContentView changes neither.
 */
package com.velmeria.amj.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;

import com.master.caricature.R;
import com.velmeria.amj.global.BaseLocationApplication_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsWebViewActivity_ extends NewsWebViewActivity implements HasViews, OnViewChangedListener {

    /**
     * Extra keys shared by onCreate and IntentBuilder_.
     */
    public static final String TITLE_EXTRA = "title";
    public static final String ART_ID_EXTRA = "artId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registered while this activity's notifier is the current one, so the explicit notify
        // below reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mContext = BaseLocationApplication_.getInstance();
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // getString returns null and getInt 0 for a missing key; with no artId the url
            // therefore ends in "news/0".
            title = extras_.getString(TITLE_EXTRA);
            artId = extras_.getInt(ART_ID_EXTRA);
        }
        // Extras are already in the fields when the base class creates.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_normal_web_view);
        // Needed because setContentView is not overridden here; this is what binds the views and
        // runs init().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void toastSuccess(final String msg) {
        // The toast runs on the main thread through UiThreadExecutor with no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewsWebViewActivity_.super.toastSuccess(msg);
            }
        }, 0);
    }

    @Override
    public void toastWarning(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewsWebViewActivity_.super.toastWarning(msg);
            }
        }, 0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched view type fails at the field assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        fl_pager_title = hasViews.internalFindViewById(R.id.fl_pager_title);
        iv_activity_back = hasViews.internalFindViewById(R.id.iv_activity_back);
        tv_pager_title = hasViews.internalFindViewById(R.id.tv_pager_title);
        wv_normal_web = hasViews.internalFindViewById(R.id.wv_normal_web);
        // Runs after its views are bound; NewsWebViewActivity.init sets url before the web view
        // loads it.
        init();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, NewsWebViewActivity_.class);
        }

        public IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        public IntentBuilder_ artId(int artId) {
            // Stored as an int extra, matching the getInt read in onCreate.
            return super.extra(ART_ID_EXTRA, artId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // From an Activity the result comes back to it; from any other Context the request
            // code is dropped.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }
}
