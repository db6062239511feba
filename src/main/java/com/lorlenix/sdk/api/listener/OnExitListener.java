/*
 * Callback that runs when the player confirms the exit dialog.
 */
package com.lorlenix.sdk.api.listener;

public interface OnExitListener {
    void onExit();
}
