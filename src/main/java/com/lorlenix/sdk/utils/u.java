package com.lorlenix.sdk.utils;

import android.content.SharedPreferences;

public class u {
    private static final u a = new u();

    public static u a() {
        return a;
    }

    private SharedPreferences c() {
        return z.a().getSharedPreferences("wy_sdk", 0);
    }

    public void b(String key, String value) {
        c().edit().putString(key, value).apply();
    }

    public String a(String key) {
        return c().getString(key, "");
    }
}
