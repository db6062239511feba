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

/** 悬浮在游戏上的用户中心球，有消息时为红色 */
public class CenterMagnetView extends TextView implements View.OnClickListener, CommonDialog.OnCloseListener {
    private static CenterMagnetView a;
    private final GradientDrawable c = new GradientDrawable();
    private String b = ""; // 消息

    private CenterMagnetView(Activity activity) {
        super(activity);
        setText("我的");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        c.setShape(GradientDrawable.OVAL);
        setBackground(c);
        b("");
        setOnClickListener(this);
    }

    private void b(String notice) {
        b = notice;
        c.setColor(notice.isEmpty() ? Color.rgb(30, 110, 200) : Color.rgb(210, 40, 40));
    }

    @Override
    public void onClick(View v) {
        CommonDialog dialog = new CommonDialog(getContext(), true, z.a("wy_my_dialog", "style"),
                "用户ID：" + c_2.k + "\n" + b, this);
        dialog.c("用户中心");
        dialog.b("切换账号");
        dialog.a("关闭");
        dialog.show();
    }

    @Override
    public void onClick(Dialog dialog, boolean confirm) {
        dialog.dismiss();
        if (confirm)
            WyMiddle.switchAccount();
    }

    public static void a(Activity activity) {
        e();
        a = new CenterMagnetView(activity);
        activity.addContentView(a, new FrameLayout.LayoutParams(140, 140, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public static void e() {
        if (a != null)
            ((ViewGroup) a.getParent()).removeView(a);
        a = null;
    }

    public static void a(String title) {
        if (a != null)
            a.b(title);
    }

    public static void j() {
        a("");
    }
}
