/*
 * Starts Glide loads either straight into an ImageView or into callbacks that hand over a Bitmap.
 * Each public method first asks canLoad, and the view methods also require a non-null view. A
 * refused load returns silently: no placeholder is set and neither bitmap callback fires. The
 * bitmap loads share intoListeners, which wraps the two optional callbacks in one Glide target.
 */
package com.velmeria.amj.tzyCommon.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image loads through Glide. Loads for a missing view or a destroyed activity are skipped, since
 * Glide refuses a destroyed activity.
 */
public class ImageLoader {

    /**
     * Called with the decoded bitmap once a bitmap load succeeds.
     */
    public interface OnBitmapLoadListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Called instead when a bitmap load fails; it is not called when canLoad skipped the load.
     */
    public interface OnBitmapLoadFailListener {
        void onBitmapLoadFail();
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context) || imageView == null) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * The colour resource fills the view while loading and when the load fails.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholderColorRes) {
        if (!canLoad(context) || imageView == null) {
            return;
        }
        // One colour drawable serves as both placeholder and error image. ContextCompat.getColor
        // throws if placeholderColorRes is not a colour resource.
        Drawable placeholder = new ColorDrawable(ContextCompat.getColor(context, placeholderColorRes));
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadResource(Context context, int resId, ImageView imageView) {
        if (!canLoad(context) || imageView == null) {
            return;
        }
        Glide.with(context).load(resId).into(imageView);
    }

    public static void loadBitmap(Context context, String url, OnBitmapLoadListener listener,
                                  OnBitmapLoadFailListener failListener) {
        if (!canLoad(context)) {
            return;
        }
        intoListeners(Glide.with(context).asBitmap().load(url), listener, failListener);
    }

    public static void loadBitmap(Context context, Uri uri, OnBitmapLoadListener listener,
                                  OnBitmapLoadFailListener failListener) {
        if (!canLoad(context)) {
            return;
        }
        intoListeners(Glide.with(context).asBitmap().load(uri), listener, failListener);
    }

    private static void intoListeners(RequestBuilder<Bitmap> request, final OnBitmapLoadListener listener,
                                      final OnBitmapLoadFailListener failListener) {
        // The no-argument CustomTarget asks Glide for the image at its original size, so the
        // listener receives the full-size bitmap.
        request.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onBitmapLoaded(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (failListener != null) {
                    failListener.onBitmapLoadFail();
                }
            }

            // The target keeps no reference to the bitmap, so there is nothing to drop when Glide
            // clears it.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * For example, the application context passes, an Activity passes only while it is not
     * finishing or destroyed, and a null context is refused.
     */
    private static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        return !(context instanceof Activity) || !ActivityGuard.isDestroyed((Activity) context);
    }
}
