package com.lorlenix.sdk.net.req;

public class ReqCreateOrder {
    /** 渠道下单附加的信息，作为 extend 发送 */
    public static class ReqCreateOrderExtend extends org.json.JSONObject {
    }
}
