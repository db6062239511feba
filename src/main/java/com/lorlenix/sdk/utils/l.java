/*
 * Debug logging under the WySDK tag.
 */
package com.lorlenix.sdk.utils;

import android.util.Log;

public class l {

    public static void a(String msg) {
        Log.d("WySDK", msg);
    }
}
