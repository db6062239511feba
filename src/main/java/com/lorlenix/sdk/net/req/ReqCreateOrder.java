package com.lorlenix.sdk.net.req;

import org.json.JSONObject;

/**
 * 下单请求
 */
public class ReqCreateOrder {

    /**
     * 渠道下单时附加的信息，作为 extend 发送
     */
    public static class ReqCreateOrderExtend extends JSONObject {
    }
}
