package com.velmeria.amj.tzyCommon.QMUI;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.velmeria.amj.tzyCommon.utils.ActivityGuard;

/**
 * Status-bar icon colour for the page on screen: light pages ask for dark icons, the dark pages
 * (home, short video) put back light icons when they resume.
 */
public class AdHelper {

    /**
     * A dark page came to the front.
     */
    public static void onPageResume(Activity activity) {
        setLightStatusBar(activity, false);
    }

    /**
     * A dark full-screen page came to the front.
     */
    public static void onActivityResume(Activity activity) {
        setLightStatusBar(activity, false);
    }

    /**
     * Dark status-bar icons, for a light page.
     */
    public static void setStatusBarLightMode(Activity activity) {
        setLightStatusBar(activity, true);
    }

    private static void setLightStatusBar(Activity activity, boolean light) {
        // Before Android M the light status-bar flag does not exist, so older devices keep their
        // icons. A finishing or destroyed activity is skipped so that its window is not touched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ActivityGuard.isDestroyed(activity)) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // The current flags are read first and only the light-status-bar bit is changed, so other
        // system UI flags the page has set stay as they are.
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
