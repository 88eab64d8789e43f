/*
 * Robolectric tests for LoadingDialogUtil.createLoadingDialog. A shown dialog must display a
 * non-empty hint in tv_dialog_hint and hide that view as GONE for an empty one. An activity that
 * has been paused, stopped and destroyed must get null instead of a dialog.
 */
package com.velmeria.app.ui.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.master.caricature.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogUtilTest {

    @Test
    public void showsTheHintOrHidesItWhenEmpty() {
        // setup() takes the activity through create, start and resume, so the dialog can actually
        // be shown.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        Dialog dialog = LoadingDialogUtil.createLoadingDialog(activity, "加载中..");
        dialog.show();
        TextView hint = dialog.findViewById(R.id.tv_dialog_hint);
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("加载中..", hint.getText().toString());

        Dialog silent = LoadingDialogUtil.createLoadingDialog(activity, "");
        silent.show();
        assertEquals(View.GONE, silent.findViewById(R.id.tv_dialog_hint).getVisibility());
    }

    @Test
    public void givesNullForADestroyedActivity() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The full lifecycle is run down to destroy, so the utility is handed a destroyed activity
        // rather than one that is only paused.
        controller.pause().stop().destroy();
        assertNull(LoadingDialogUtil.createLoadingDialog(controller.get(), "加载中.."));
    }
}
