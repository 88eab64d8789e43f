package com.velmeria.amj.tzyCommon.global;

/**
 * Where the app's server lives. The default is this machine's stub server; the system property
 * amj.baseUrl or {@link #setBaseUrl(String)} points the app elsewhere.
 */
public class AppConfig {
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8866/";
    /**
     * The field is volatile so that a URL set on one thread is seen by request code running on
     * another.
     */
    private static volatile String sBaseUrl;

    public static String getBaseUrl() {
        String url = sBaseUrl != null ? sBaseUrl : System.getProperty("amj.baseUrl", DEFAULT_BASE_URL);
        // The result always ends with '/', so relative paths such as page/privacy join directly. A
        // base without a trailing slash gets one appended.
        return url.endsWith("/") ? url : url + "/";
    }

    /** null returns to the system property or the default. */
    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    public static String getPrivacyUrl() {
        return getBaseUrl() + "page/privacy";
    }

    public static String getUserAgreementUrl() {
        return getBaseUrl() + "page/agreement";
    }
}
