/*
 * Robolectric test that starts the app the way the launcher would, with native graphics on a
 * 360x640 dp xhdpi screen. It starts the local API server, clears the UserModel singleton and
 * launches MainActivity_ from the manifest's launch intent. It waits for the config, visits the
 * sketch page, returns to the home page, then draws the window into a PNG and lists the visible
 * texts.
 */
package com.velmeria.amj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import androidx.fragment.app.FragmentPagerAdapter;

import com.master.caricature.R;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.ui.activity.MainActivity_;
import com.velmeria.amj.ui.fragment.ComicSketchFragment;
import com.velmeria.amj.ui.fragment.MediaHomePagerBlackFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the launcher from the manifest, against the API stand-in. Saves target/app-start.png
 * and prints the texts on screen (the README's start command runs this test alone).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void launcherShowsItsTabsAndFirstPage() throws Exception {
        TestSupport.startServer();
        // Nulls the private static singleton so the next getInstance builds a new model, and
        // config loading starts over even if an earlier test in this JVM set it.
        Field model = UserModel.class.getDeclaredField("sInstance");
        model.setAccessible(true);
        model.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        // The package's launch intent must resolve to MainActivity_, which is how the manifest's
        // launcher entry is checked.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        assertEquals(MainActivity_.class.getName(), launch.getComponent().getClassName());

        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class, launch).setup().get();
        // Waits for the config to arrive from the server; once it has, no dialog is expected to be
        // showing.
        TestSupport.idleUntil(() -> UserModel.getInstance().config != null);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) activity.vp_main.getAdapter();
        // Kept so that after switching away and back the test can check page 0 still holds the
        // same view object.
        View home = pages.getItem(0).getView();
        activity.showPage(ComicSketchFragment.class);
        ComicSketchFragment sketch = (ComicSketchFragment) pages.getItem(activity.vp_main.getCurrentItem());
        // The sketch page is done once its result image is set; the latest dialog is then expected
        // to carry the hint "素描转化中..".
        TestSupport.idleUntil(() -> sketch.iv_sketch_painted.getDrawable() != null);
        TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_hint);
        assertEquals("素描转化中..", hint.getText().toString());
        activity.showPage(MediaHomePagerBlackFragment.class);
        assertSame(home, pages.getItem(0).getView());
        // Lets the looper run for three more seconds of wall-clock time so posted and delayed work
        // has settled before the screenshot.
        long settle = System.currentTimeMillis() + 3000;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > settle);

        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view; at xhdpi the 360x640 dp qualifier is 720 by 1280
        // pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Texts shown: " + texts);
        // The text 小说 must be among the visible texts.
        assertTrue(texts.contains("小说"));
        assertTrue(activity.vp_main.getAdapter().getCount() >= 1);

        // The relative path resolves against the working directory. If target does not exist,
        // FileOutputStream throws FileNotFoundException.
        File out = new File("target/app-start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // Views that are not shown or have no visible area on screen are skipped along with their
        // whole subtree, so texts of off-screen pages are left out.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
