package com.lorvavo.commonui.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;

/**
 * 下载进度: the apk download's title and progress. Cancel, or the back key where the update is not
 * forced, reports onActionFinished(false). After a failure the action button retries and reports
 * onActionFinished(true); once the download is complete it installs and reports onDownloadFinished.
 * The caller closes the dialog.
 */
public class AppUpdateDialog extends Dialog implements View.OnClickListener {
    TextView tv_title;
    ProgressBar pb_progress;
    TextView tv_progress;
    TextView btn_cancel;
    TextView btn_action;
    boolean isFinished;
    OnActionFinishedListener onActionFinishedListener;

    public AppUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_update);
        AutoUtils.auto(findViewById(R.id.ll_root));
        tv_title = (TextView) findViewById(R.id.tv_title);
        pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_action = (TextView) findViewById(R.id.btn_action);
        btn_cancel.setOnClickListener(this);
        btn_action.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onClick(btn_cancel);
            }
        });
    }

    /**
     * A forced update cannot be left with the back key; only the cancel button leaves it.
     */
    public void setForce(boolean force) {
        setCancelable(!force);
    }

    public void setTopTitle(String title) {
        tv_title.setText(title);
    }

    public void updateProgress(int progress) {
        pb_progress.setProgress(progress);
        tv_progress.setText(progress + "%");
        if (progress >= 100) {
            isFinished = true;
            btn_action.setText("立即安装");
            btn_action.setVisibility(View.VISIBLE);
        }
    }

    public void updateFailed() {
        isFinished = false;
        tv_progress.setText("下载失败");
        btn_action.setText("重新下载");
        btn_action.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (onActionFinishedListener == null) {
            return;
        }
        if (view.getId() == R.id.btn_cancel) {
            onActionFinishedListener.onActionFinished(false);
        } else if (view.getId() == R.id.btn_action) {
            if (isFinished) {
                onActionFinishedListener.onDownloadFinished();
            } else {
                btn_action.setVisibility(View.GONE);
                updateProgress(0);
                onActionFinishedListener.onActionFinished(true);
            }
        }
    }

    public void setOnActionFinishedListener(OnActionFinishedListener onActionFinishedListener) {
        this.onActionFinishedListener = onActionFinishedListener;
    }

    public interface OnActionFinishedListener {
        /**
         * @param retry true to download again, false when the dialog is closed or cancelled
         */
        void onActionFinished(boolean retry);

        void onDownloadFinished();
    }
}
