package com.lorlenix.sdk.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/** 设备标识存于外部存储，重装后仍可取回 */
public class d_2 {
    private static File c() {
        return new File(Environment.getExternalStorageDirectory(), ".wy_ids");
    }

    public static void a(String oaid, String imei) {
        Properties ids = b();
        if (!TextUtils.isEmpty(oaid))
            ids.setProperty("oaid", oaid);
        if (!TextUtils.isEmpty(imei))
            ids.setProperty("imei", imei);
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
