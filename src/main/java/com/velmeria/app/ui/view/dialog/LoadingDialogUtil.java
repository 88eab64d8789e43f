/*
 * Builds a loading dialog for an activity by inflating a layout, starting an animation on its
 * image view, showing or hiding a hint text and wrapping the layout's root in a LoadingDialog. It
 * returns null when the activity is already destroyed or when any step throws.
 */
package com.velmeria.app.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.master.caricature.R;
import com.velmeria.amj.tzyCommon.utils.ActivityGuard;

public class LoadingDialogUtil {
    public static Dialog createLoadingDialog(Activity context, String msg) {
        try {
            // Callers must check for null before calling show(), since nothing is built for a
            // destroyed activity.
            if (ActivityGuard.isDestroyed(context)) {
                return null;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            FrameLayout layout = view.findViewById(R.id.dialog_root_view);
            ImageView imageView = view.findViewById(R.id.dialog_background);
            TextView hint = view.findViewById(R.id.tv_dialog_hint);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
            // The animation starts before the dialog exists, so it is already running when the
            // dialog shows.
            imageView.startAnimation(animation);

            //提示语
            if (TextUtils.isEmpty(msg)) {
                // A null or empty message hides the hint, leaving only the animated image.
                hint.setVisibility(View.GONE);
            } else {
                hint.setVisibility(View.VISIBLE);
                hint.setText(msg);
            }

            Dialog loadingDialog = new LoadingDialog(context, R.style.loading_dialog);
            // The back button can dismiss the dialog, but taps outside it cannot.
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            // The inflated root is passed on its own and fills the dialog window.
            loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            return loadingDialog;
        } catch (Exception e) {
            // Any failure during inflation or setup is only logged, and the method then returns
            // null.
            e.printStackTrace();
        }
        return null;

    }
}
