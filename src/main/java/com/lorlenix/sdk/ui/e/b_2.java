package com.lorlenix.sdk.ui.e;

import android.app.Activity;
import android.view.View;

public class b_2 {
    private static final b_2 a = new b_2();

    public static b_2 a() {
        return a;
    }

    public void a(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
