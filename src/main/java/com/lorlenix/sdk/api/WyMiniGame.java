package com.lorlenix.sdk.api;

import android.app.*;

import com.lorlenix.sdk.base.c_2;

public class WyMiniGame {
    private static final WyMiniGame sInstance = new WyMiniGame();
    private Dialog dialog;

    public static WyMiniGame getInstance() {
        return sInstance;
    }

    public void showMiniGame(Activity activity, String appId) {
        dialog = WyMiddle.showWebPage(activity, "minigame?app_id=" + appId, null);
        c_2.U1 = true;
    }

    public void hideMiniGame() {
        dialog.dismiss();
        c_2.U1 = false;
        if (WySDK.mMiniGameListener != null)
            WySDK.mMiniGameListener.onMiniGameHide();
    }
}
