package com.lorlenix.sdk.ui.usercenter;

import android.app.*;
import android.graphics.Color;
import android.view.*;
import android.widget.*;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.base.Config;
import com.lorlenix.sdk.ui.CommonDialog;

public class CenterMagnetView extends TextView implements View.OnClickListener, CommonDialog.OnCloseListener {
    private static CenterMagnetView a;
    private String b = "";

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
        WyMiddle.dialog((Activity) getContext(), "用户中心", "用户ID：" + Config.uid + "\n" + b, "关闭", this)
                .setConfirmText("切换账号");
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
        activity.addContentView(a, new FrameLayout.LayoutParams(140, 140, Gravity.CENTER_VERTICAL));
    }

    public static void e() {
        if (a != null)
            ((ViewGroup) a.getParent()).removeView(a);
        a = null;
    }

    public static void a(String title) {
        if (a != null) {
            a.b = title;
            a.setBackgroundColor(title.isEmpty() ? Color.BLUE : Color.RED);
        }
    }

    public static void j() {
        a("");
    }
}
