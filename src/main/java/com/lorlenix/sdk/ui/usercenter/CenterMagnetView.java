package com.lorlenix.sdk.ui.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.base.c_2;
import com.lorlenix.sdk.ui.CommonDialog;
import com.lorlenix.sdk.utils.z;

/**
 * 悬浮在游戏上的用户中心球，有消息时变为红色
 */
public class CenterMagnetView extends TextView {

    private static CenterMagnetView a;

    private String b = ""; // 消息

    private CenterMagnetView(Activity activity) {
        super(activity);
        setText("我的");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        b("");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog dialog = new CommonDialog(getContext(), true,
                        z.a("wy_my_dialog", "style"), "用户ID：" + c_2.k + "\n" + b,
                        new CommonDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                dialog.dismiss();
                                if (confirm) {
                                    WyMiddle.switchAccount();
                                }
                            }
                        });
                dialog.c("用户中心");
                dialog.b("切换账号");
                dialog.a("关闭");
                dialog.show();
            }
        });
    }

    private void b(String notice) {
        b = notice;
        GradientDrawable ball = new GradientDrawable();
        ball.setShape(GradientDrawable.OVAL);
        ball.setColor(notice.isEmpty() ? Color.rgb(33, 110, 200) : Color.rgb(200, 40, 40));
        setBackground(ball);
    }

    /**
     * 展示用户中心球
     */
    public static void a(Activity activity) {
        e();
        a = new CenterMagnetView(activity);
        activity.addContentView(a, new FrameLayout.LayoutParams(140, 140, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    /**
     * 移除用户中心球
     */
    public static void e() {
        if (a != null && a.getParent() != null) {
            ((ViewGroup) a.getParent()).removeView(a);
        }
        a = null;
    }

    /**
     * 球上的消息通知
     */
    public static void a(String title) {
        if (a != null) {
            a.b(title);
        }
    }

    /**
     * 清除消息通知
     */
    public static void j() {
        a("");
    }
}
