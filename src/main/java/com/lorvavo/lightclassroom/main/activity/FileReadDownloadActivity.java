/*
 * Downloads a file from a URL given in the launch extras, shows its progress, and then hands the
 * saved file to an external PDF viewer. initConfigs restores title, id, url, cover and type, and
 * initViews builds a per-user save path and starts the download. Each FileDownloader callback
 * rewrites the status text and progress, and the tap handler on ll_page is only live after an
 * error, when a tap retries. On completion the task is registered with TasksManager and openPdf
 * launches a viewer and closes this screen. onDestroy detaches the listener and pauses the task so
 * no callback reaches the unbound views.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.exception.FileDownloadHttpException;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.lorvavo.baseuilibrary.activity.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.download.TasksManager;

import java.io.File;

public class FileReadDownloadActivity extends BaseActivity {

    @BindView(R.id.ll_page)
    LinearLayout ll_page;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    Unbinder unbinder;
    String title;
    int id;
    int type;
    /**
     * Indexed by type, so type must be 0 or 1; the label chosen here prefixes every status line.
     */
    String[] typeValue = {"课程资料", "电子杂志"};
    String path;
    String cover;
    String url;
    /**
     * Replaced on every startDownload call, so after a retry onDestroy pauses only the newest
     * task.
     */
    BaseDownloadTask downloadTask;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_file_readdownload;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.white;
    }

    @Override
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_1ababa;
    }

    @Override
    public String getTitleString() {
        return "";
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // With no saved state the launch extras are read instead, so at least one of the two
        // bundles must be non-null.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        title = savedInstanceState.getString("title", "");
        id = savedInstanceState.getInt("id", 0);
        url = savedInstanceState.getString("url", "");
        cover = savedInstanceState.getString("cover", "");
        // A missing type defaults to 1, which selects the second typeValue label.
        type = savedInstanceState.getInt("type", 1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same keys initConfigs reads, so a recreated activity resumes with identical
        // arguments.
        outState.putString("title", title);
        outState.putInt("id", id);
        outState.putString("url", url);
        outState.putString("cover", cover);
        outState.putInt("type", type);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        unbinder = ButterKnife.bind(this);
        AutoUtils.auto(this);
        // Shown before any callback fires, so the screen reads as downloading even while the task
        // is still queued.
        tvDesc.setText(typeValue[type] + "下载中...");
        String uid = UserUtils.getLoginInfo(mContext).getUid();
        // path is kept in a field because the retry handler in error reuses it.
        path = createPath(uid, url);
        startDownload(path);
    }

    public String createPath(String uid, String url) {
        // An empty url yields null; otherwise the file name comes from FileDownloadUtils for this
        // url, inside a folder named after the user id under the downloader's save root.
        return TextUtils.isEmpty(url) ? null : FileDownloadUtils.getDefaultSaveFilePath(FileDownloadUtils.getSaveRootPath() + "/" + uid, url);
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before pause so the paused callback and any later one cannot
        // touch views that unbinder releases below.
        if (downloadTask != null) {
            downloadTask.setListener(null);
            downloadTask.pause();
        }
        super.onDestroy();
        unbinder.unbind();
    }

    private void startDownload(String path) {
        // setPath with false treats path as a file rather than a folder, up to 10 progress
        // callbacks are delivered, and a forced re-download fetches the file again even if it
        // already exists.
        downloadTask = FileDownloader.getImpl().create(url)
                .setPath(path, false)
                .setCallbackProgressTimes(10)
                .setForceReDownload(true)

                .setListener(new FileDownloadSampleListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                        tvDesc.setText(typeValue[type] + "下载中...");
                        tvProgress.setText("0%");
                        // Clearing the tap handler here and in later callbacks stops a pending
                        // retry from starting a second task while this one runs.
                        ll_page.setOnClickListener(null);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        // Computed in double before truncation, so 512 of 2048 bytes gives 0.25 *
                        // 100 = 25, shown as "25%".
                        int progress = (int) ((double) soFarBytes / totalBytes * 100.0);
                        tvProgress.setText(progress + "%");
                        tvDesc.setText(typeValue[type] + "下载中...");
                        ll_page.setOnClickListener(null);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        // The message depends on the failure: HTTP errors and lack of storage get
                        // their own text, and every other error gets a generic retry text.
                        if (e instanceof FileDownloadHttpException) {
                            tvDesc.setText("网络连接已断开，请检查网络设置点击重试！");
                        } else if (e instanceof FileDownloadOutOfSpaceException) {
                            tvDesc.setText("手机存储空间不足，请清理空间点击重试！");
                        } else {
                            tvDesc.setText("下载失败，点击重试");
                        }
                        // Tapping the page after an error calls startDownload again with the same
                        // path, creating a fresh task.
                        ll_page.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startDownload(path);
                            }
                        });
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                        tvDesc.setText(typeValue[type] + "下载中...");
                        tvProgress.setText("0%");
                        ll_page.setOnClickListener(null);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                        ll_page.setOnClickListener(null);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        tvDesc.setText(typeValue[type] + "下载完成");
                        tvProgress.setText("100%");
                        ll_page.setOnClickListener(null);
                        // The stored uid must be a numeric string, or parseInt throws here before
                        // the task is recorded and the file opened.
                        int uid = Integer.parseInt(UserUtils.getLoginInfo(mContext).getUid());
                        TasksManager.getImpl().addTask(uid, cover, url);
                        openPdf(task.getTargetFilePath());
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                    }
                });
        downloadTask.start();
    }

    public void openPdf(String filePath) {
        File result = new File(filePath);
        if (result != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) {//android7.0以上
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //判断是不是AndroidN以及更高的版本
                Uri contentUri = FileProvider.getUriForFile(mContext, "com.lorvavo.lightclassroom.fileProvider", result);
                intent.setDataAndType(contentUri, "application/pdf");
            } else {
                intent.setDataAndType(Uri.fromFile(result), "application/pdf");
                // Older versions receive the plain file Uri, and NEW_TASK is set here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            finish();
        }
    }
}
