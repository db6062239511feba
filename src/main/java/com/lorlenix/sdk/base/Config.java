package com.lorlenix.sdk.base;

public class c_2 {
    public static String a = "";
    public static String b = "";
    public static String e = ""; // 包（活动）标识
    public static String g = ""; // 微信 appId
    public static String j = "";
    public static String k = "";
    public static String r1 = "";
    public static String s = "";
    public static boolean G0;
    public static boolean H0;
    public static boolean U1;
}
