package com.lorlenix.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.sdk.utils.w;

import java.util.ArrayList;
import java.util.List;

/** 通用对话框：标题、内容、输入框（须填写后才能确认）、确认与取消按钮 */
public class CommonDialog extends Dialog {
    private final LinearLayout root;
    private final Button confirm, cancel;
    private final List<EditText> fields = new ArrayList<>();

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public CommonDialog(Context context, boolean cancelable, int themeResId, String content,
                        final OnCloseListener listener) {
        super(context, themeResId);
        setCancelable(cancelable);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 32, 48, 32);
        root.setBackgroundColor(Color.WHITE);
        TextView text = new TextView(context);
        text.setTextColor(Color.BLACK);
        text.setText(content);
        root.addView(text);
        LinearLayout buttons = new LinearLayout(context);
        cancel = new Button(context);
        cancel.setId(android.R.id.button2);
        cancel.setText("取消");
        confirm = new Button(context);
        confirm.setId(android.R.id.button1);
        confirm.setText("确定");
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; v == confirm && i < fields.size(); i++) {
                    if (e(i).isEmpty()) {
                        w.a("请输入" + fields.get(i).getHint());
                        return;
                    }
                }
                listener.onClick(CommonDialog.this, v == confirm);
            }
        };
        cancel.setOnClickListener(click);
        confirm.setOnClickListener(click);
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        setContentView(root);
    }

    public void c(String text) {
        setTitle(text);
    }

    public void b(String text) {
        confirm.setText(text);
    }

    /** 取消按钮文字，为空时隐藏按钮 */
    public void a(String text) {
        cancel.setText(text);
        cancel.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** 在按钮前加一个输入框 */
    public void d(String hint) {
        EditText field = new EditText(getContext());
        field.setHint(hint);
        field.setTextColor(Color.BLACK);
        fields.add(field);
        root.addView(field, fields.size());
    }

    /** 第 i 个输入框的内容 */
    public String e(int i) {
        return fields.get(i).getText().toString().trim();
    }
}
