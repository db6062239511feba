package com.lorlenix.sdk.api.listener;

/** 注册新账号回调 */
public interface RegisterAccountListener {
    void onRegister(String uid);
}
