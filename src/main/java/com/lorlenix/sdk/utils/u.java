/*
 * Singleton string store over the private wy_sdk SharedPreferences; a returns "" for an absent
 * key, and b writes in the background with apply.
 */
package com.lorlenix.sdk.utils;

import android.content.*;

public class u {
    private static final u a = new u();

    public static u a() {
        return a;
    }

    private SharedPreferences c() {
        return z.a().getSharedPreferences("wy_sdk", Context.MODE_PRIVATE);
    }

    public void b(String key, String value) {
        c().edit().putString(key, value).apply();
    }

    public String a(String key) {
        return c().getString(key, "");
    }
}
