package com.velmeria.amj.global;

/**
 * The manifest's application class; keeps the running instance for getInstance().
 */
public final class BaseLocationApplication_ extends BaseLocationApplication {

    private static BaseLocationApplication INSTANCE_;

    public static BaseLocationApplication getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate() so getInstance() already returns this instance while the
        // base onCreate runs.
        INSTANCE_ = this;
        super.onCreate();
    }
}
