/*
 * A floating 我的 button that login puts over the activity's content, one at a time. Tapping it
 * opens a user-center dialog showing the uid and current notice, with its confirm relabelled 切换账号
 * to switch account. The static ball field holds the single instance: show replaces it, remove
 * detaches it, and setNotice changes its notice and colour.
 */
package com.lorlenix.sdk.ui.usercenter;

import android.app.*;
import android.graphics.Color;
import android.view.*;
import android.widget.*;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.base.Config;
import com.lorlenix.sdk.ui.CommonDialog;

public class CenterMagnetView extends TextView implements View.OnClickListener, CommonDialog.OnCloseListener {
    private static CenterMagnetView ball;
    private String notice = "";

    private CenterMagnetView(Activity activity) {
        super(activity);
        setText("我的");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLUE);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        WyMiddle.dialog((Activity) getContext(), "用户中心", "用户ID：" + Config.uid + "\n" + notice, "关闭", this)
                .setConfirmText("切换账号");
    }

    @Override
    public void onClick(Dialog dialog, boolean confirm) {
        dialog.dismiss();
        // switchAccount removes this ball through onLogout and opens a new login dialog.
        if (confirm)
            WyMiddle.switchAccount();
    }

    public static void show(Activity activity) {
        // Removing first keeps a single ball after repeated logins.
        remove();
        ball = new CenterMagnetView(activity);
        // 140 by 140 pixels, vertically centred; with no horizontal gravity, FrameLayout places it
        // at the left edge.
        activity.addContentView(ball, new FrameLayout.LayoutParams(140, 140, Gravity.CENTER_VERTICAL));
    }

    public static void remove() {
        if (ball != null)
            ((ViewGroup) ball.getParent()).removeView(ball);
        ball = null;
    }

    public static void setNotice(String title) {
        if (ball != null) {
            ball.notice = title;
            // Red marks a pending notice; an empty title turns the ball blue again.
            ball.setBackgroundColor(title.isEmpty() ? Color.BLUE : Color.RED);
        }
    }

    /**
     * Same as setNotice with an empty string.
     */
    public static void clearNotice() {
        setNotice("");
    }
}
