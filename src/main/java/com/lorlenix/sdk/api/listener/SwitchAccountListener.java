package com.lorlenix.sdk.api.listener;

/** 切换账号回调 */
public interface SwitchAccountListener {
    void onSwitchAccount();
}
