/*
 * Shows an offer to update the app and hands the user's choice to a listener. The constructor
 * loads the layout and wires both buttons to onClick, which tells them apart by view id, and
 * setData fills the texts and decides whether skipping is offered. The back key and outside taps
 * keep Dialog's defaults and call no listener method.
 */
package com.lorvavo.commonui.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;

/**
 * 新版本提示: the new version's title and notes, an update button and, unless the update is
 * forced, a button to skip it. Update reports onActionFinished and leaves closing to the caller;
 * skip closes the dialog and reports onActionCancel.
 */
public class AppVersionDialog extends Dialog implements View.OnClickListener {
    TextView tv_title;
    TextView tv_content;
    TextView btn_cancel;
    TextView btn_update;
    OnActionFinishedListener onActionFinishedListener;

    /**
     * The layout must be set before the lookups, which search this dialog's content.
     */
    public AppVersionDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_version);
        AutoUtils.auto(findViewById(R.id.ll_root));
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_update = (TextView) findViewById(R.id.btn_update);
        btn_cancel.setOnClickListener(this);
        btn_update.setOnClickListener(this);
    }

    public void setData(String title, String content, boolean force) {
        tv_title.setText(title);
        tv_content.setText(content);
        // Set both ways on each call, so reusing the dialog after a forced offer brings the skip
        // button back.
        btn_cancel.setVisibility(force ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_update) {
            if (onActionFinishedListener != null) {
                onActionFinishedListener.onActionFinished();
            }
        } else if (view.getId() == R.id.btn_cancel) {
            // Dismissed before the listener check, so skipping closes the dialog even when no
            // listener is set.
            dismiss();
            if (onActionFinishedListener != null) {
                onActionFinishedListener.onActionCancel();
            }
        }
    }

    public void setOnActionFinishedListener(OnActionFinishedListener onActionFinishedListener) {
        this.onActionFinishedListener = onActionFinishedListener;
    }

    public interface OnActionFinishedListener {
        void onActionFinished();

        void onActionCancel();
    }
}
