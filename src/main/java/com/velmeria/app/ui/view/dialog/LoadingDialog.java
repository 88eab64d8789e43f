package com.velmeria.app.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog LoadingDialogUtil fills with the spinning loading view.
 */
public class LoadingDialog extends Dialog {

    /**
     * themeResId picks the dialog's window style; the caller sets the content.
     */
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
