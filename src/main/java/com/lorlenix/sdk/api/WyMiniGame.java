/*
 * Shows a mini-game web page as a full-screen dialog and records that in Config.miniGameShown;
 * hideMiniGame closes the last dialog shown, clears the flag and tells any mini-game listener.
 */
package com.lorlenix.sdk.api;

import android.app.*;

import com.lorlenix.sdk.base.Config;

public class WyMiniGame {
    private static final WyMiniGame sInstance = new WyMiniGame();
    private Dialog dialog;

    public static WyMiniGame getInstance() {
        return sInstance;
    }

    public void showMiniGame(Activity activity, String appId) {
        dialog = WyMiddle.showWebPage(activity, "minigame?app_id=" + appId, null);
        Config.miniGameShown = true;
    }

    public void hideMiniGame() {
        dialog.dismiss();
        Config.miniGameShown = false;
        if (WySDK.mMiniGameListener != null)
            WySDK.mMiniGameListener.onMiniGameHide();
    }
}
