/*
 * Stores oaid and imei as a properties file named .wy_ids in the root of external storage.
 */
package com.lorlenix.sdk.utils;

import android.os.Environment;

import java.io.*;
import java.util.Properties;

public class IdFile {
    private static File file() {
        return new File(Environment.getExternalStorageDirectory(), ".wy_ids");
    }

    public static void save(String oaid, String imei) {
        Properties ids = load();
        // An empty argument keeps the stored value, so save(oaid, "") updates only oaid.
        ids.setProperty("oaid", oaid.isEmpty() ? ids.getProperty("oaid", "") : oaid);
        ids.setProperty("imei", imei.isEmpty() ? ids.getProperty("imei", "") : imei);
        try (FileOutputStream out = new FileOutputStream(file())) {
            ids.store(out, null);
        } catch (Exception ex) {
            l.a("IdFile: " + ex);
        }
    }

    /**
     * Returns empty Properties when the file is missing or unreadable; the exception is only
     * logged.
     */
    public static Properties load() {
        Properties ids = new Properties();
        try (FileInputStream in = new FileInputStream(file())) {
            ids.load(in);
        } catch (Exception ex) {
            l.a("IdFile: " + ex);
        }
        return ids;
    }
}
