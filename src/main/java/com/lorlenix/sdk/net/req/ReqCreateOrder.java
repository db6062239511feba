/*
 * Holds a JSONObject subtype for order-creation extend data; it adds no members.
 */
package com.lorlenix.sdk.net.req;

public class ReqCreateOrder {
    public static class ReqCreateOrderExtend extends org.json.JSONObject {
    }
}
