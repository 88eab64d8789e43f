package com.velmeria.amj.basic;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.velmeria.amj.ad.AdManager;
import com.velmeria.amj.tzyCommon.global.CrashReporter;
import com.velmeria.amj.tzyCommon.utils.ActivityGuard;
import com.velmeria.app.ui.view.dialog.LoadingDialogUtil;

/**
 * Base of every page fragment. Its `_` subclass binds the views below and then calls init(),
 * which sets the page up in a fixed order.
 */
public abstract class BaseFragment extends Fragment {

    public Context mContext;
    public FragmentActivity mActivity;

    public View ll_search_root;
    public View view_search_media;
    public View fl_pager_title;
    public View iv_activity_back;
    public View ll_app_notify;
    public ImageView iv_mine_menu;
    public TextView tv_pager_title;
    public TextView tv_search_media;
    public TextView tv_notify_content;
    public TextView tv_notify_confirm;
    public NumberProgressBar pb_download_progress;
    public ViewGroup rl_banner_container;

    private Dialog mProgressDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Taken once at attach; the banner check in onResume and isDestroy() test this activity
        // instead of calling getActivity() each time.
        mActivity = getActivity();
    }

    /**
     * Views first, then the listeners on them (which use initViewData's adapters), then the first
     * load, then anything else.
     */
    public void init() {
        // When onCreateLoadNetData() is false, init makes no load at all, and
        // onResumeRefreshData() can still load on every resume.
        initViewData();
        initListener();
        if (onCreateLoadNetData()) {
            loadData4NetWork();
        }
        otherOperates();
    }

    public abstract void initViewData();

    public abstract void initListener();

    public abstract void otherOperates();

    public abstract void loadData4NetWork();

    /**
     * Whether every onResume loads the data again.
     */
    public abstract boolean onResumeRefreshData();

    /**
     * Whether init() makes the first load.
     */
    public boolean onCreateLoadNetData() {
        return true;
    }

    /**
     * Whether onResume puts a banner ad into rl_banner_container.
     */
    public boolean onResumeShowBannerAD() {
        return false;
    }

    /**
     * Ad type of this page's banner slot.
     */
    public int bannerPositionADType() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, the first one included. It is separate from the load init
        // makes.
        if (onResumeRefreshData()) {
            loadData4NetWork();
        }
        // A banner needs the container bound and a live activity. A page with no
        // rl_banner_container gets none even when onResumeShowBannerAD() is true.
        if (onResumeShowBannerAD() && rl_banner_container != null && !ActivityGuard.isDestroyed(mActivity)) {
            AdManager.showBannerAd(mActivity, rl_banner_container, bannerPositionADType());
        }
    }

    @Override
    public void onDestroy() {
        // Closed before super.onDestroy() so the loading dialog does not stay on screen after this
        // page is destroyed.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * toastSuccess and toastWarning show the same plain short toast.
     */
    public void toastSuccess(String text) {
        showToast(text);
    }

    public void toastWarning(String text) {
        showToast(text);
    }

    private void showToast(String text) {
        // Falls back to getContext(). No toast shows while detached (null context) or for null or
        // empty text.
        Context context = mContext != null ? mContext : getContext();
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the loading dialog with the hint (none for an empty hint), replacing one already
     * shown.
     */
    public void showProgressDialog(String msg) {
        dismissProgressDialog();
        // The created dialog is checked for null; on null nothing shows and mProgressDialog stays
        // null.
        mProgressDialog = LoadingDialogUtil.createLoadingDialog(mActivity, msg);
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // The field is cleared before dismissing, so a second call, or one made from inside
        // dismiss, finds nothing to close.
        Dialog dialog = mProgressDialog;
        mProgressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // A dismiss that throws is reported and swallowed, so onDestroy still reaches
                // super.onDestroy().
                CrashReporter.report(e);
            }
        }
    }

    public int getResColor(int colorRes) {
        // requireContext() throws while the fragment is detached.
        return ContextCompat.getColor(mContext != null ? mContext : requireContext(), colorRes);
    }

    /**
     * True once the page has no view or no live activity, so late callbacks must not touch it.
     */
    public boolean isDestroy() {
        return !isAdded() || getView() == null || ActivityGuard.isDestroyed(mActivity);
    }

    /**
     * True for null or blank text.
     */
    public boolean blackEmpty(String text) {
        // trim() drops characters up to U+0020, so text of only spaces, tabs or newlines counts as
        // blank.
        return text == null || text.trim().isEmpty();
    }
}
