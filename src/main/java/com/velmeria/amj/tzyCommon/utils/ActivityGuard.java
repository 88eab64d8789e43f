package com.velmeria.amj.tzyCommon.utils;

import android.app.Activity;

/**
 * Checks made before touching an activity from a callback or a click.
 */
public class ActivityGuard {

    /**
     * True when the activity is missing, finishing or destroyed, so no window, dialog or image
     * load may be started on it.
     */
    public static boolean isDestroyed(Activity activity) {
        // A null activity counts as gone, so callers need no separate null check.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * True when a click handler must do nothing because its activity is going away.
     */
    public static boolean isBlocked(Activity activity) {
        return isDestroyed(activity);
    }
}
