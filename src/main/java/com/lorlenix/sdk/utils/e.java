/*
 * Device-id and session-time helpers. t reads the oaid from a content provider and copies it to
 * IdFile when storage is allowed; u reads that saved copy; m asks TelephonyManager for the IMEI; a
 * records or reports an online interval.
 */
package com.lorlenix.sdk.utils;

import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.lorlenix.sdk.base.Config;
import com.lorlenix.sdk.net.WyHttp;

public class e {
    /**
     * Start of the current online interval, as milliseconds in text, set at class load until a
     * replaces it.
     */
    private static String b = String.valueOf(System.currentTimeMillis());

    public static String t() {
        try (Cursor cursor = z.a().getContentResolver().query(Uri.parse("content://oaid.provider/oaid"),
                null, null, null, null)) {
            // Any failure, including a null cursor or an empty result, falls to the catch and
            // returns "".
            cursor.moveToFirst();
            if (Config.storageAllowed)
                IdFile.save(cursor.getString(0), "");
            return cursor.getString(0);
        } catch (Exception ex) {
            return "";
        }
    }

    public static String u() {
        return IdFile.load().getProperty("oaid", "");
    }

    public static String m() {
        try {
            return z.a().getSystemService(TelephonyManager.class).getImei();
        } catch (SecurityException ex) {
            return "";
        }
    }

    public static void a(String start, String end) {
        // An empty end records start as the new interval start; otherwise the interval from the
        // stored start to end is posted and the start stays unchanged. For example, a("100", "")
        // then a("", "160") posts start 100, end 160.
        if (end.isEmpty())
            b = start;
        else
            WyHttp.post("online", null, "uid", Config.uid, "start", b, "end", end);
    }
}
