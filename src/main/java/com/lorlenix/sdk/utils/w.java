/*
 * Shows msg as a short (a) or long (b) Toast on the Context from z.a().
 */
package com.lorlenix.sdk.utils;

import android.widget.Toast;

public class w {
    public static void a(String msg) {
        Toast.makeText(z.a(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void b(String msg) {
        Toast.makeText(z.a(), msg, Toast.LENGTH_LONG).show();
    }
}
