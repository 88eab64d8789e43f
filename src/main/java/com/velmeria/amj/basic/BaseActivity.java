/*
 * Base of the app's screens, built on FragmentActivity. The public view fields are slots for
 * subclasses, and nothing here assigns them. Each time content is set, onContentChanged wires the
 * back and close buttons if the new layout has them. Back runs onBackPressed, close finishes.
 * toastSuccess and toastWarning both end in the same short toast, which is skipped for empty text.
 */
package com.velmeria.amj.basic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.master.caricature.R;

/**
 * Base of every screen. Its `_` subclass binds the views below; iv_activity_back goes back and
 * iv_activity_close finishes the screen, in every layout that has them.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Not assigned in this class; subclasses set these.
     */
    public Context mContext;
    public InputMethodManager imm;

    public View ll_search_root;
    public View view_search_media;
    public View fl_pager_title;
    public View iv_activity_back;
    public View iv_activity_close;
    public View ll_app_notify;
    public ImageView iv_mine_menu;
    public TextView tv_pager_title;
    public TextView tv_search_media;
    public TextView tv_notify_content;
    public TextView tv_notify_confirm;
    public NumberProgressBar pb_download_progress;
    public ViewGroup rl_banner_container;

    /**
     * Runs after each setContentView, so a newly set layout gets its buttons wired. Layouts
     * without them get null from findViewById and are skipped.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View back = findViewById(R.id.iv_activity_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        View close = findViewById(R.id.iv_activity_close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Shows the same short toast as toastWarning.
     */
    public void toastSuccess(String text) {
        showToast(text);
    }

    public void toastWarning(String text) {
        showToast(text);
    }

    private void showToast(String text) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            // Uses the application context, so the toast holds no reference to this activity.
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
