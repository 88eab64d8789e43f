/*
 * Wires UserLoginWithPasswordActivity to its layout through the AndroidAnnotations view-change
 * notifier. onCreate sets the layout, and setContentView then notifies onViewChanged, which finds
 * the two input fields and attaches the submit click. The toasts are posted to the UI thread, so
 * the login callbacks can show them safely whatever thread they run on. intent() returns a builder
 * that starts this class from a context or a fragment.
 */
package com.velmeria.amj.ui.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.master.caricature.R;
import com.velmeria.amj.global.BaseLocationApplication_;
import com.velmeria.amj.ui.activity.ScreenIntentBuilder;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserLoginWithPasswordActivity_ extends UserLoginWithPasswordActivity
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
        // This activity's notifier is made current, and this listener registered on it, only for
        // the span of super.onCreate; the previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mContext = BaseLocationApplication_.getInstance();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored, but the overridden setContentView
        // notifies onViewChangedNotifier_ directly, so the views still get bound.
        setContentView(R.layout.activity_user_login_with_password);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        et_login_account = hasViews.internalFindViewById(R.id.et_login_account);
        et_login_password = hasViews.internalFindViewById(R.id.et_login_password);
        View view_tv_login_submit = hasViews.internalFindViewById(R.id.tv_login_submit);
        // The click is attached only if the layout has a submit view, while the two fields are
        // assigned even when their lookups return null.
        if (view_tv_login_submit != null) {
            view_tv_login_submit.setOnClickListener(view -> tv_login_submit());
        }
    }

    @Override
    public void toastSuccess(String msg) {
        // Runs the base toast on the UI thread with zero delay.
        UiThreadExecutor.runTask("", () -> super.toastSuccess(msg), 0L);
    }

    @Override
    public void toastWarning(String msg) {
        UiThreadExecutor.runTask("", () -> super.toastWarning(msg), 0L);
    }

    public static class IntentBuilder_ extends ScreenIntentBuilder<IntentBuilder_> {

        IntentBuilder_(Context context, Fragment fragment) {
            // Targets this subclass rather than the plain activity, so the view bindings above
            // take effect.
            super(context, fragment, UserLoginWithPasswordActivity_.class);
        }
    }
}
