package com.velmeria.amj.ad;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.AdCodeConfig;

/**
 * Initialises the ad SDK once, on first use, and hands out its manager.
 */
public class TTAdManagerHolder {
    /**
     * Read and written only inside the synchronized get(). It is set after init returns, so an
     * init that throws is tried again on the next call.
     */
    private static boolean sInit;

    /**
     * Synchronized so that two threads calling first cannot both initialise the SDK.
     */
    public static synchronized TTAdManager get() {
        if (!sInit) {
            TTAdSdk.init(AppContext.getContext(), new TTAdConfig.Builder().appId(AdCodeConfig.getAppId()).build());
            sInit = true;
        }
        return TTAdSdk.getAdManager();
    }
}
