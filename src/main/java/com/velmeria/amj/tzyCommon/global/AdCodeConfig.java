package com.velmeria.amj.tzyCommon.global;

/**
 * Ad app and slot ids. Each is a setting: the system property named beside it, else the default.
 * The ad SDK here is a stand-in that never fills, so any non-empty id only makes the load run.
 */
public class AdCodeConfig {

    /** amj.ad.appId */
    public static String getAppId() {
        // The property is read on every call, so a value set at runtime applies to the next load.
        return System.getProperty("amj.ad.appId", "5000000");
    }

    /** amj.ad.drawVideo: draw-feed ads between short videos. */
    public static String getDrawVideoCodeId() {
        return System.getProperty("amj.ad.drawVideo", "945000001");
    }

    /** amj.ad.interaction: the interstitial on the detail pages. */
    public static String getInteractionCodeId() {
        return System.getProperty("amj.ad.interaction", "945000002");
    }

    /** amj.ad.banner.&lt;adType&gt;: the banner of one page position, else amj.ad.banner. */
    public static String getBannerCodeId(int adType) {
        // For example, adType 3 reads amj.ad.banner.3 first, then amj.ad.banner, then the built-in
        // default.
        return System.getProperty("amj.ad.banner." + adType, System.getProperty("amj.ad.banner", "945000003"));
    }
}
