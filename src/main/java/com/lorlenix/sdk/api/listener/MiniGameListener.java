/*
 * Callback that WyMiniGame.hideMiniGame runs after the mini-game dialog is dismissed.
 */
package com.lorlenix.sdk.api.listener;

public interface MiniGameListener {
    void onMiniGameHide();
}
