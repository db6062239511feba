/*
 * Static helpers built on a Context from a(), which is the activity held by ActivityHolder or else
 * the application obtained by reflection on ActivityThread. The resource, string and foreground
 * lookups call a() again each time.
 */
package com.lorlenix.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class z {
    public static final String b = "1.0.0"; // SDK 版本
    /**
     * Time in ms of the previous d() call, 0 before the first.
     */
    private static long c;

    public static Context a() {
        Context context = com.lorlenix.sdk.ui.ActivityHolder.getInstance().get();
        try {
            return context != null ? context
                    : (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    public static int a(String name, String type) {
        return a().getResources().getIdentifier(name, type, a().getPackageName());
    }

    public static String d(int id) {
        return a().getString(id);
    }

    /**
     * True when s is made only of copies of c: b("--", "-") is true and b("a-", "-") is false. An
     * empty c leaves s unchanged, so it passes only an empty s.
     */
    public static boolean b(String s, String c) {
        return s.replace(c, "").isEmpty();
    }

    public static boolean c() {
        List<ActivityManager.RunningAppProcessInfo> processes =
                a().getSystemService(ActivityManager.class).getRunningAppProcesses();
        for (int i = 0; processes != null && i < processes.size(); i++) {
            if (processes.get(i).processName.equals(a().getPackageName()))
                return processes.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }
        return false;
    }

    /**
     * Every call stores the current time, so the first call gives false and any call within 1000
     * ms of the one before gives true.
     */
    public static boolean d() {
        long last = c;
        c = System.currentTimeMillis();
        return c - last < 1000;
    }
}
