package com.lorlenix.sdk.net.req;

import org.json.JSONObject;

/**
 * 登录请求
 */
public class ReqLogin {

    public static class Oauth {

        /**
         * 渠道登录时附加的用户信息，作为 extend 发送
         */
        public static class ReqLoginOauthUserExtend extends JSONObject {
        }
    }
}
