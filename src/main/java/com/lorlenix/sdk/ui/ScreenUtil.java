/*
 * Singleton that puts an activity into sticky immersive mode, hiding the status and navigation
 * bars, which return only briefly when the user swipes.
 */
package com.lorlenix.sdk.ui;

import android.app.Activity;
import android.view.View;

public class ScreenUtil {
    private static final ScreenUtil sInstance = new ScreenUtil();

    public static ScreenUtil getInstance() {
        return sInstance;
    }

    public void setScreenFull(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
