package com.lorlenix.sdk.utils;

import android.os.Environment;

import java.io.*;
import java.util.Properties;

public class d_2 {
    private static File c() {
        return new File(Environment.getExternalStorageDirectory(), ".wy_ids");
    }

    public static void a(String oaid, String imei) {
        Properties ids = b();
        ids.setProperty("oaid", oaid.isEmpty() ? ids.getProperty("oaid", "") : oaid);
        ids.setProperty("imei", imei.isEmpty() ? ids.getProperty("imei", "") : imei);
        try (FileOutputStream out = new FileOutputStream(c())) {
            ids.store(out, null);
        } catch (Exception ex) {
            l.a("d_2: " + ex);
        }
    }

    public static Properties b() {
        Properties ids = new Properties();
        try (FileInputStream in = new FileInputStream(c())) {
            ids.load(in);
        } catch (Exception ex) {
            l.a("d_2: " + ex);
        }
        return ids;
    }
}
