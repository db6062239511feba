package com.lorlenix.sdk.ui;

import android.app.Activity;

public class c_2 {
    private static final c_2 a = new c_2();
    private Activity b;

    public static c_2 b() {
        return a;
    }

    public void a(Activity activity) {
        b = activity;
    }

    public Activity a() {
        return b;
    }
}
