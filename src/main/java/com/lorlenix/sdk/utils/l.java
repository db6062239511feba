package com.lorlenix.sdk.utils;

import android.util.Log;

/**
 * 日志
 */
public class l {

    public static void a(String msg) {
        Log.d("WySDK", msg);
    }
}
