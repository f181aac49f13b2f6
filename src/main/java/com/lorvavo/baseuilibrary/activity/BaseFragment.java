/*
 * Provides a base fragment that, once its activity exists, builds shared helpers (Gson, screen
 * size, inflater, loading dialog, spinner animation), binds an optional top bar and state overlay
 * from the inflated layout, and registers itself on the default EventBus. Subclasses supply the
 * layout through getContentViewResId and override the config getters, which initTopView reads once
 * while the views are set up. The onData* methods switch the state overlay between loading,
 * content, empty, failed and no-network; the failed and no-network states retry through
 * loadDatas(true). onCreateView must set mView before onActivityCreated runs initViews. The
 * permission fields carry one request across the system dialog so the result callback can re-check
 * it.
 */
package com.lorvavo.baseuilibrary.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;
import com.lorvavo.baseuilibrary.R;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public abstract class BaseFragment extends BaseAPPFragment {

    String className;
    public int screenHeight;
    public int screenWidth;
    public boolean isNeedCancelRequest = true;
    protected LayoutInflater mInflater;
    protected Bundle args;
    LinearLayout ll_state_view;
    LinearLayout ll_loadingview;
    RotateAnimation mFlipAnimation;
    ImageView iv_state;
    TextView tv_state;
    protected Activity mContext;
    public DialogMedical dialog;
    protected Handler mHandler;
    protected View mView;

    RequestOptions options;
    RequestOptions optionsHeader;

    Gson gson;
    public static final int REQUEST_ACCESS_PERMISSION = 100;

    /**
     * Builds the options once and caches them, so the resid given on later calls is ignored:
     * getOptions(A) followed by getOptions(B) still returns options whose placeholder and error
     * image are A. synchronized keeps two threads from building separate instances.
     */
    public synchronized RequestOptions getOptions(int resid) {
        if (options == null)
            options = new RequestOptions()
                    .centerCrop()
                    .placeholder(resid)
                    .error(resid)
                    .priority(Priority.HIGH);
        return options;
    }

    /**
     * Kept in its own cache so header images can use a different placeholder from getOptions, with
     * the same first-call-wins behaviour.
     */
    public synchronized RequestOptions getOptionsHeader(int resid) {
        if (optionsHeader == null)
            optionsHeader = new RequestOptions()
                    .centerCrop()
                    .placeholder(resid)
                    .error(resid)
                    .priority(Priority.HIGH);
        return optionsHeader;
    }


    /**
     * 创建Fragment实例的方法
     * 调用Fragment.newInstance(Class clazz, Bundle bundle)获取实例
     */
    public static <T extends Fragment> T newInstance(Class clazz, Bundle args) {
        // Reflection needs a public no-argument constructor; if instantiation fails, the trace is
        // printed and the result stays null.
        T mFragment = null;
        try {
            mFragment = (T) clazz.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (args != null) {
            mFragment.setArguments(args);
        }
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field so subclasses can read the arguments in any later callback without
        // calling getArguments again.
        args = getArguments();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // Complex map-key serialization makes Gson write maps with non-primitive keys as arrays of
        // key/value pairs instead of using each key's toString.
        gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        AutoUtils.setSize(mContext, true, 750, 1334);
        getScreen();
        mInflater = LayoutInflater.from(mContext);
        // Order matters: initConfigs creates the dialog and animation that later steps use,
        // initViews relies on mView from onCreateView, and EventBus registration comes last once
        // the views exist.
        initConfigs();
        initDefaultViews();
        initViews();
        initEvents();
        // Only a positive color resource id changes the status bar; the default of 0 leaves it
        // alone, and the light flag is consulted only in that case.
        if (this.getSystemStatusColor() > 0) {
            StatusBarCompat.setStatusBarColor(mContext, getResources().getColor(this.getSystemStatusColor()), isSysytemStatusLight());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below so each visible period of the fragment is reported to
        // the analytics agent.
        MobclickAgent.onResume(mContext);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getActivity returns the attached activity after super.onAttach, so mContext is set
        // before onActivityCreated assigns it again.
        mContext = getActivity();
    }

    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(getContentViewResId(), container, false);
        return mView;
    }

    protected abstract int getContentViewResId();

    protected void initConfigs() {
        // One full turn around the view's centre every 500 ms; a repeat count of -1 repeats
        // without end, and fillAfter keeps the last frame when it stops.
        mFlipAnimation = new RotateAnimation(0.0f, 359.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(500l);
        mFlipAnimation.setFillAfter(true);
        mFlipAnimation.setRepeatCount(-1);
        // OnCancelListener fires only when the dialog is cancelled (such as by the back key), not
        // when dismissDialog calls dismiss(), so onDialogDismiss runs only on a user cancel; taps
        // outside are blocked from cancelling.
        dialog = new DialogMedical(mContext, R.style.loading_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onDialogDismiss();
            }
        });
    }

    protected void initViews() {
        initStateView();
        initTopView();
    }

    private void initStateView() {
        // The state overlay is optional; without ll_state_view these fields stay null and every
        // onData* method returns early.
        if (mView.findViewById(R.id.ll_state_view) == null)
            return;
        ll_state_view = (LinearLayout) mView.findViewById(R.id.ll_state_view);
        ll_loadingview = (LinearLayout) mView
                .findViewById(R.id.ll_loadingview);
        tv_state = (TextView) mView.findViewById(R.id.tv_state);
        iv_state = (ImageView) mView.findViewById(R.id.iv_state);
    }

    private void initTopView() {
        // The top bar is optional, but once ll_top exists, the child views below are looked up
        // without null checks, so the layout must contain them all.
        if (mView.findViewById(R.id.ll_top) == null)
            return;
        LinearLayout ll_top = (LinearLayout) mView.findViewById(R.id.ll_top);
        LinearLayout ll_back = (LinearLayout) mView.findViewById(R.id.ll_back);
        LinearLayout ll_right = (LinearLayout) mView.findViewById(R.id.ll_right);
        TextView tv_title = (TextView) mView.findViewById(R.id.tv_title);
        TextView tv_back = (TextView) mView.findViewById(R.id.tv_back);
        ImageView iv_back = (ImageView) mView.findViewById(R.id.iv_back);
        TextView tv_right = (TextView) mView.findViewById(R.id.tv_right);
        TextView btn_right = (TextView) mView.findViewById(R.id.btn_right);

        // Config getters return 0, "" or null by default to mean leave the layout as it is; only
        // positive ids and non-empty strings are applied.
        if (getTopBarBgColorID() > 0)
            ll_top.setBackgroundColor(getResources().getColor(getTopBarBgColorID()));
        if (isHasLeftButton()) {
            ll_back.setVisibility(View.VISIBLE);
            // An icon wins over text: with getLeftResID above 0 the text is hidden; if neither is
            // set, both keep their layout visibility.
            if (getLeftResID() > 0) {
                iv_back.setImageResource(getLeftResID());
                iv_back.setVisibility(View.VISIBLE);
                tv_back.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(getLeftString())) {
                tv_back.setText(getLeftString());
                iv_back.setVisibility(View.GONE);
                tv_back.setVisibility(View.VISIBLE);
            }
        } else {
            ll_back.setVisibility(View.GONE);
        }
        if (isHasRightButton()) {
            ll_right.setVisibility(View.VISIBLE);
            // On the right, text wins over the button background; with neither set, the slot shows
            // whatever the layout defines.
            if (!TextUtils.isEmpty(getRightString())) {
                tv_right.setVisibility(View.VISIBLE);
                btn_right.setVisibility(View.GONE);
                tv_right.setText(getRightString());
            } else if (getRightBtnResID() > 0) {
                tv_right.setVisibility(View.GONE);
                btn_right.setVisibility(View.VISIBLE);
                btn_right.setBackgroundResource(getRightBtnResID());
            }
        } else {
            // INVISIBLE rather than GONE keeps the right slot's space in the layout.
            ll_right.setVisibility(View.INVISIBLE);
        }
        // A title string takes precedence over the title resource id.
        if (!TextUtils.isEmpty(getTitleString())) {
            tv_title.setText(getTitleString());
        } else if (getTitleResID() > 0) {
            tv_title.setText(getString(getTitleResID()));
        }
        if (getTitleColorID() > 0) {
            tv_title.setTextColor(getResources().getColor(getTitleColorID()));
        }
        if (getLeftTitleColorID() > 0) {
            tv_back.setTextColor(getResources().getColor(getLeftTitleColorID()));
        }
        if (getRightTitleColorID() > 0) {
            tv_right.setTextColor(getResources().getColor(getRightTitleColorID()));
        }
        if (getTitleClickListener() != null) {
            tv_title.setOnClickListener(getTitleClickListener());
        }
        if (getLeftClickListener() != null) {
            ll_back.setOnClickListener(getLeftClickListener());
        }
        if (getRightClickListener() != null) {
            ll_right.setOnClickListener(getRightClickListener());
        }

    }

    protected void initEvents() {
        // Paired with unregister in onDestroy; a subclass that overrides initEvents without
        // calling super is never registered.
        EventBus.getDefault().register(this);
    }

    /**
     * Forwards each event delivered to this subscriber to the overridable onEventReceive hook.
     */
    @Subscriber
    public void onEventMainThread(Object event) {
        onEventReceive(event);
    }

    protected void handleMsg(Message msg) {

    }

    private void initDefaultViews() {

    }

    /**
     * Only shows the loading overlay here; subclasses override it to start the real load, and the
     * failed and no-network retry clicks call it with true.
     */
    protected void loadDatas(boolean isNeedDialog) {
        if (isDetached()) {
            return;
        }
        if (isNeedDialog)
            onDataLoading();
    }

    protected final void onDataLoading() {
        if (isDetached() || ll_state_view == null) {
            return;
        }
        // Hides the message and icon and shows only the spinner container; the click listener is
        // cleared so tapping during loading does not retry.
        tv_state.setVisibility(View.GONE);
        iv_state.setVisibility(View.GONE);
        ll_state_view.setVisibility(View.VISIBLE);
        ll_state_view.setOnClickListener(null);
        ll_loadingview.setVisibility(View.VISIBLE);
        ll_state_view.setOnClickListener(null);
    }

    protected final void onDataArrived() {
        if (isDetached() || ll_state_view == null) {
            return;
        }
        // Hides the whole overlay so the content beneath shows, and drops any retry listener.
        if (mFlipAnimation != null)
            mFlipAnimation.cancel();
        ll_loadingview.setVisibility(View.GONE);
        ll_state_view.setVisibility(View.GONE);
        ll_state_view.setOnClickListener(null);
    }

    protected final void onDataArrivedEmpty(String message) {
        if (isDetached() || ll_state_view == null) {
            return;
        }
        // Empty state with the default blank icon and the caller's message; no click listener, so
        // it offers no retry.
        mFlipAnimation.cancel();
        ll_loadingview.setVisibility(View.GONE);
        ll_state_view.setVisibility(View.VISIBLE);
        iv_state.setBackgroundResource(R.mipmap.icon_data_blank);
        iv_state.setVisibility(View.VISIBLE);
        tv_state.setVisibility(View.VISIBLE);
        tv_state.setText(message);
        ll_state_view.setOnClickListener(null);
    }

    protected final void onDataArrivedEmpty(String message, int iconid) {
        if (isDetached() || ll_state_view == null) {
            return;
        }
        // Same as the single-argument overload, but the caller supplies the icon resource.
        mFlipAnimation.cancel();
        ll_loadingview.setVisibility(View.GONE);
        ll_state_view.setVisibility(View.VISIBLE);
        iv_state.setBackgroundResource(iconid);
        iv_state.setVisibility(View.VISIBLE);
        tv_state.setVisibility(View.VISIBLE);
        tv_state.setText(message);
        ll_state_view.setOnClickListener(null);
    }

    /**
     * 请求失败或超时
     */
    protected final void onDataArrivedFailed() {
        // Returns early once the fragment is detached or when the layout has no state overlay.
        if (isDetached() || ll_state_view == null) {
            return;
        }
        mFlipAnimation.cancel();
        ll_loadingview.setVisibility(View.GONE);
        ll_state_view.setVisibility(View.VISIBLE);
        iv_state.setBackgroundResource(R.drawable.icon_refresh_selector);
        iv_state.setVisibility(View.VISIBLE);
        tv_state.setVisibility(View.VISIBLE);
        tv_state.setText(getString(R.string.alert_load_failed));
        // Tapping anywhere on the overlay retries through loadDatas(true), which switches back to
        // the loading state before the subclass reloads.
        ll_state_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadDatas(true);
            }
        });
    }

    protected final void onDataArrivedWithNoNet() {
        if (isDetached() || ll_state_view == null) {
            return;
        }
        // Same as the failed state, but with the no-network icon and text; a tap also retries
        // through loadDatas(true).
        mFlipAnimation.cancel();
        ll_loadingview.setVisibility(View.GONE);
        ll_state_view.setVisibility(View.VISIBLE);
        iv_state.setBackgroundResource(R.mipmap.icon_netnowork);
        iv_state.setVisibility(View.VISIBLE);
        tv_state.setVisibility(View.VISIBLE);
        tv_state.setText(getString(R.string.alert_net));
        ll_state_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadDatas(true);
            }
        });
    }

    protected final void hideKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window's decor view token, so the keyboard hides whichever view holds focus.
        inputManager.hideSoftInputFromWindow(mContext.getWindow().getDecorView().getWindowToken(), 0);

    }

    protected final void showKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard needs a focused view; with none, nothing is shown.
        View focus = mContext.getCurrentFocus();
        if (focus != null)
            inputManager.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity window goes away raises a leaked-window error,
        // so it is dismissed here.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    protected void showToast(String message) {
        if (isDetached()) {
            return;
        }
        // Returns early once the fragment is detached.
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    protected void showDialog() {
        if (isDetached()) {
            return;
        }
        // Skips the call if the dialog is already showing; before initConfigs runs, the dialog is
        // null and nothing happens.
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    protected void dismissDialog() {
        if (isDetached()) {
            return;
        }
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    protected void getScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        // Sizes come in pixels from the default display and are stored once in onActivityCreated;
        // they are not refreshed later.
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    //EVENT RECEIVE START//
    public void onEventReceive(Object mEvent) {

    }
    //EVENT RECEIVE END//

    //CONFIG START//
    public int getTopBarBgColorID() {
        // Returning 0 means no background color; initTopView applies resource ids only when they
        // are above 0, and the same rule holds for the id getters below.
        return 0;
    }

    public String getTitleString() {
        return "";
    }

    public int getTitleResID() {
        return 0;
    }

    public int getTitleColorID() {
        // The title is tinted white unless a subclass returns 0 or another color id.
        return R.color.white;
    }

    public String getRightString() {
        return "";
    }

    public int getRightResID() {
        return 0;
    }

    public int getRightTitleColorID() {
        return R.color.white;
    }

    public int getRightBtnResID() {
        return 0;
    }

    public String getLeftString() {
        return "";
    }

    public int getLeftResID() {
        return 0;
    }

    public int getLeftTitleColorID() {
        return R.color.white;
    }

    public View.OnClickListener getLeftClickListener() {
        return null;
    }

    public View.OnClickListener getTitleClickListener() {
        return null;
    }

    public View.OnClickListener getRightClickListener() {
        return null;
    }

    public int getSystemStatusColor() {
        return 0;
    }

    public boolean isSysytemStatusLight() {
        // Read only when getSystemStatusColor returns a positive id.
        return true;
    }

    public boolean isHasLeftButton() {
        // Both side buttons are hidden unless a subclass opts in; the right one is made INVISIBLE
        // rather than GONE.
        return false;
    }

    public boolean isHasRightButton() {
        return false;
    }

    //CONFIG END//

    public void onDialogDismiss() {
    }


    /**
     * Called with the permission once it is granted, either at once or after the system dialog.
     */
    protected void onPermissionAccess(String permission) {

    }

    protected void onPermissionDeny(String permission) {
    }

    /**
     * Hold the last requested permission and its rationale so onRequestPermissionsResult can
     * repeat the check after the system dialog returns.
     */
    public String permission;
    public String permission_desc;

    private void checkPermission(String permission, String permission_desc) {
        this.permission = permission;
        this.permission_desc = permission_desc;
        // An already granted permission goes straight to onPermissionAccess without any dialog.
        if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(permission, permission_desc, REQUEST_ACCESS_PERMISSION);
        } else {
            onPermissionAccess(permission);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // The rationale dialog appears when the system reports that one should be shown, such as
        // after an earlier denial; its cancel button only closes it and calls neither callback.
        if (shouldShowRequestPermissionRationale(permission)) {
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for this class's request code are handled; other codes go to the
        // superclass.
        if (requestCode == REQUEST_ACCESS_PERMISSION) {
            // an interrupted request delivers no results and counts as denied
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On a grant, the stored permission is checked again; it now counts as granted, so
                // onPermissionAccess runs.
                checkPermission(permission, permission_desc);
            } else {
                onPermissionDeny(permission);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
