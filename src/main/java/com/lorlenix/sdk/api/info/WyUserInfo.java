package com.lorlenix.sdk.api.info;

/**
 * 登录用户信息
 */
public class WyUserInfo {

    private final String uid;

    private final String token;

    public WyUserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
