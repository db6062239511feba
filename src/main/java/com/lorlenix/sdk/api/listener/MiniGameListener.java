package com.lorlenix.sdk.api.listener;

/** 迷你游戏关闭回调 */
public interface MiniGameListener {
    void onMiniGameHide();
}
