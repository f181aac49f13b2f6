/*
 * Builds a settings screen on BaseActivity. The overridden getters configure the status bar, top
 * bar and title. initViews looks up the rows, hands the image-loader cache path and its label to
 * CacheUtils, and restores two on/off switches from AppLocalUtils. initEvents routes the tappable
 * rows and the two switch images to onClick, which dispatches by view id to other screens, cache
 * clearing, the update check, the switches or logout. A finished download flows through
 * checkIsAndroidO, onRequestPermissionsResult and onActivityResult, which share the appUpdateUtils
 * and file fields, so both must be set before either callback can install. A LoginEvent received
 * on the event bus closes the screen.
 */
package com.lorvavo.commonui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.BaseActivity;
import com.lorvavo.baseutilslibrary.event.LoginEvent;
import com.lorvavo.baseutilslibrary.event.LogoutEvent;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.utils.AppLocalUtils;
import com.lorvavo.commonui.utils.AppUpdateUtils;
import com.lorvavo.commonui.utils.CacheUtils;
import com.lorvavo.httplibrary.http.UserUtils;

import java.io.File;

import org.simple.eventbus.EventBus;

public class SettingActivty extends BaseActivity implements View.OnClickListener {
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_setting;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.bg_app1;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.bg_app1;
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
        return R.color.color_333333;
    }

    @Override
    public String getRightString() {
        return "保存";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_6dce4d;
    }

    @Override
    public String getTitleString() {
        return "设置";
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    /**
     * The right label and its colour are supplied above, but this returns false and
     * getRightClickListener returns a handler with an empty body.
     */
    @Override
    public boolean isHasRightButton() {
        return false;
    }

    /**
     * Back only finishes this activity; no result is set for a caller.
     */
    @Override
    public View.OnClickListener getLeftClickListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivty.this.finish();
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

    /**
     * These view references are filled by findViewById in initViews and are null before it runs.
     * initEvents and onClick dereference them.
     */
    LinearLayout ll_modify_pwd;
    View viewline_modify_pwd;
    LinearLayout ll_account_security;
    View viewline_account_security;
    LinearLayout ll_msgpush_setting;
    View viewline_msgpush_setting;
    LinearLayout ll_update;
    View viewline_update;
    LinearLayout ll_clear_cache;
    TextView tv_cache;
    View viewline_cache;
    LinearLayout ll_feedback;
    View viewline_feedback;
    LinearLayout ll_about;
    View viewline_about;
    LinearLayout ll_tuijian_friend;
    View viewline_tuijian_friend;
    LinearLayout ll_play_back;

    LinearLayout ll_wifi_down;

    ImageView iv_play_back;
    ImageView iv_wifi_down;

    LinearLayout ll_logout;
    /**
     * Set in initConfigs. Both the initial size display and the clear action pass this same string
     * to CacheUtils.
     */
    String cachePath;

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // This is a relative path made of the app name plus a fixed suffix. With an app name of
        // Demo, it becomes Demo/cache/imageloader.
        cachePath = getString(R.string.app_name)+"/cache/imageloader";
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        ll_modify_pwd = (LinearLayout) findViewById(R.id.ll_modify_pwd);
        viewline_modify_pwd = findViewById(R.id.viewline_modify_pwd);
        ll_account_security = (LinearLayout) findViewById(R.id.ll_account_security);
        viewline_account_security = findViewById(R.id.viewline_account_security);
        ll_msgpush_setting = (LinearLayout) findViewById(R.id.ll_msgpush_setting);
        viewline_msgpush_setting = findViewById(R.id.viewline_msgpush_setting);
        ll_update = (LinearLayout) findViewById(R.id.ll_update);
        viewline_update = findViewById(R.id.viewline_update);
        ll_clear_cache = (LinearLayout) findViewById(R.id.ll_clear_cache);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        viewline_cache = findViewById(R.id.viewline_cache);
        ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
        viewline_feedback = findViewById(R.id.viewline_feedback);
        ll_about = (LinearLayout) findViewById(R.id.ll_about);
        viewline_about = findViewById(R.id.viewline_about);
        ll_tuijian_friend = (LinearLayout) findViewById(R.id.ll_tuijian_friend);
        viewline_tuijian_friend = findViewById(R.id.viewline_tuijian_friend);
        ll_play_back = (LinearLayout) findViewById(R.id.ll_play_back);
        ll_wifi_down = (LinearLayout) findViewById(R.id.ll_wifi_down);
        iv_play_back = (ImageView) findViewById(R.id.iv_play_back);
        iv_wifi_down = (ImageView) findViewById(R.id.iv_wifi_down);
        ll_logout = (LinearLayout) findViewById(R.id.ll_logout);

        // A short-lived CacheUtils gets the single cache path and the label to write into before
        // setCacheSize is called. The clear action in onClick builds a fresh instance the same
        // way.
        CacheUtils cacheUtils= new CacheUtils();
        cacheUtils.paths.add(cachePath);
        cacheUtils.tv_target = tv_cache;
        cacheUtils.setCacheSize();

        // The switch images use their selected state as on or off. They are seeded from the values
        // stored by AppLocalUtils, so the screen reflects the saved choice.
        iv_play_back.setSelected(AppLocalUtils.getPlaybackTag(mContext));
        iv_wifi_down.setSelected(AppLocalUtils.getWifiDownTag(mContext));
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        ll_account_security.setOnClickListener(this);
        ll_msgpush_setting.setOnClickListener(this);
        ll_update.setOnClickListener(this);
        ll_clear_cache.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
        ll_logout.setOnClickListener(this);
        ll_modify_pwd.setOnClickListener(this);
        ll_tuijian_friend.setOnClickListener(this);
        iv_play_back.setOnClickListener(this);
        iv_wifi_down.setOnClickListener(this);
    }

    /**
     * A LoginEvent closes the screen. Other events get only the base handling.
     */
    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof LoginEvent){
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Clicks inside BaseUtils' fast-double-click window are dropped before the id is read. The
     * message-push row has an empty branch, and the feedback, change-password and recommend-friend
     * rows only show a toast.
     */
    @Override
    public void onClick(View v) {
        if (BaseUtils.isFastDoubleClick()) {//防止快速连续点击
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_account_security) {
            Intent intent = new Intent(mContext, AccountSecurityActivty.class);
            startActivity(intent);
        } else if (id == R.id.ll_msgpush_setting) {

        } else if (id == R.id.ll_update) {
            CheckVesion();
        } else if (id == R.id.ll_clear_cache) {
            // Unlike the initial display, this instance is also given the activity's dialog. It
            // refreshes the size and then clears, in that order.
            CacheUtils cacheUtils= new CacheUtils();
            cacheUtils.paths.add(cachePath);
            cacheUtils.tv_target = tv_cache;
            cacheUtils.dialog = dialog;
            cacheUtils.setCacheSize();
            cacheUtils.clearCache();

        } else if (id == R.id.ll_feedback) {
            showToast("功能待开发");
        } else if (id == R.id.ll_about) {
            Intent intent = new Intent(mContext, AboutActivty.class);
            startActivity(intent);
        }else if (id == R.id.ll_modify_pwd) {
            showToast("功能待开发");
        }else if (id == R.id.ll_tuijian_friend) {
            showToast("功能待开发");
        }else if (id == R.id.iv_play_back) {
            // The state is flipped first and the new state is then stored, so the saved flag
            // matches what the image shows.
            iv_play_back.setSelected(!iv_play_back.isSelected());
            AppLocalUtils.setPlaybackTag(mContext, iv_play_back.isSelected());
        }else if (id == R.id.iv_wifi_down) {
            iv_wifi_down.setSelected(!iv_wifi_down.isSelected());
            AppLocalUtils.setWifiDownTag(mContext, iv_wifi_down.isSelected());
            // Only the Wi-Fi switch posts the plain string Update on the default EventBus, for
            // whatever subscribes to it. The playback switch posts nothing.
            EventBus.getDefault().post("Update");
        }else if (id == R.id.ll_logout) {
            logout();
        }
    }

    /**
     * Created anew on each update check and kept so the permission and settings callbacks can
     * later call installApk on the same instance. It is null until the first check.
     */
    AppUpdateUtils appUpdateUtils;

    /**
     * When the check reports it has finished, the activity's dialog is dismissed whatever isUpdate
     * and isForce are. A completed download is passed on to checkIsAndroidO.
     */
    private void CheckVesion() {
        appUpdateUtils = new AppUpdateUtils(mContext);
        appUpdateUtils.setOnUpdateCheckListener(new AppUpdateUtils.OnUpdateCheckListener() {
            @Override
            public void onUpdateCheckFinish(boolean isUpdate, boolean isForce) {
                dialog.dismiss();
            }

            @Override
            public void onDownloadFinish(File file) {
                checkIsAndroidO(file);
            }
        });
        appUpdateUtils.checkUpdate();
    }
    /**
     * Nothing changes until the user confirms. The positive button removes the stored token,
     * broadcasts a LogoutEvent and closes the screen, in that order. The negative button has no
     * listener, so it only dismisses the dialog.
     */
    private void logout(){
        new android.support.v7.app.AlertDialog.Builder(mContext)
                .setMessage("确定退出登录？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        UserUtils.removeToken(mContext);
                        EventBus.getDefault().post(new LogoutEvent());
                        finish();
                    }
                })
                .setNegativeButton("取消",null)
                .show();
    }

    /**
     * Holds the latest downloaded file, even a null one, for the two result callbacks to install
     * later.
     */
    File file = null;
    /**
     * A null file does nothing. On API 26 and above, it installs at once only if the package
     * manager says this app may request installs; otherwise it requests REQUEST_INSTALL_PACKAGES
     * under code 100, and the install continues in onRequestPermissionsResult. Below API 26, it
     * installs directly.
     */
    private void checkIsAndroidO(File file){
        this.file = file;
        if (file!=null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean b = mContext.getPackageManager().canRequestPackageInstalls();
                if (b) {
                    appUpdateUtils.installApk(file);
                } else {
                    //请求安装未知应用来源的权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUESTCODE);
                }
            }else {
                appUpdateUtils.installApk(file);
            }

        }
    }
    /**
     * These request codes tie the permission request (100) and the settings screen (101) back to
     * their result handlers, so they must stay distinct.
     */
    public static final int INSTALL_PACKAGES_REQUESTCODE = 100;
    public static final int GET_UNKNOWN_APP_SOURCES = 101;
    /**
     * Only code 100 is handled. An empty result array counts as a refusal, as does any non-granted
     * first result; either one sends the user to the system screen for unknown app sources, whose
     * return arrives under code 101.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case INSTALL_PACKAGES_REQUESTCODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    appUpdateUtils.installApk(file);
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    startActivityForResult(intent,GET_UNKNOWN_APP_SOURCES);
                }
                break;
        }
    }
    /**
     * resultCode and data are ignored; the decision rests on asking the package manager again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GET_UNKNOWN_APP_SOURCES:
                // Returning from settings installs only if access was granted there. Otherwise
                // nothing more is requested.
                if (file != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        && mContext.getPackageManager().canRequestPackageInstalls()) {
                    appUpdateUtils.installApk(file);
                }
                break;
        }
    }
}
