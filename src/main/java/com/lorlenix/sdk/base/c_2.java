package com.lorlenix.sdk.base;

public class c_2 {
    public static String a = ""; // appId
    public static String b = ""; // appSecret
    public static String e = ""; // 包标识
    public static String g = ""; // 微信 appId
    public static String j = ""; // IMEI
    public static String k = ""; // uid
    public static String r1 = ""; // 产品标识
    public static String s = ""; // H5 地址
    public static boolean G0; // 电话权限
    public static boolean H0; // 存储权限
    public static boolean U1; // 小游戏展示中
}
