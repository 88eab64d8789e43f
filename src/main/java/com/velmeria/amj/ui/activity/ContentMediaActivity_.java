/*
 * Binds launch extras and views for the category page through AndroidAnnotations. onCreate copies
 * title and categoryId from the intent before super.onCreate, inflates the layout and fires
 * onViewChanged itself. onViewChanged looks the views up and then calls init, so init sees both
 * the extras and the views. IntentBuilder_ puts those extras into the launching intent.
 */
package com.velmeria.amj.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.master.caricature.R;
import com.velmeria.amj.global.BaseLocationApplication_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContentMediaActivity_ extends ContentMediaActivity implements HasViews, OnViewChangedListener {

    public static final String TITLE_EXTRA = "title";
    public static final String CATEGORY_ID_EXTRA = "categoryId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        // Uses the fragment's host activity as the context, so a result from startForResult goes
        // to that activity.
        return new IntentBuilder_(fragment.getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mContext = BaseLocationApplication_.getInstance();
        // With no extras at all, title stays null and categoryId stays 0. With extras but no
        // categoryId, getInt also gives 0.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            title = extras_.getString(TITLE_EXTRA);
            categoryId = extras_.getInt(CATEGORY_ID_EXTRA);
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_content_media);
        // setContentView is not overridden here, so this call is what triggers onViewChanged. An
        // override that also notified would run init twice.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views are looked up before init runs, because init uses them at once.
        fl_pager_title = hasViews.internalFindViewById(R.id.fl_pager_title);
        iv_activity_back = hasViews.internalFindViewById(R.id.iv_activity_back);
        tv_pager_title = hasViews.internalFindViewById(R.id.tv_pager_title);
        rl_refresh_root = hasViews.internalFindViewById(R.id.rl_refresh_root);
        rv_media_comment = hasViews.internalFindViewById(R.id.rv_media_comment);
        init();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        IntentBuilder_(Context context) {
            super(context, ContentMediaActivity_.class);
        }

        public IntentBuilder_ title(String title) {
            return extra(TITLE_EXTRA, title);
        }

        public IntentBuilder_ categoryId(int categoryId) {
            return extra(CATEGORY_ID_EXTRA, categoryId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity can start a page for a result. Any other context starts the page
            // plainly, dropping requestCode and lastOptions.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }
}
