/*
 * Modal dialog with one text field and cancel and confirm buttons. Each constructor stores the
 * context and calls init, which builds the view and routes both buttons to onClick. show raises
 * the soft keyboard shortly after the dialog appears. Confirm dismisses the dialog and then passes
 * the typed text to the OnActionListener, if one is set.
 */
package com.lorvavo.commonui.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.R;

public class PasswordDialog extends Dialog implements View.OnClickListener {
    EditText qv_count;
    Button btn_cancel;
    Button btn_ok;
    OnActionListener onActionListener;
    /**
     * Kept so that show() can request the input method after the dialog is displayed.
     */
    Context context;

    public PasswordDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PasswordDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected PasswordDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    /**
     * The window feature must be requested before setContentView, and the findViewById lookups
     * below only return views once the layout is set, so the order of these steps matters.
     */
    protected void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_password);
        qv_count = (EditText) findViewById(R.id.et_name);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_ok = (Button) findViewById(R.id.btn_confirm);
        ButterKnife.bind(this);
        AutoUtils.auto(findViewById(R.id.ll_root));
        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // The keyboard request runs 200 ms after super.show() on the calling thread's looper, not
        // immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseUtils.showInputMethod(context);
            }
        }, 200);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener, so the view id chooses the action; any other id is
        // ignored.
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_confirm) {
            // The dialog is closed before the listener runs; with no listener set, the typed text
            // is discarded.
            dismiss();
            if (onActionListener != null)
                onActionListener.onAction(qv_count.getText().toString());
        }
    }

    public OnActionListener getOnActionListener() {
        return onActionListener;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * Receives the field's text as a string, which may be empty, when confirm is pressed.
     */
    public interface OnActionListener {
        public void onAction(String s);
    }

}
