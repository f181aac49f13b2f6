/*
 * Hosts the app's four main tabs under a bottom bar and switches them by showing and hiding cached
 * fragments. In initViews it also checks for an app update, starts and binds the music playback
 * service, sets the push alias, loads the download task list and fetches the user's share and QR
 * images. Login and logout events re-run or undo the user-specific parts of that setup. On each
 * resume it reads the static playback state in ClassApplication to show a mini player bar that
 * opens either the online or the offline player. A separate path installs a downloaded APK, asking
 * for the unknown-sources permission on Android 8.0 and later.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lorvavo.baseuilibrary.activity.BaseActivity;
import com.lorvavo.baseutilslibrary.event.LoginEvent;
import com.lorvavo.baseutilslibrary.event.LogoutEvent;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.baseutilslibrary.utils.FileUtils;
import com.lorvavo.baseutilslibrary.utils.NetworkUtils;
import com.lorvavo.commonui.utils.AppLocalUtils;
import com.lorvavo.commonui.utils.AppUpdateUtils;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.ClassApplication;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.download.TasksManager;
import com.lorvavo.lightclassroom.download.activity.AudioPlayerLocalFileActivity;
import com.lorvavo.lightclassroom.entity.InviterimgInfo;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.main.fragment.CategoryFragment;
import com.lorvavo.lightclassroom.main.fragment.HomeFragment;
import com.lorvavo.lightclassroom.main.fragment.MyFragment;
import com.lorvavo.lightclassroom.main.fragment.StudyFragment;
import com.lorvavo.lightclassroom.vod.activity.AudioPlayerActivity;
import com.lorvavo.lightclassroom.vod.activity.MusicService;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Tab index is the single key shared by mFragments, bottomMenus, mFragmentMaps and
 * mCurrentSelectedPosition, so those four must stay in the same order.
 */
public class HomePageActivity extends BaseActivity {

    /**
     * Tab index to fragment class; each class's name is also the fragment tag, which is how
     * initViews finds fragments the FragmentManager restored.
     */
    private Class[] mFragments = {HomeFragment.class, CategoryFragment.class, StudyFragment.class, MyFragment.class};
    /**
     * Replaced in initViews by the four tab views; initEvents and setSelected both iterate over
     * whatever array is here, by its length.
     */
    View[] bottomMenus = new View[5];
    /**
     * Lazily filled cache of tab index to fragment instance, written on first selection of a tab
     * or when a restored fragment is found.
     */
    Map<Integer, Fragment> mFragmentMaps = new HashMap<>();

    TextView tv_lession_name;
    LinearLayout ll_audio;
    ImageView iv_cover;

    AppUpdateUtils appUpdateUtils;
    /**
     * Task for the share image and, below, for the personal QR image; each is reassigned every
     * time its download starts.
     */
    BaseDownloadTask downloadTask;
    BaseDownloadTask downloadTaskEWM;

