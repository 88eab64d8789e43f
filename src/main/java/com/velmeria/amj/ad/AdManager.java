/*
 * Loads and shows ads from the ad SDK, using the holder for the SDK manager and the code-id config
 * for slot ids. A banner request first clears and hides its container. The container becomes
 * visible only after the SDK renders an ad into it. An interstitial request reports back through
 * an InteractionAdListener. It calls onAdShow when the ad appears, onAdClose when it is dismissed,
 * and onAdFail on every path where no ad is shown. Each interstitial that is loaded is destroyed
 * on render failure, on dismissal, or when its activity is gone by render time.
 */
package com.velmeria.amj.ad;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.global.AdCodeConfig;
import com.velmeria.amj.tzyCommon.utils.ActivityGuard;

import java.util.List;

/**
 * Banner and interstitial ads through the ad SDK. Ads are asked for only while the config shows
 * ads; a banner that does not fill leaves its container empty and gone, and an interstitial that
 * does not fill or render ends in {@link InteractionAdListener#onAdFail()} so the caller carries on.
 */
public class AdManager {

    /**
     * Callbacks for one interstitial request. For a given request, either onAdFail fires, or
     * onAdShow fires and onAdClose may follow.
     */
    public interface InteractionAdListener {
        void onAdShow();

        void onAdClose();

        void onAdFail();
    }

    /**
     * No-op listener used when the caller passes null, so the SDK callbacks below never need a
     * null check.
     */
    private static final InteractionAdListener NO_LISTENER = new InteractionAdListener() {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClose() {
        }

        @Override
        public void onAdFail() {
        }
    };

    /**
     * Builds the banner in the given container. A null container does nothing. When the activity
     * is destroyed or ads are off, the container is left empty and gone, and no request is made.
     */
    public static void showBannerAd(final Activity activity, final ViewGroup container, int adType) {
        if (container == null) {
            return;
        }
        // Clears and hides the container before any early return, so a reused container never
        // shows a stale ad.
        container.removeAllViews();
        container.setVisibility(View.GONE);
        if (ActivityGuard.isDestroyed(activity) || !UserModel.getInstance().isShowAd()) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The accepted width is the screen width in dp: 1080 px at density 3.0 gives 360. The
        // height is passed as 0. Only one ad is requested.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdCodeConfig.getBannerCodeId(adType))
                .setExpressViewAcceptedSize(metrics.widthPixels / metrics.density, 0)
                .setAdCount(1)
                .build();
        TTAdManagerHolder.get().createAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A fill that arrives after the activity is destroyed is dropped unrendered, and
                // the container stays gone. Only the first ad of the list is used.
                if (ads == null || ads.isEmpty() || ActivityGuard.isDestroyed(activity)) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        container.setVisibility(View.GONE);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Clears the container again before adding, so only this ad's view sits in
                        // it.
                        container.removeAllViews();
                        container.addView(view);
                        container.setVisibility(View.VISIBLE);
                    }
                });
                ad.render();
            }
        });
    }

    /**
     * Loads one interstitial for the activity and shows it once it renders. When the activity is
     * destroyed or ads are off, onAdFail is called at once, on the caller's thread, and nothing is
     * loaded.
     */
    public static void requestInteractionAd(final Activity activity, InteractionAdListener listener) {
        final InteractionAdListener callback = listener != null ? listener : NO_LISTENER;
        if (ActivityGuard.isDestroyed(activity) || !UserModel.getInstance().isShowAd()) {
            callback.onAdFail();
            return;
        }
        // Fixed accepted size of 300 by 300.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdCodeConfig.getInteractionCodeId())
                .setExpressViewAcceptedSize(300, 300)
                .setAdCount(1)
                .build();
        TTAdManagerHolder.get().createAdNative(activity).loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                callback.onAdFail();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty fill counts as a failure, so the caller still gets a callback.
                if (ads == null || ads.isEmpty()) {
                    callback.onAdFail();
                    return;
                }
                final TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        callback.onAdShow();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        ad.destroy();
                        callback.onAdFail();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The activity may have been destroyed while the ad loaded and rendered.
                        // In that case the ad is destroyed and reported as failed instead of being
                        // shown.
                        if (ActivityGuard.isDestroyed(activity)) {
                            ad.destroy();
                            callback.onAdFail();
                            return;
                        }
                        ad.showInteractionExpressAd(activity);
                    }

                    @Override
                    public void onAdDismiss() {
                        // The ad is destroyed before the caller hears onAdClose.
                        ad.destroy();
                        callback.onAdClose();
                    }
                });
                ad.render();
            }
        });
    }
}
