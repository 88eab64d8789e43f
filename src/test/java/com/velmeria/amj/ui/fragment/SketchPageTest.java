/*
 * Robolectric tests for the sketch fragment on a 360x640 dp, xhdpi screen. openTab pauses the
 * Choreographer, loads the app config, opens the sketch tab and takes the fragment from the view
 * pager's adapter. It waits for the converted sample to appear and for the original image to fade
 * out, recording whether the fade ran while the loading dialog was up. Helpers send a three-event
 * drag, render the drawing view to read pixels, and set a popup's seek bar. The tests cover
 * conversion, undo and redo, the stroke and eraser popups, the photo pick after a permission
 * prompt, and confirmed save and delete.
 */
package com.velmeria.amj.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.FragmentPagerAdapter;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.master.caricature.R;
import com.velmeria.amj.TestSupport;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.utils.ScreenUtils;
import com.velmeria.amj.ui.activity.MainActivity_;

import java.io.*;
import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

/** The sketch page, from the launcher's tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SketchPageTest {
    /**
     * One literal serves to deny and grant the permission on the shadow application and to report
     * the permission result.
     */
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private MainActivity_ activity;
    private ComicSketchFragment page;
    private boolean fadingUnderDialog;
    private Dialog loading;

    @Before
    public void openTab() {
        // Frames stay paused until the end of setUp, so the fade's progress follows how setUp
        // idles the looper rather than frames that run on their own.
        ShadowChoreographer.setPaused(true);
        TestSupport.startServer();
        boolean[] config = {false};
        UserModel.getInstance().reRequestConfig(() -> config[0] = true, null);
        TestSupport.idleUntil(() -> config[0]);
        activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        activity.showPage(ComicSketchFragment.class);
        // Read through the adapter's getItem for the current pager item; the waits below need it
        // to be the instance that is on screen.
        page = (ComicSketchFragment) ((FragmentPagerAdapter) activity.vp_main.getAdapter()).getItem(activity.vp_main.getCurrentItem());
        TestSupport.idleUntil(() -> page.iv_sketch_painted != null && page.iv_sketch_painted.getDrawable() != null);
        // An alpha below 0.9 means the original's fade-out has begun; the dialog scan runs only
        // after that.
        TestSupport.idleUntil(() -> page.iv_sketch_original.getAlpha() < 0.9f);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView hint = d.findViewById(R.id.tv_dialog_hint);
            // Keeps the last shown dialog whose tv_dialog_hint holds the conversion text. With no
            // match, loading stays null and the next statement throws.
            loading = hint != null && "素描转化中..".contentEquals(hint.getText()) ? d : loading;
        }
        // True only if the loading dialog was still open while the fading original was still
        // shown; sampleFromConfigTurnsIntoSketch requires this.
        fadingUnderDialog = loading.isShowing() && page.iv_sketch_original.isShown();
        TestSupport.idleUntil(() -> page.iv_sketch_original.getVisibility() == View.GONE);
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void sampleFromConfigTurnsIntoSketch() {
        assertTrue(fadingUnderDialog);
        assertFalse(loading.isShowing());
        // The painted sketch must be scaled to the screen height, and its pixel at (10, 10) must
        // be white.
        assertEquals(ScreenUtils.getScreenHeight(activity), painted().getHeight());
        assertEquals(Color.WHITE, painted().getPixel(10, 10));
    }

    @Test
    public void strokesLightUpUndoThenRedo() {
        // Undo and redo show 1.0 when usable and 0.4 when not: neither at start, undo after a
        // stroke, redo after an undo, and a new stroke clears redo.
        assertEquals("0.4 0.4", alphas());
        drag(100);
        // A drag at y=100 runs from x=50 to x=250, so (150, 100) lies on the stroke.
        assertEquals(Color.BLACK, pixel(150, 100));
        assertEquals("1.0 0.4", alphas());
        page.iv_sketch_undo.performClick();
        assertNotEquals(Color.BLACK, pixel(150, 100));
        assertEquals("0.4 1.0", alphas());
        page.iv_sketch_redo.performClick();
        assertEquals(Color.BLACK, pixel(150, 100));
        page.iv_sketch_undo.performClick();
        drag(300);
        assertEquals("1.0 0.4", alphas());
    }

    @Test
    public void popupsSetSizeAndColourAndEraserErases() {
        page.iv_sketch_stroke.performClick();
        View popup = popup(100);
        // Progress 100 gives a 30 dp preview circle and progress 20 gives one fifth of that, so
        // for these values the size is proportional to progress.
        assertEquals(ScreenUtils.dip2px(30), popup.findViewById(R.id.stroke_circle).getLayoutParams().width);
        ((ColorPicker) popup.findViewById(R.id.stroke_color_picker)).setColor(Color.RED);
        drag(200);
        assertEquals(Color.RED, pixel(150, 225));
        page.iv_sketch_eraser.performClick();
        popup = popup(20);
        assertEquals(ScreenUtils.dip2px(30) / 5, popup.findViewById(R.id.stroke_circle).getLayoutParams().width);
        drag(200);
        // At xhdpi, 30 dp is 60 px, so the red stroke at y=200 also covers y=225. The eraser, at
        // one fifth (12 px), clears y=200 but leaves y=225.
        assertNotEquals(Color.RED, pixel(150, 200));
        assertEquals(Color.RED, pixel(150, 225));
    }

    @Test
    public void photoAsksForStorageThenSketchesThePick() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ShadowActivity shadow = shadowOf(activity);
        app.denyPermissions(STORAGE);
        page.iv_sketch_photo.performClick();
        // The request code of the activity started for result is fed back as a denial; -1 is
        // PackageManager.PERMISSION_DENIED.
        activity.onRequestPermissionsResult(shadow.getNextStartedActivityForResult().requestCode,
                new String[]{STORAGE}, new int[]{-1});
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("开启失败", ShadowToast.getTextOfLatestToast());
        // After a denial only the toast appears, and nothing further is started for result.
        assertNull(shadow.getNextStartedActivityForResult());

        app.grantPermissions(STORAGE);
        page.iv_sketch_photo.performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked image is a square whose side equals the screen height, with the left half
        // black and the right half white. It is served as PNG through the shadow content resolver.
        int side = ScreenUtils.getScreenHeight(activity);
        int[] pixels = new int[side * side];
        for (int i = 0; i < pixels.length; i++) {
            // i % side is the column, so columns below side / 2 are black.
            pixels[i] = i % side < side / 2 ? Color.BLACK : Color.WHITE;
        }
        Bitmap picture = Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://test.pictures/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        TestSupport.idleUntil(() -> painted().getWidth() == side && !page.iv_sketch_original.isShown());
        // The sketch must darken the black-to-white edge at the last black column, side / 2 - 1,
        // and show the flat black area at side / 4 as white.
        assertEquals(Color.BLACK, painted().getPixel(side / 2 - 1, 9));
        assertEquals(Color.WHITE, painted().getPixel(side / 4, 9));
    }

    @Test
    public void deleteAndSaveAskFirst() {
        drag(100);
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The insert is expected to get id 1 under the external images URI; its output is captured
        // so the saved PNG can be decoded.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), out);
        page.iv_sketch_save.performClick();
        // Nothing may be inserted until the dialog is confirmed.
        assertTrue(resolver.getInsertStatements().isEmpty());
        confirm();
        assertEquals("image/png", resolver.getInsertStatements().get(0).getContentValues().get("mime_type"));
        Bitmap saved = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
        // The saved image must match the drawing root's height and hold the stroke drawn at y=100.
        assertEquals(page.fl_root_draw.getHeight(), saved.getHeight());
        assertEquals(Color.BLACK, saved.getPixel(150, 100));
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());

        page.iv_sketch_delete.performClick();
        assertNotNull(painted());
        confirm();
        // Confirming delete must clear the paths, the painted bitmap and the original's bitmap.
        assertEquals(0, page.sv_sketch_drawing.getPaths().size());
        assertNull(painted());
        assertNull(((BitmapDrawable) page.iv_sketch_original.getDrawable()).getBitmap());
    }

    private Bitmap painted() {
        return ((BitmapDrawable) page.iv_sketch_painted.getDrawable()).getBitmap();
    }

    private String alphas() {
        return page.iv_sketch_undo.getAlpha() + " " + page.iv_sketch_redo.getAlpha();
    }

    private View popup(int progress) {
        // Takes the popup the caller just opened. The content view is returned after dismiss so
        // its preview circle can still be measured.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((SeekBar) popup.getContentView().findViewById(R.id.stroke_seekbar)).setProgress(progress);
        popup.dismiss();
        return popup.getContentView();
    }

    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Advances the main looper by 100 ms so work posted after the click, including delayed
        // steps, runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void drag(float y) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Down, move and up at x = 50, 150 and 250 on the same y, all with event time 0 and no
            // meta state.
            page.sv_sketch_drawing.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 50 + i * 100, y, 0));
        }
    }

    private int pixel(int x, int y) {
        View view = page.sv_sketch_drawing;
        // Renders the drawing view into a bitmap of its own size; a coordinate outside it makes
        // getPixel throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }
}
