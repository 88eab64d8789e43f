// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, not served here): it never fills;
// every load reports an error on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    /** The SDK's "no ad" error code. */
    static final int NO_FILL = 20001;
    private static TTAdManager sManager;

    private TTAdSdk() {
    }

    /**
     * The context and config are ignored, so no app ID is registered; the real SDK initialises
     * with them.
     */
    public static synchronized TTAdManager init(Context context, TTAdConfig config) {
        if (sManager == null) {
            sManager = new TTAdManager() {
                @Override
                public TTAdNative createAdNative(Context ctx) {
                    return new NoFillAdNative();
                }
            };
        }
        return sManager;
    }

    public static synchronized TTAdManager getAdManager() {
        if (sManager == null) {
            throw new IllegalStateException("TTAdSdk.init has not been called");
        }
        return sManager;
    }

    private static final class NoFillAdNative implements TTAdNative {
        private final Handler mMain = new Handler(Looper.getMainLooper());

        private void noFill(final NativeExpressAdListener listener) {
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_FILL, "no fill");
                }
            });
        }

        /**
         * The AdSlot is never read, but the real SDK requests by its code ID.
         */
        @Override
        public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
            noFill(listener);
        }

        @Override
        public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            noFill(listener);
        }

        @Override
        public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            noFill(listener);
        }
    }
}
