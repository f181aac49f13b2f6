/*
 * Shows a splash image scaled to the screen, registers a push alias when a user token is stored,
 * and then opens HomePageActivity after a 2-second delay. On API 23 and above it first checks
 * storage and phone-state permissions. Control runs from initViews to either showNextPage or
 * getPersimmions. From getPersimmions it goes to the system dialog, then to
 * onRequestPermissionsResult, which either asks again or calls showNextPage. The delayed hand-off
 * is posted on iv_backgroud, so initViews must assign that view before any path reaches
 * showNextPage.
 */
package com.lorvavo.lightclassroom;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lorvavo.baseuilibrary.activity.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.main.activity.HomePageActivity;

import java.util.ArrayList;
import java.util.Set;

public class SplashActivity extends BaseActivity {

    @Override
    public int getSystemStatusColor(){
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight(){
        return true;
    }
    private boolean isGotoTest = false;

    /**
     * super.onCreate runs on both paths; when brought to the front from history, the
     * activity then finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // 当前的activity的intent 是否包含Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT = 0x00400000，即判断是否从历史列表中启动
            // 是就直接杀死当前Activity
            super.onCreate(savedInstanceState);
            finish();
        } else {
            // 正常显示页面
            super.onCreate(savedInstanceState);
        }
    }


    ImageView iv_backgroud;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        super.initViews();
        iv_backgroud = findViewById(R.id.iv_backgroud);

        // Decodes the full splash resource, then scales it to screenWidth by screenHeight so the
        // image fills the screen.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_splash);
        Bitmap bmp = BaseUtils.zoomImage(bitmap, screenWidth, screenHeight);
        iv_backgroud.setImageBitmap(bmp);

        BaseUtils.hideInputMethod(this);
        // Runs before any permission prompt, so the alias is registered whatever the user later
        // decides about permissions.
        registerJpush();
        //判断权限
        if (Build.VERSION.SDK_INT < 23) {

            showNextPage();

        } else {
            getPersimmions();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Every path out of the splash ends here: after 2000 ms on the main thread it opens the home
     * page and finishes, so Back does not return to the splash.
     */
    private void showNextPage() {
        //延迟进入下一页
        iv_backgroud.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!UserUtils.isLogined(mContext)) {
                    Intent intent = new Intent(SplashActivity.this, HomePageActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SplashActivity.this, HomePageActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 2000);

    }


    private final int SDK_PERMISSION_REQUEST = 127;

    @TargetApi(23)
    private void getPersimmions() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<>();
            // addPermission adds a missing permission itself and returns false when no rationale
            // is due, and returns true only when a rationale is due, in which case this line adds
            // it; either way each missing permission lands in the list exactly once.
            if (addPermission(permissions, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (addPermission(permissions, android.Manifest.permission.READ_PHONE_STATE)) {
                permissions.add(android.Manifest.permission.READ_PHONE_STATE);
            }
            // An empty list means both permissions are already granted, so no dialog is shown.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                showNextPage();
            }
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return false;
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean isAllowed = true;
        // An empty results array, as Android delivers when the request is interrupted, leaves
        // isAllowed true and so moves on.
        if (grantResults != null) {

            for (Integer result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isAllowed = false;
                }
            }
        }
        if (isAllowed) {
            showNextPage();
        } else {
            // A denial asks again while the system still allows asking; otherwise the splash moves on.
            boolean canAskAgain = false;
            // Example: storage denied while a rationale is still due sets canAskAgain and
            // re-requests, repeating as long as the user keeps denying; once the user also chooses
            // not to be asked again, no rationale is due, and the splash proceeds without the
            // permission.
            for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                        && shouldShowRequestPermissionRationale(permissions[i])) {
                    canAskAgain = true;
                }
            }
            if (canAskAgain) {
                getPersimmions();
            } else {
                showNextPage();
            }
        }
    }


    /**
     * 注册极光推送别名
     */
    private void registerJpush() {
        // The alias is set only when a token is stored; for uid 42 it becomes u_42, and the
        // callback ignores the result code.
        if (!TextUtils.isEmpty(UserUtils.getToken(getApplicationContext()))) {
            User user = UserUtils.getLoginInfo(getApplicationContext());
            //调用JPush API设置Alias
            JPushInterface.setAlias(getApplicationContext(), "u_" + user.getUid(), new TagAliasCallback() {

                @Override
                public void gotResult(int code, String alias, Set<String> tags) {
                }
            });
        }
    }
}
