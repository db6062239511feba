/*
 * Immutable login result given to the login listeners: the account uid and the server-issued
 * token.
 */
package com.lorlenix.sdk.api.info;

public class WyUserInfo {
    private final String uid, token;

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
