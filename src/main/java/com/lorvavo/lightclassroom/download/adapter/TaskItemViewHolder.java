/*
 * Holds the views of one download-task row and renders its state. The constructor finds the views
 * by id and prepares a one-decimal size formatter, and update stores which task id and list
 * position the row shows. One of three render methods then fills the progress bar, size text and
 * status label for a finished, stopped or running download. Callers pick the render method by task
 * state; each one changes only the views it touches, so values from an earlier task stay unless
 * overwritten.
 */
package com.lorvavo.lightclassroom.download.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.lightclassroom.R;

import java.text.DecimalFormat;

/**
 * 每一个item
 */

public class TaskItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set only through update, together with position.
     */
    public int id;

    public int position;

    public TextView taskStatusTv;
    public TextView taskNameTv;
    public ProgressBar taskPb;
    public TextView task_progress_tv;     //已经下载的大小和全部大小
    public int state;
    /**
     * The pattern "##.#" prints at most one decimal and drops a trailing zero: 1.5 prints as 1.5
     * and 5.0 prints as 5.
     */
    DecimalFormat decimalFormat;

    public TextView task_type;
    public LinearLayout ll_lesson_cb;
    public ImageView iv_lesson_cb;
    public TaskItemViewHolder(final View itemView) {
        super(itemView);
        assignViews();
        AutoUtils.auto(itemView);
        decimalFormat = new DecimalFormat("##.#");

    }

    private View findViewById(final int id) {
        return itemView.findViewById(id);
    }

    public void update(int id, int position) {
        this.id = id;
        this.position = position;
    }

    public void updateDownloaded() {
        // Max 1 with progress 1 fills the bar fully without needing the file size.
        taskPb.setMax(1);
        taskPb.setProgress(1);
        taskStatusTv.setText(R.string.tasks_manager_demo_status_completed);

    }

    public void updateNotDownloaded(final int status, final long sofar, final long total) {
        // Sizes are drawn only when both counts are positive; otherwise the bar shows empty and
        // the size text keeps its last value.
        if (sofar > 0 && total > 0) {
            final float percent = sofar
                    / (float) total;
            taskPb.setMax(100);
            taskPb.setProgress((int) (percent * 100));

            // Bytes are divided by 1024 twice: 1,572,864 bytes prints 1.5 and 10,485,760 prints
            // 10, giving 1.5M/10M with the bar at 15.
            String downladSofar = decimalFormat.format(1.0f * sofar / 1024 / 1024);
            String downladTotal = decimalFormat.format(1.0f * total / 1024 / 1024);
            task_progress_tv.setText(downladSofar + "M/" + downladTotal + "M");
        } else {
            taskPb.setMax(1);
            taskPb.setProgress(0);
        }

        switch (status) {
            case FileDownloadStatus.error:
                taskStatusTv.setText(R.string.tasks_manager_demo_status_error);
                break;
            case FileDownloadStatus.paused:
                taskStatusTv.setText(R.string.tasks_manager_demo_status_paused);
                break;
            // Any status other than error, paused included, shows the paused label.
            default:
                taskStatusTv.setText(R.string.tasks_manager_demo_status_paused);
                break;
        }

    }

    public void updateDownloading(final int status, final long sofar, final long total) {
        final float percent = sofar
                / (float) total;
        taskPb.setMax(100);
        // Truncates toward zero: 999 of 1000 bytes is 0.999, drawn as 99.
        taskPb.setProgress((int) (percent * 100));
        String downladSofar = decimalFormat.format(1.0f * sofar / 1024 / 1024);
        String downladTotal = decimalFormat.format(1.0f * total / 1024 / 1024);
        task_progress_tv.setText(downladSofar + "M/" + downladTotal + "M");

        switch (status) {
            case FileDownloadStatus.pending:
                taskStatusTv.setText(R.string.tasks_manager_demo_status_pending);
                break;
            case FileDownloadStatus.started:
                taskStatusTv.setText(R.string.tasks_manager_demo_status_started);
                break;
            case FileDownloadStatus.connected:
                taskStatusTv.setText(R.string.tasks_manager_demo_status_connected);
                break;
            case FileDownloadStatus.progress:
                taskStatusTv.setText(R.string.tasks_manager_demo_status_progress);
                break;
            case FileDownloadStatus.paused:
                taskStatusTv.setText(R.string.tasks_manager_demo_status_paused);
                break;
            // Status 100 is the only case that toggles the size text: hidden when total is 0 and
            // shown otherwise; other cases keep whatever visibility it had.
            case 100:
                taskStatusTv.setText(R.string.tasks_manager_demo_status_pending);
                if (total == 0) {
                    task_progress_tv.setVisibility(View.GONE);
                } else {
                    task_progress_tv.setVisibility(View.VISIBLE);
                }
                break;
            default:
                taskStatusTv.setText(R.string.tasks_manager_demo_status_downloading);
                break;
        }

    }

    /**
     * Plain lookups by id on itemView; any id missing from the row layout leaves its field null.
     */
    private void assignViews() {
        taskNameTv = (TextView) findViewById(R.id.task_name_tv);
        taskStatusTv = (TextView) findViewById(R.id.task_status_tv);
        taskPb = (ProgressBar) findViewById(R.id.task_pb);
        task_progress_tv = (TextView) findViewById(R.id.task_progress_tv);
        task_type = (TextView) findViewById(R.id.task_type);
        ll_lesson_cb = (LinearLayout) findViewById(R.id.ll_lesson_cb);
        iv_lesson_cb = (ImageView) findViewById(R.id.iv_lesson_cb);
    }
}
