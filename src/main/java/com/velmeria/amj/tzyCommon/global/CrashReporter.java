package com.velmeria.amj.tzyCommon.global;

import android.util.Log;

/**
 * Records caught exceptions in the log; there is no outside crash service.
 */
public class CrashReporter {

    private static final String TAG = "CrashReporter";

    public static void report(Throwable throwable) {
        // The throwable is logged at error level with its stack trace and nothing is rethrown.
        Log.e(TAG, "caught", throwable);
    }
}
