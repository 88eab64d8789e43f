/*
 * Starts a screen for a result from whichever origin the builder was given: the Fragment when
 * there is one, otherwise the Activity context.
 */
package com.velmeria.amj.ui.activity;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Intent builder of a `_` screen started from a Context or, when given, a Fragment.
 */
public class ScreenIntentBuilder<I extends ScreenIntentBuilder<I>> extends ActivityIntentBuilder<I> {

    private final Fragment fragmentSupport_;

    /**
     * fragment may be null; screen is the activity class the intent targets.
     */
    public ScreenIntentBuilder(Context context, Fragment fragment, Class<?> screen) {
        super(context, screen);
        fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
        // A Fragment receives the result itself; a plain Context cannot take one, so the request
        // code is dropped there.
        if (fragmentSupport_ != null) {
            fragmentSupport_.startActivityForResult(intent, requestCode);
        } else if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
        } else {
            context.startActivity(intent);
        }
        return new PostActivityStarter(context);
    }
}
