/*
 * Renders a view into a bitmap, inserts a MediaStore row, writes the PNG through the returned URI,
 * and toasts success or failure on the activity. Failures are reported to CrashReporter and the
 * inserted row is removed.
 */
package com.velmeria.amj.engine;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.velmeria.amj.tzyCommon.global.CrashReporter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves what a view shows as a PNG in the gallery (MediaStore.Images) and toasts the result.
 */
public class ImageSaver {

    private static final ImageSaver sInstance = new ImageSaver();

    public static ImageSaver getInstance() {
        return sInstance;
    }

    /** notifyGallery also tells the media scanner about the new picture. */
    public void save(Activity activity, View view, boolean notifyGallery) {
        ContentResolver resolver = activity.getContentResolver();
        Uri uri = null;
        String result = "已保存到相册";
        try {
            // A view not yet laid out has a width or height of 0, which makes createBitmap throw
            // IllegalArgumentException; the RuntimeException catch turns that into the failure
            // toast.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "sketch_" + System.currentTimeMillis() + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IOException("insert refused");
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                // PNG is lossless, so the quality of 100 is ignored; compress returning false is
                // treated like a failed write.
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("write failed");
                }
            }
            if (notifyGallery) {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
        } catch (IOException | RuntimeException e) {
            CrashReporter.report(e);
            if (uri != null) {
                // Deletes the half-made gallery entry so a failed save leaves no empty picture
                // behind.
                resolver.delete(uri, null, null);
            }
            result = "保存失败";
        }
        // Runs on both paths, so each call shows exactly one toast.
        Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
    }
}