    /**
     * Center-cropped, high priority, with the default header image both while loading and on
     * error; used for the mini player cover.
     */
    public RequestOptions headeroptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.icon_header_default)
            .error(R.mipmap.icon_header_default)
            .priority(Priority.HIGH);

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_home;
    }

    @Override
    public boolean isHasExitingControl() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        // Order here must match mFragments: index 0 is the home tab, so setSelected(i) highlights
        // the view at the same index as the fragment it shows.
        bottomMenus = new View[]{
                findViewById(R.id.rl_bottom_one),
                findViewById(R.id.rl_bottom_two),
                findViewById(R.id.rl_bottom_three),
                findViewById(R.id.rl_bottom_four)
        };
        // Tab fragments restored after a recreate are taken back hidden, so setSelected adds no
        // second copy.
        for (int i = 0; i < mFragments.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(mFragments[i].getName());
            if (restored != null) {
                mFragmentMaps.put(i, restored);
                // commitNow applies the hide synchronously, so it is done before setSelected(0)
                // below builds its own transaction.
                getSupportFragmentManager().beginTransaction().hide(restored).commitNowAllowingStateLoss();
            }
        }
        // mCurrentSelectedPosition starts at -1, so this call is not skipped; it shows a restored
        // tab 0 or creates a new one.
        setSelected(0);

        tv_lession_name = (TextView) findViewById(R.id.tv_lession_name);
        ll_audio = (LinearLayout) findViewById(R.id.ll_audio);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        appUpdateUtils = new AppUpdateUtils(mContext);
        // Only a finished download is acted on, by installing the file straight away; the check
        // result callback is left empty.
        appUpdateUtils.setOnUpdateCheckListener(new AppUpdateUtils.OnUpdateCheckListener() {

            @Override
            public void onUpdateCheckFinish(boolean isUpdate, boolean isForce) {

            }

            @Override
            public void onDownloadFinish(File file) {
                appUpdateUtils.installApk(file);
            }
        });

        // Set before checkUpdate so the check already runs with this flag in place.
        appUpdateUtils.isBackGroudRunning = true;
        appUpdateUtils.checkUpdate();

        // Push, downloader and image requests each check the login state themselves, so a
        // logged-out start skips them until a LoginEvent arrives.
        bindServiceConnection();
        registerJpush();
        initDownloader();

        //请求分享 图片
        requestOfferFriendImage();
        //邀请码
        requestEwmImage();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        for (int i = 0; i < bottomMenus.length; i++) {
            // Copy of the loop index for the click listener, which cannot capture the changing i.
            int temp = i;
            bottomMenus[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that come too quickly after the previous one are dropped instead of
                    // switching tabs twice.
                    if (!BaseUtils.isFastDoubleClick()) {
                        setSelected(temp);
                    }
                }
            });
        }
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof LoginEvent) {
            registerJpush();
            initDownloader();
            requestOfferFriendImage();
            requestEwmImage();

            // Copies the stored token into the static field RetrofitFactory reads for later
            // requests.
            RetrofitFactory.token = UserUtils.getToken(HomePageActivity.this);
        } else if (mEvent instanceof LogoutEvent) {
            unRegisterJpush();
            // Resets the shared task manager so the next user's list is loaded fresh by
            // initDownloader.
            TasksManager.getImpl().reset();

        } else if ((mEvent.equals("Update"))) {

            //非wifi情况暂停下载
            if(!NetworkUtils.isWifiConnected(mContext)){
                TasksManager.getImpl().pauseAll();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //播放在线课程
        if (ClassApplication.courseLesson != null && ClassApplication.courseDetailInfo != null
                && ClassApplication.isPlaying) {
            ll_audio.setVisibility(View.VISIBLE);
            tv_lession_name.setText(ClassApplication.courseDetailInfo.getCourse_info().getTitle());
            if (!TextUtils.isEmpty(ClassApplication.courseDetailInfo.getCourse_info().getCover())) {
                Glide.with(this)
                        .asBitmap()
                        .apply(headeroptions)
                        .load(ClassApplication.courseDetailInfo.getCourse_info().getCover())
                        .into(iv_cover);
            } else {
                iv_cover.setImageResource(R.mipmap.icon_image_default_fz);
            }

            if (!TextUtils.isEmpty(ClassApplication.courseDetailInfo.getCourse_info().getCover())) {
                Glide.with(this)
                        .asBitmap()
                        .apply(headeroptions)
                        .load(ClassApplication.courseDetailInfo.getCourse_info().getCover())
                        .into(iv_cover);
            } else {
                iv_cover.setImageResource(R.mipmap.icon_image_default_fz);
            }

            // The listener is set again on every resume and reads the ClassApplication fields at
            // tap time, so it opens the player with the playback position, length, lesson, course
            // and speed current then.
            ll_audio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到详情
                    Intent intent = new Intent(mContext, AudioPlayerActivity.class);
                    intent.putExtra("position", ClassApplication.position);
                    intent.putExtra("totalLength", ClassApplication.totalLength);
                    intent.putExtra("lession", ClassApplication.courseLesson);
                    intent.putExtra("data", ClassApplication.courseDetailInfo);
                    intent.putExtra("speed", ClassApplication.speed);

                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open, R.anim.activity_open_bottom);
                }
            });
        }
        //播放离线课程
        else if (ClassApplication.lessonDownloadModel != null && ClassApplication.isPlaying) {
            ll_audio.setVisibility(View.VISIBLE);
            tv_lession_name.setText(ClassApplication.lessonDownloadModel.getLesson_name());
            if (!TextUtils.isEmpty(ClassApplication.cover)) {
                Glide.with(this)
                        .asBitmap()
                        .apply(headeroptions)
                        .load(ClassApplication.cover)
                        .into(iv_cover);
            } else {
                iv_cover.setImageResource(R.mipmap.icon_image_default_fz);
            }

            // Offline playback passes only the downloaded lesson model and the cover URL kept in
            // ClassApplication.
            ll_audio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到详情
                    Intent intent = new Intent(mContext, AudioPlayerLocalFileActivity.class);
                    intent.putExtra("data", ClassApplication.lessonDownloadModel);
                    intent.putExtra("cover", ClassApplication.cover);

                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open, R.anim.activity_open_bottom);
                }
            });
        } else {
            ll_audio.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while mContext is still usable.
        unRegisterJpush();
        super.onDestroy();
    }

    /**
     * Shows the fragment for a tab in one transaction: creates and adds it under its class-name
     * tag if not cached, else shows it, and hides the previously shown one. Example: going from
     * tab 0 to 2 the first time adds a StudyFragment, hides HomeFragment and sets
     * mCurrentSelectedPosition to 2. Selecting the current tab returns at once.
     */
    private void setSelected(int position) {
        if (mCurrentSelectedPosition == position)
            return;
        try {
            //显示当前fragment
            Fragment fragment = mFragmentMaps.get(position);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (fragment == null) {
                //创建当前fragment
                Fragment newFragment = (Fragment) mFragments[position].newInstance();
                // Adding with the class name as tag is what lets initViews find this fragment
                // again after a recreate.
                transaction.add(R.id.fl_container, newFragment, mFragments[position].getName());
                mFragmentMaps.put(position, newFragment);
            } else {
                transaction.show(fragment);
            }
            //隐藏之前选中的fragment
            if (mCurrentSelectedPosition > -1 && mCurrentSelectedPosition != position) {
                Fragment curFragment = mFragmentMaps.get(mCurrentSelectedPosition);
                if (curFragment != null)
                    transaction.hide(curFragment);
            }
            // commitAllowingStateLoss does not throw if the activity state was already saved.
            transaction.commitAllowingStateLoss();
            // Only updated after the transaction is committed; if instantiation throws, the stored
            // position keeps its old value while the bottom highlight loop below still runs.
            mCurrentSelectedPosition = position;

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        //切换底部按钮
        for (int i = 0; i < this.bottomMenus.length; i++) {
            if (i == position)
                bottomMenus[i].setSelected(true);
            else
                bottomMenus[i].setSelected(false);
        }
    }

    MusicService musicService;
    /**
     * Keeps a reference to the bound service while it is connected and clears it on disconnect.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            musicService = ((MusicService.MusicBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Posted after super.finish on every finish call, as a plain string event on the default
        // bus.
        EventBus.getDefault().post("exit");//通知服务退出
    }

    /**
     * -1 means no tab shown yet; setSelected compares against it to skip reselecting and to find
     * the fragment to hide.
     */
    int mCurrentSelectedPosition = -1;

    private void bindServiceConnection() {
        Intent intent = new Intent(getApplicationContext(), MusicService.class);
        startService(intent);//必须，保证后台服务在应用程序销毁后依然播放音乐
        // BIND_AUTO_CREATE creates the service if it is not already running; the startService call
        // above is what keeps it alive after unbinding.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void initDownloader() {
        // onCreate runs for every caller, logged in or not; only the task list load below needs a
        // user.
        TasksManager.getImpl().onCreate();

        if (UserUtils.isLogined(mContext)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String uid = UserUtils.getLoginInfo(mContext).getUid();
                    // Runs off the main thread: resets the manager, loads every task for this
                    // user, then initialises them. The uid must be numeric, or parseInt throws on
                    // this worker thread.
                    TasksManager.getImpl().reset().getAllTasks(Integer.parseInt(uid)).initTask();
                }
            }).start();
        }
    }

    private void registerJpush() {
        if (UserUtils.isLogined(mContext)) {
            User user = UserUtils.getLoginInfo(getApplicationContext());
            // The alias is the uid with a "u_" prefix, for example uid 42 gives "u_42"; the result
            // callback is ignored.
            JPushInterface.setAlias(getApplicationContext(), "u_" + user.getUid(), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });
        }

    }

    private void unRegisterJpush() {
        // Passes a null alias, logged in or not: on LogoutEvent the token is already removed.
        JPushInterface.setAlias(mContext, null, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });
    }

    /**
     * 请求签到邀请 图片
     */
    private void requestOfferFriendImage() {
        // Asks the server for the invite image and downloads it when the cached URL is empty or
        // differs from the one returned; returns early with no request when no user is logged in
        // or the uid is empty.
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            jsonObject.put("uid", uid);
            jsonObject.put("flag", "MINUS");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<InviterimgInfo>> observable = retrofitService.inviterimg(getParmas(jsonObject));
        // Binding to the activity lifecycle ties the subscription to this activity's lifecycle.
        observable.compose(compose(this.<BaseEntity<InviterimgInfo>>bindToLifecycle())).
                subscribe(new BaseObserver<InviterimgInfo>(this) {

                    @Override
                    protected void onHandleSuccess(InviterimgInfo res) {
                        // Both saved values are cleared before the download so no stale path stays
                        // recorded if it fails. Example: cached "a.png", server returns "b.png":
                        // the cache is cleared and b.png is fetched; if the server returns the
                        // cached URL again nothing happens.
                        if (res != null) {
                            String imageUrl = AppLocalUtils.getInviterImage(mContext);
                            if (TextUtils.isEmpty(imageUrl)) {
                                AppLocalUtils.setInviterImage(mContext, "");
                                AppLocalUtils.setInviterImageFile(mContext, "");

                                //开始下载图片
                                if (!TextUtils.isEmpty(res.getImage_url())) {
                                    startDownload(res.getImage_url());
                                }

                            } else if (TextUtils.isEmpty(res.getImage_url()) || !TextUtils.equals(res.getImage_url(), imageUrl)) {
                                AppLocalUtils.setInviterImage(mContext, "");
                                AppLocalUtils.setInviterImageFile(mContext, "");

                                //开始下载图片
                                if (!TextUtils.isEmpty(res.getImage_url())) {
                                    startDownload(res.getImage_url());
                                }
                            }
                        }
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        showToast(getString(R.string.net_error));
                    }
                });
    }


    //开始文件下载
    File file;
    /**
     * Downloads into a fixed file named shareImage.png, overwriting any previous one; the URL and
     * file path are saved only on completion.
     */
    private void startDownload(final String url) {
        FileUtils fileUtils = new FileUtils();
        try {
            // This local file shadows the file field used by the APK install flow; the listener
            // below refers to this one.
            final File file = fileUtils.createSDFile("shareImage.png");
            // setPath with false treats the path as a file rather than a directory;
            // setForceReDownload fetches again even if the file already exists.
            downloadTask = FileDownloader.getImpl().create(url)
                    .setPath(file.getPath(),false)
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


                            int percent = (int) (((double) soFarBytes / totalBytes) * 100);

                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            super.error(task, e);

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

                            // URL and path are stored together only here, so a half-finished
                            // download is never recorded as the current image.
                            AppLocalUtils.setInviterImage(mContext, url);
                            AppLocalUtils.setInviterImageFile(mContext, file.getPath());
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                            super.warn(task);
                        }
                    });
            downloadTask.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求个人二维码 图片
     */
    private void requestEwmImage() {
        // Downloads the user's QR code only when its file is missing, so it is fetched once per
        // uid. Example: uid 7 looks for and writes ewm_qxt_user_7.png under the SD path.
        if (UserUtils.isLogined(mContext)) {
            User user = UserUtils.getLoginInfo(mContext);
            String uid = user.getUid();
            FileUtils fileUtils = new FileUtils();
            String path = fileUtils.getSDPATH() + "ewm_qxt_user_" + uid + ".png";
            File file = new File(path);
            if (!file.exists()) {
                startEwmDownload(user.getQr_code(), uid);
            }
        }
    }

    //开始文件下载
    private void startEwmDownload(final String url, final String uid) {
        FileUtils fileUtils = new FileUtils();
        try {
            // Same name as the existence check in requestEwmImage, so the next call finds this
            // file and skips the download.
            final File file = fileUtils.createSDFile("ewm_qxt_user_" + uid + ".png");
            downloadTaskEWM = FileDownloader.getImpl().create(url)
                    .setPath(file.getPath(),false)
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
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            super.error(task, e);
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
                            // Nothing is saved on completion; the file existing on disk is the
                            // only record of this download.
                            super.completed(task);
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                            super.warn(task);
                        }
                    });
            downloadTaskEWM.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    //实现下载apk的安装
    //对于8.0系统需要处理未知应用来源权限问题
    public static final int INSTALL_PACKAGES_REQUESTCODE = 100;
    public static final int GET_UNKNOWN_APP_SOURCES = 101;

    /**
     * Stores the APK in the file field first, so the permission and settings callbacks can install
     * it later. Below Android 8.0 it installs at once; on 8.0 and later it installs only if this
     * app may already request installs, else asks for the permission. A null file is stored but
     * nothing is done.
     */
    private void checkIsAndroidO(File file) {
        //由于Android 8.0中未知的应用来源默认关闭的，所以要确保应先打开安装，此权限。
        //动态申请权限：
        this.file = file;

        if (file != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean b = mContext.getPackageManager().canRequestPackageInstalls();
                if (b) {
                    appUpdateUtils.installApk(file);
                } else {
                    //请求安装未知应用来源的权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUESTCODE);
                }
            } else {
                appUpdateUtils.installApk(file);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case INSTALL_PACKAGES_REQUESTCODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //安装应用
                    appUpdateUtils.installApk(file);
                } else {
                    // Returns under GET_UNKNOWN_APP_SOURCES, where the install is tried once more.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GET_UNKNOWN_APP_SOURCES:
                // resultCode is ignored; installs only if access was granted there, else asks no more.
                if (file != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        && mContext.getPackageManager().canRequestPackageInstalls()) {
                    appUpdateUtils.installApk(file);
                }
                break;
            default:
                break;
        }
    }

}
