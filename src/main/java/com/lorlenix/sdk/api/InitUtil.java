/*
 * Retries SDK initialization on the main thread. When an activity resumes after a failed init, it
 * schedules WyMiddle.init for 500 ms later; stopping cancels any retry still pending.
 */
package com.lorlenix.sdk.api;

import android.app.Activity;
import android.os.*;

public class InitUtil implements Runnable {
    private static final InitUtil sInstance = new InitUtil();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;

    public static InitUtil getInstance() {
        return sInstance;
    }

    public void initOnResume(Activity activity) {
        this.activity = activity;
        // Cancels any earlier post first, so repeated resumes leave at most one pending retry of
        // this Runnable.
        initOnStop();
        if (WyMiddle.getInitState() == WyMiddle.INIT_FAILED)
            handler.postDelayed(this, 500);
    }

    public void initOnStop() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        WyMiddle.init(activity);
    }
}
