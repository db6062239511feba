package com.lorlenix.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** 初始化失败后，游戏回到前台时重试 */
public class InitUtil {
    private static final InitUtil sInstance = new InitUtil();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public static InitUtil getsInstance() {
        return sInstance;
    }

    public void initOnResume(final Activity activity) {
        if (WyMiddle.getInitState() != WyMiddle.INIT_FAILED)
            return;
        initOnStop();
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                WyMiddle.init(activity);
            }
        };
        handler.postDelayed(pending, 500);
    }

    public void initOnStop() {
        handler.removeCallbacks(pending);
        pending = null;
    }
}
