/*
 * Builds and shows AlertDialogs with two buttons whose taps run caller-given Runnables through
 * run, which skips a null one. Each method returns at once when ActivityGuard reports the activity
 * destroyed, so no window is opened on a finished activity.
 */
package com.velmeria.amj.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.tzyCommon.utils.ActivityGuard;

/**
 * Confirmation dialogs; nothing is shown on an activity that is going away.
 */
public class DialogUtils {

    /**
     * A message with an OK and a cancel button; onOk runs on OK only.
     */
    public static void showConfirmDialog(Activity activity, String msg, String ok, String cancel, final Runnable onOk) {
        // Adding a dialog window to a finished activity throws a BadTokenException, hence this
        // check before building.
        if (ActivityGuard.isDestroyed(activity)) {
            return;
        }
        // The cancel button has no listener, so it only closes the dialog; closing it with back
        // also runs nothing.
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        run(onOk);
                    }
                })
                .setNegativeButton(cancel, null)
                .show();
    }

    /**
     * A title with 确定 / 取消 buttons, running onOk or onCancel.
     */
    public static void showConfirmDialog(BaseActivity activity, String title, final Runnable onOk, final Runnable onCancel) {
        if (ActivityGuard.isDestroyed(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        run(onOk);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // onCancel runs only for this button: dismissing the dialog with back or an
                    // outside tap runs neither Runnable.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        run(onCancel);
                    }
                })
                .show();
    }

    private static void run(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }
}
