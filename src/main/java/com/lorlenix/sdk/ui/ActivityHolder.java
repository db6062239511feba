/*
 * Singleton slot for the activity that the login, real-name and marquee code uses; it holds
 * whatever set last passed, or null before any call to set.
 */
package com.lorlenix.sdk.ui;

import android.app.Activity;

public class ActivityHolder {
    private static final ActivityHolder sInstance = new ActivityHolder();
    private Activity activity;

    public static ActivityHolder getInstance() {
        return sInstance;
    }

    public void set(Activity activity) {
        this.activity = activity;
    }

    public Activity get() {
        return activity;
    }
}
