package com.lorlenix.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 通用对话框：标题、内容、输入框、确认与取消按钮 */
public class CommonDialog extends Dialog {
    private final LinearLayout root;
    private final TextView title;
    private final Button confirm, cancel;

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
        title = text(context, 18, "");
        text(context, 14, content);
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

    private TextView text(Context context, int size, String content) {
        TextView text = new TextView(context);
        text.setTextSize(size);
        text.setTextColor(Color.BLACK);
        text.setText(content);
        root.addView(text);
        return text;
    }

    public void c(String text) {
        title.setText(text);
    }

    public void b(String text) {
        confirm.setText(text);
    }

    public void a(String text) {
        cancel.setText(text);
        cancel.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public EditText d(String hint) {
        EditText field = new EditText(getContext());
        field.setHint(hint);
        field.setTextColor(Color.BLACK);
        root.addView(field, root.getChildCount() - 1);
        return field;
    }
}
