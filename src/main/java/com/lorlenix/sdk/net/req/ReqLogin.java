/*
 * Nests a JSONObject subtype for oauth login extend data; it adds no members.
 */
package com.lorlenix.sdk.net.req;

public class ReqLogin {
    public static class Oauth {
        public static class ReqLoginOauthUserExtend extends org.json.JSONObject {
        }
    }
}
