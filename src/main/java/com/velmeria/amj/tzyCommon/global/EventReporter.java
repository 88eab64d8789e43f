package com.velmeria.amj.tzyCommon.global;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Records analytics events in the log; there is no outside analytics service.
 */
public class EventReporter {

    private static final String TAG = "EventReporter";

    public static Map<String, String> newParams() {
        // Each event gets a fresh mutable map, which the caller fills and passes to report.
        return new HashMap<>();
    }

    public static void report(Context context, String event, Map<String, String> params) {
        // params is printed with Map.toString, so a null map logs as "null".
        Log.i(TAG, event + " " + params);
    }
}
