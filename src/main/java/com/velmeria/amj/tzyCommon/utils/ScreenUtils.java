package com.velmeria.amj.tzyCommon.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.velmeria.amj.tzyCommon.engine.AppContext;

/**
 * Screen size and dp conversion.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * dp to pixels with the application's display metrics, rounded to the nearest pixel.
     */
    public static int dip2px(float dp) {
        Context context = AppContext.getContext();
        // Until AppContext is set, the system display metrics are used.
        DisplayMetrics metrics = context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        // Adding 0.5 and truncating rounds positive values to the nearest pixel. For example, 10dp
        // at density 2.625 is 26.25, which gives 26. A negative dp truncates toward zero instead.
        return (int) (dp * metrics.density + 0.5f);
    }
}
