package com.velmeria.amj.global;

import android.app.Application;

import com.velmeria.amj.tzyCommon.engine.AppContext;

/**
 * The application: makes its context reachable through AppContext.
 */
public class BaseLocationApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // UserModel reads its preferences through AppContext, so this must be set before the first
        // UserModel.getInstance().
        AppContext.setContext(this);
    }
}
