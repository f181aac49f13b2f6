package com.lorvavo.baseuilibrary.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog: a spinner, with a message when given. onSuccessed and onDealFailed end it:
 * the spinner goes, the message stays for a moment (0.6 s, or 1.5 s for a failure) and the
 * dialog closes by itself.
 */
public class DialogMedical extends BaseDialog {

    private static final long SUCCESS_MILLIS = 600;
    private static final long FAILURE_MILLIS = 1500;

    private final ProgressBar progressBar;
    private final TextView messageView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DialogMedical(Context context, int themeResId) {
        super(context, themeResId);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth((int) (120 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xcc000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        layout.addView(progressBar);
        layout.addView(messageView);
        setContentView(layout);
    }

    /** The spinner alone. */
    @Override
    public void show() {
        setState(true, null);
        super.show();
    }

    /** The spinner with this message, such as "上传中...". */
    public void show(String msg) {
        setState(true, msg);
        super.show();
    }

    public void onSuccessed(String msg) {
        end(msg, SUCCESS_MILLIS);
    }

    public void onDealFailed(String msg) {
        end(msg, FAILURE_MILLIS);
    }

    private void end(String msg, long millis) {
        setState(false, msg);
        if (!isShowing()) {
            super.show();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // the screen may have closed meanwhile, taking the dialog's window with it
                if (isShowing() && getWindow().getDecorView().isAttachedToWindow()) {
                    dismiss();
                }
            }
        }, millis);
    }

    /** Also drops the pending close of an earlier end, so a new request keeps the dialog up. */
    private void setState(boolean loading, String msg) {
        handler.removeCallbacksAndMessages(null);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        messageView.setText(msg);
        messageView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }
}
