package com.velmeria.amj.tzyCommon.engine;

import android.content.Context;

/**
 * Holds the application context for code that has no Context of its own; the application sets it
 * in onCreate.
 */
public class AppContext {

    private static Context sContext;

    public static Context getContext() {
        // This returns null until the application sets it. ScreenUtils.dip2px falls back to the
        // system metrics in that case.
        return sContext;
    }

    public static void setContext(Context context) {
        sContext = context;
    }
}
