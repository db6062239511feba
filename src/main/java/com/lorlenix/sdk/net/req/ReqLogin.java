package com.lorlenix.sdk.net.req;

public class ReqLogin {
    public static class Oauth {
        /** 渠道登录附加的用户信息，作为 extend 发送 */
        public static class ReqLoginOauthUserExtend extends org.json.JSONObject {
        }
    }
}
