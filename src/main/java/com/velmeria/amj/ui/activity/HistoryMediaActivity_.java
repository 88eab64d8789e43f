/*
 * Wires the history page through AndroidAnnotations. onCreate reads isCollect from the intent
 * before super.onCreate, then calls setContentView. Its override fires onViewChanged, which finds
 * the title and list views and calls init. IntentBuilder_ adds the isCollect extra to the
 * launching intent.
 */
package com.velmeria.amj.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.master.caricature.R;
import com.velmeria.amj.global.BaseLocationApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistoryMediaActivity_ extends HistoryMediaActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context, null);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment.getActivity(), fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mContext = BaseLocationApplication_.getInstance();
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // When the extra is missing, this falls back to the field's current value, false
            // unless changed. It must be read before setContentView, because init runs from there.
            isCollect = extras_.getBoolean("isCollect", isCollect);
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_history_media);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This notify is what runs onViewChanged and so init; without it the list would stay empty
        // and untitled.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_pager_title = hasViews.internalFindViewById(R.id.tv_pager_title);
        rv_history_media = hasViews.internalFindViewById(R.id.rv_history_media);
        init();
    }

    public static class IntentBuilder_ extends ScreenIntentBuilder<IntentBuilder_> {

        IntentBuilder_(Context context, Fragment fragment) {
            super(context, fragment, HistoryMediaActivity_.class);
        }

        public IntentBuilder_ isCollect(boolean isCollect) {
            // The key matches the one onCreate reads. Changing one without the other leaves
            // isCollect false.
            return super.extra("isCollect", isCollect);
        }
    }
}
