/*
 * Process-wide mutable settings shared across the SDK; init fills packageId, productId, h5Url and
 * wxAppId from the server, and uid is set on login and cleared on logout.
 */
package com.lorlenix.sdk.base;

public class Config {
    public static String appId = "";
    public static String appSecret = "";
    public static String packageId = "";
    public static String wxAppId = "";
    public static String imei = "";
    public static String uid = "";
    public static String productId = "";
    public static String h5Url = "";
    public static boolean phoneAllowed;
    public static boolean storageAllowed;
    public static boolean miniGameShown;
}
