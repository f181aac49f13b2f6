/*
 * Asks a server whether a newer app version exists, offers it in a dialog, downloads the package
 * with FileDownloader into a fixed cache file, and hands the finished file to the registered
 * listener, which can pass it to installApk. checkUpdate sends the request; an upgrade answer
 * shows an AppVersionDialog, and confirming it calls startDownLoad, which opens an AppUpdateDialog
 * and starts the task through startDownload after a short delay. Task progress, errors and
 * completion reach that dialog through the appUpdateDialog field, and downloadTask keeps the
 * running task so cancelDownloadFile can stop it. The isBackGroudRunning flag hides the loading
 * dialog and the result messages for background checks.
 */
package com.lorvavo.commonui.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvavo.baseuilibrary.activity.DialogMedical;
import com.lorvavo.baseutilslibrary.utils.AppUtils;
import com.lorvavo.baseutilslibrary.utils.FileUtils;
import com.lorvavo.baseutilslibrary.utils.LogUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.entity.UpdateInfoRes;
import com.lorvavo.commonui.http.RetrofitService;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.HttpBaseInfo;
import com.lorvavo.httplibrary.http.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateUtils {

    /**
     * Activity used for dialogs, string resources and binding the request to its lifecycle.
     */
    RxAppCompatActivity mContext;
    OnUpdateCheckListener onUpdateCheckListener;
    /**
     * Latest request and its subscription; the subscription is disposed at the start of each
     * checkUpdate, so only the newest check delivers a result.
     */
    Observable<BaseEntity<UpdateInfoRes>> observable_updateifno;
    Disposable disposable_updateifno;
    /**
     * Loading and result dialog used during a foreground check.
     */
    public DialogMedical dialog;
    AppUpdateDialog appUpdateDialog;
    /**
     * Target file of the download, under the SD root; it stays null if setting up the cache file
     * throws.
     */
    String path = null;
    String appurl;
    public boolean isBackGroudRunning = false;//是否在后台检查版本更新
    /**
     * Current FileDownloader task, replaced on each startDownload call and stopped by
     * cancelDownloadFile.
     */
    BaseDownloadTask downloadTask;

    /**
     * Creates the loading dialog and the cache file up front, so later downloads write to a known
     * path; an IOException is only printed.
     */
    public AppUpdateUtils(RxAppCompatActivity context) {

        mContext = context;
        dialog = new DialogMedical(mContext, R.style.loading_dialog);
        FileUtils fileUtils = null;
        try {

            fileUtils = new FileUtils();
            path = fileUtils.getSDPATH() + "appcache/cache.apk";
            fileUtils.createSDFile("appcache/cache.apk");
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    public void checkUpdate() {


        // Background checks skip the loading dialog, and the same flag hides the latest-version,
        // failure and network error messages below.
        if (!isBackGroudRunning) {

            dialog.show();
        }

        // Disposes a check still in flight, so two responses cannot both open dialogs.
        if (disposable_updateifno != null) {

            disposable_updateifno.dispose();
        }


        //构造http业务处理基类
        HttpBaseInfo httpBaseInfo = new HttpBaseInfo(mContext);
        String type = mContext.getString(R.string.type);
        String channel = mContext.getString(R.string.channel);
        String category = mContext.getString(R.string.category);


        // The request body carries type, channel and category from string resources, plus the
        // app's version name; version is "" when AppUtils returns no info.
        JSONObject jsonObject = new JSONObject();
        try {

            AppUtils.AppInfo appInfo = AppUtils.getAppInfo(mContext);
            String versionCode = appInfo == null ? "" : appInfo.getVersionName();

            jsonObject.put("type", type);
            jsonObject.put("channel", channel);
            jsonObject.put("category", category);
            jsonObject.put("version", versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitService retrofitService = RetrofitFactory.getInstance(RetrofitService.class);
        observable_updateifno = retrofitService.upgrade(httpBaseInfo.getParmas(jsonObject));
        // The transformer from HttpBaseInfo is built around bindToLifecycle, so the request is
        // tied to the activity's lifecycle.
        observable_updateifno.compose(httpBaseInfo.<BaseEntity<UpdateInfoRes>>compose(mContext.<BaseEntity<UpdateInfoRes>>bindToLifecycle()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        disposable_updateifno = d;
                    }
                })
                .subscribe(new BaseObserver<UpdateInfoRes>(mContext) {
                    @Override
                    protected void onHandleSuccess(final UpdateInfoRes res) {

                        // Only an upgrade answer opens the version dialog; any other answer tells
                        // the listener (false, false).
                        if (res.isUpgrade()) {

                            // Kept in a field so the confirm callback downloads from the URL of
                            // this response.
                            appurl = res.getAppurl();
                            final AppVersionDialog appVersionDialog = new AppVersionDialog(mContext, R.style.picker_dialog);
                            appVersionDialog.setOnActionFinishedListener(new AppVersionDialog.OnActionFinishedListener() {
                                @Override
                                public void onActionFinished() {
                                    // On confirm both dialogs close and the download starts; the
                                    // version dialog is passed along so a forced update can show
                                    // it again after its download is cancelled.
                                    appVersionDialog.dismiss();
                                    dialog.dismiss();
                                    if (res.isForce()) {

                                        startDownLoad(mContext, appurl, true, appVersionDialog);
                                    } else {

                                        startDownLoad(mContext, appurl, false, appVersionDialog);
                                    }

                                }

                                @Override
                                public void onActionCancel() {

                                    dialog.dismiss();
                                    if (onUpdateCheckListener != null) {

                                        onUpdateCheckListener.onUpdateCheckFinish(false, false);
                                    }
                                }
                            });

                            // A forced update cannot be closed with back or an outside touch, so
                            // confirming is the only way out; a normal update can be closed with
                            // back only. In both modes an empty server title is replaced by a
                            // fixed default.
                            if (res.isForce()) {
                                if (TextUtils.isEmpty(res.getTitle())) {

                                    appVersionDialog.setData("发现新版本", res.getContent(), true);
                                } else {

                                    appVersionDialog.setData(res.getTitle(), res.getContent(), true);
                                }

                                appVersionDialog.setCanceledOnTouchOutside(false);
                                appVersionDialog.setCancelable(false);
                            } else {
                                if (TextUtils.isEmpty(res.getTitle())) {

                                    appVersionDialog.setData("发现新版本", res.getContent(), false);
                                } else {

                                    appVersionDialog.setData(res.getTitle(), res.getContent(), false);
                                }
                                appVersionDialog.setCanceledOnTouchOutside(false);
                                appVersionDialog.setCancelable(true);
                            }

                            appVersionDialog.show();
                            // The loading dialog closes once the version dialog is on screen.
                            dialog.dismiss();
                        } else {

                            if (!isBackGroudRunning) {
                                dialog.onSuccessed("已为最新版本");
                            }
                            if (onUpdateCheckListener != null) {

                                onUpdateCheckListener.onUpdateCheckFinish(false, false);
                            }
                        }
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {

                        LogUtils.log("update", msg.toString());
                        if (!isBackGroudRunning) {
                            dialog.onDealFailed(msg);
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {

                        dialog.dismiss();
                        if (!isBackGroudRunning) {
                            Toast.makeText(mContext, mContext.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Builds and starts a task that writes to path as a file (false means it is not a directory),
     * with at most 300 progress callbacks; setForceReDownload(true) makes each start fetch the
     * whole file again rather than reuse an existing one.
     */
    private void startDownload(String url, String path, boolean isWifiRequired) {
        downloadTask = FileDownloader.getImpl().create(url)
                .setPath(path, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setForceReDownload(true)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        // Percent of bytes received, e.g. 512000 of 2048000 bytes gives 0.25 * 100
                        // = 25.
                        int i = (int) (((double) soFarBytes / (double) totalBytes) * 100);
                        if (appUpdateDialog != null) {
                            appUpdateDialog.updateProgress(i);
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);

                        // Puts the dialog into its failed state; its onActionFinished(true)
                        // callback in startDownLoad starts the download again.
                        if (appUpdateDialog != null) {
                            appUpdateDialog.updateFailed();
                        }
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        // Sets the bar to 100 directly, so it shows complete whatever the last
                        // progress callback reported.
                        if (appUpdateDialog != null) {
                            appUpdateDialog.updateProgress(100);
                        }
                        // The listener gets the file at the task's target path, which is path.
                        File file = new File(task.getTargetFilePath());
                        if (onUpdateCheckListener != null) {

                            onUpdateCheckListener.onDownloadFinish(file);
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                    }
                });
        downloadTask.start();
    }

    private void continueDownLoad(BaseDownloadTask task) {

        while (task.getSmallFileSoFarBytes() != task.getSmallFileTotalBytes()) {

            int i = (int) (((double) task.getSmallFileSoFarBytes() / (double) task.getSmallFileTotalBytes()) * 100);


        }

    }

    /**
     * 显示下载窗口并开始下载
     *
     * @param mContext
     * @param url
     * @param isForce
     */
    private void startDownLoad(final Context mContext, final String url, final boolean isForce, final AppVersionDialog appVersionDialog) {

        // A new progress dialog is created on each confirm and stored in the field the task
        // callbacks update; its title uses the text after the last '/' of the URL, e.g.
        // ".../app-release.apk" gives "app-release.apk".
        appUpdateDialog = new AppUpdateDialog(mContext, R.style.picker_dialog);
        appUpdateDialog.setForce(isForce);
        appUpdateDialog.setTopTitle("正在下载" + url.substring(url.lastIndexOf("/") + 1, url.length()));
        appUpdateDialog.setOnActionFinishedListener(new AppUpdateDialog.OnActionFinishedListener() {
            @Override
            public void onActionFinished(boolean onActionFinished) {

                // In both modes false closes the dialog and cancels the task, and true restarts
                // the download into the same path; only a forced update shows the version dialog
                // again after a cancel, returning the user to the mandatory offer.
                if (isForce) {//强制更新

                    if (!onActionFinished) {// 关闭或取消下载窗口

                        appUpdateDialog.dismiss();
                        cancelDownloadFile();
                        if (appVersionDialog != null) {
                            appVersionDialog.show();
                        }
                    } else {//重新下载

                        startDownload(url, path, false);
                    }
                } else {

                    if (!onActionFinished) {

                        appUpdateDialog.dismiss();
                        cancelDownloadFile();
                    } else {//重新下载

                        startDownload(url, path, false);
                    }
                }
            }

            @Override
            public void onDownloadFinished() {

                // Reports the same file at path that completed() reports from the task.
                if (onUpdateCheckListener != null) {

                    onUpdateCheckListener.onDownloadFinish(new File(path));
                }
            }
        });
        appUpdateDialog.show();
        //延时开始下载
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                startDownload(url, path, false);
            }
        }, 500);

    }


    /**
     * 取消文件下载
     */
    public void cancelDownloadFile() {

        // There is nothing to cancel until startDownload has created a task.
        if (downloadTask != null) {
            downloadTask.cancel();
        }

    }

    /**
     * onUpdateCheckFinish is called from this class only with (false, false); onDownloadFinish
     * receives the downloaded package file.
     */
    public interface OnUpdateCheckListener {

        void onUpdateCheckFinish(boolean isHasNew, boolean isDialogForUpdate);

        void onDownloadFinish(File file);
    }

    public OnUpdateCheckListener getOnUpdateCheckListener() {
        return onUpdateCheckListener;
    }

    public void setOnUpdateCheckListener(OnUpdateCheckListener onUpdateCheckListener) {
        this.onUpdateCheckListener = onUpdateCheckListener;
    }

    /**
     * 安装下载后的apk文件
     *
     * @param file
     */
    public void installApk(File file) {

        // Hands the file to the system installer through ACTION_VIEW with the APK MIME type;
        // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
