/*
 * A vertical dialog: the content text first, any added EditText fields in the middle, and a row
 * with cancel and confirm last. Fields are inserted just before the button row, so getField(i)
 * reads child 1+i. A confirm tap reaches the listener only when every field is non-empty after
 * trimming; a cancel tap always reaches it.
 */
package com.lorlenix.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.*;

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
        // The standard ids make button1 the confirm button and button2 the cancel button.
        cancel = button(buttons, android.R.id.button2, "取消");
        confirm = button(buttons, android.R.id.button1, "确定");
        root.addView(buttons);
        setContentView(root);
    }

    private Button button(LinearLayout buttons, int id, String text) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(this);
        buttons.addView(button);
        return button;
    }

    @Override
    public void onClick(View v) {
        // Runs only for confirm, over children 1 to count-2, which are the fields. With two fields
        // there are 4 children, so i takes 1 and 2 and checks getField(0) and getField(1).
        for (int i = 1; v == confirm && i < root.getChildCount() - 1; i++) {
            if (getField(i - 1).isEmpty()) {
                // The empty field's hint names it in the 请输入 prompt.
                w.a("请输入" + ((EditText) root.getChildAt(i)).getHint());
                return;
            }
        }
        listener.onClick(this, v == confirm);
    }

    public void setConfirmText(String text) {
        confirm.setText(text);
    }

    public void setCancelText(String text) {
        cancel.setText(text);
        // An empty label hides cancel, leaving confirm as the only button.
        cancel.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void addField(String hint) {
        EditText field = new EditText(getContext());
        field.setHint(hint);
        // Inserting at count-1 places the field just before the button row, keeping fields in the
        // order they were added.
        root.addView(field, root.getChildCount() - 1);
    }

    public String getField(int i) {
        // The value is trimmed, so onClick treats whitespace-only input as empty.
        return ((TextView) root.getChildAt(1 + i)).getText().toString().trim();
    }
}
