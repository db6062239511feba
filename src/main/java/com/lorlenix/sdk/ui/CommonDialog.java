package com.lorlenix.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.sdk.utils.w;

public class CommonDialog extends Dialog implements View.OnClickListener {
    private final LinearLayout root;
    private final Button cancel, confirm;
    private final OnCloseListener listener;

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public CommonDialog(Context context, boolean cancelable, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.listener = listener;
        setCancelable(cancelable);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(content);
        root.addView(text);
        LinearLayout buttons = new LinearLayout(context);
        cancel = new Button(context);
        cancel.setId(android.R.id.button2);
        cancel.setText("取消");
        cancel.setOnClickListener(this);
        confirm = new Button(context);
        confirm.setId(android.R.id.button1);
        confirm.setText("确定");
        confirm.setOnClickListener(this);
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        for (int i = 1; v == confirm && i < root.getChildCount() - 1; i++) {
            if (e(i - 1).isEmpty()) {
                w.a("请输入" + ((EditText) root.getChildAt(i)).getHint());
                return;
            }
        }
        listener.onClick(this, v == confirm);
    }

    public void c(String text) {
        setTitle(text);
    }

    public void b(String text) {
        confirm.setText(text);
    }

    public void a(String text) {
        cancel.setText(text);
        cancel.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void d(String hint) {
        EditText field = new EditText(getContext());
        field.setHint(hint);
        root.addView(field, root.getChildCount() - 1);
    }

    public String e(int i) {
        return ((TextView) root.getChildAt(1 + i)).getText().toString().trim();
    }
}
