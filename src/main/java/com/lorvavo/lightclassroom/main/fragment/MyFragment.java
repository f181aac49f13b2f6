/*
 * Builds the user tab from the stored login: buildUI fills the header name, picture and the
 * visibility of the sales entry, and requestMsgCount asks the server for the unread total and sets
 * the badge. Both run again when the tab becomes visible and on login, logout and modify events,
 * while onResume refreshes only the badge. Taps on the eleven entries in ENTRY_IDS all come to
 * onClick, which drops fast repeat taps, lets settings through without a login, sends other taps
 * to the login when nobody is logged in, and otherwise opens the entry's screen.
 */
package com.lorvavo.lightclassroom.main.fragment;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.lorvavo.baseuilibrary.activity.BaseFragment;
import com.lorvavo.baseutilslibrary.event.LoginEvent;
import com.lorvavo.baseutilslibrary.event.LogoutEvent;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.baseutilslibrary.utils.ScreenUtils;
import com.lorvavo.commonui.activity.SettingActivty;
import com.lorvavo.commonui.evententity.ModifyEvent;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.download.activity.TasksManagerActivity;
import com.lorvavo.lightclassroom.entity.MsgCountBean;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.main.activity.BuyRecordListActivity;
import com.lorvavo.lightclassroom.main.activity.HobbyListActivity;
import com.lorvavo.lightclassroom.main.activity.MyAudioNoteListActivity;
import com.lorvavo.lightclassroom.main.activity.MyBalletActivity;
import com.lorvavo.lightclassroom.main.activity.PersioninfoActivity;
import com.lorvavo.lightclassroom.main.activity.StudyUnitTestHistoryActivity;
import com.lorvavo.lightclassroom.main.activity.VipActivity;
import com.lorvavo.lightclassroom.message.activity.MessageActivity;
import com.lorvavo.lightclassroom.xiaoshou.SalerActivity;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "我的" tab: the user's header and the entries to profile, messages (with the unread count),
 * wallet, VIP card, purchases, voice notes, assessments, downloads, interests, sales and settings.
 * Every entry but settings needs a login.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Found once in initViews and reused by buildUI and the badge callback.
     */
    ImageView iv_header;
    TextView tv_user_name;
    TextView tv_msg_count;

    /**
     * Every id here must exist in fragment_my, since initEvents calls setOnClickListener on each
     * lookup result; onClick must also handle the id for the tap to open anything.
     */
    private static final int[] ENTRY_IDS = {R.id.ll_user, R.id.ll_message, R.id.ll_ballet, R.id.ll_vip,
            R.id.ll_buy_record, R.id.ll_audio_note, R.id.ll_unittest, R.id.ll_download, R.id.ll_hobby,
            R.id.ll_saler, R.id.ll_setting};

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_my;
    }

    /**
     * Same status bar handling as the other tabs: the layout runs under a white status bar, and
     * the spacer takes its height.
     */
    protected void resetStyle() {
        // From Lollipop the content is laid out under the status bar and the spacer view grows to
        // the bar's height so the header starts below it; on older systems the spacer is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = mContext.getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            StatusBarCompat.setStatusBarColor(mContext, getResources().getColor(R.color.white), true);
            mView.findViewById(R.id.view_stausbar_height).getLayoutParams().height = ScreenUtils.getStatusBarHeight(mContext);
        } else {
            StatusBarCompat.setStatusBarColor(mContext, getResources().getColor(R.color.white), true);
            mView.findViewById(R.id.view_stausbar_height).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        // buildUI writes to the three fields, so it has to run after they are looked up.
        super.initViews();
        AutoUtils.auto(mView);
        resetStyle();
        iv_header = (ImageView) mView.findViewById(R.id.iv_header);
        tv_user_name = (TextView) mView.findViewById(R.id.tv_user_name);
        tv_msg_count = (TextView) mView.findViewById(R.id.tv_msg_count);
        buildUI();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // One listener for all entries; onClick tells them apart by id.
        for (int id : ENTRY_IDS) {
            mView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the badge is refreshed on resume; the header is rebuilt by onHiddenChanged and the
        // login events.
        requestMsgCount();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onResume does not fire when a hidden fragment is shown again, so becoming visible redoes
        // the status bar style and refreshes header and badge.
        if (!hidden) {
            resetStyle();
            buildUI();
            requestMsgCount();
        }
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // Any login state or profile change rebuilds the header and refetches the badge; other
        // events are left to the base class.
        if (mEvent instanceof LoginEvent || mEvent instanceof LogoutEvent || mEvent instanceof ModifyEvent) {
            buildUI();
            requestMsgCount();
        }
    }

    /**
     * The header shows the stored user, or the login prompt.
     */
    protected void buildUI() {
        if (UserUtils.isLogined(mContext)) {
            User user = UserUtils.getLoginInfo(mContext);
            // A user with an empty name is shown by mobile number instead.
            tv_user_name.setText(TextUtils.isEmpty(user.getUsername()) ? user.getMobile() : user.getUsername());
            // Only the sales roles that SalerActivity shows (2 to 4) have a results page.
            mView.findViewById(R.id.ll_saler).setVisibility(user.getRole() >= 2 && user.getRole() <= 4 ? View.VISIBLE : View.GONE);
            // Glide is tied to this fragment's lifecycle; the request options are built from the
            // default header icon.
            Glide.with(this).asBitmap().apply(getOptionsHeader(R.mipmap.icon_header_default))
                    .load(user.getProfile_image_url()).into(iv_header);
        } else {
            // Logged out: login prompt, default picture, no badge and no sales entry, so nothing
            // from a previous user stays visible.
            tv_user_name.setText(R.string.my_login_register);
            iv_header.setImageResource(R.mipmap.icon_header_default);
            tv_msg_count.setVisibility(View.GONE);
            mView.findViewById(R.id.ll_saler).setVisibility(View.GONE);
        }
    }

    /**
     * The unread badge; shown only when something is unread.
     */
    protected void requestMsgCount() {
        // No request is made without a context or a login; on logout buildUI has already hidden
        // the badge, since onEventReceive runs it first.
        if (mContext == null || !UserUtils.isLogined(mContext)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The body carries only the uid, passed through getParmas.
            jsonObject.put("uid", UserUtils.getLoginInfo(mContext).getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<MsgCountBean>> observable = retrofitService.msgcount(getParmas(jsonObject));
        // bindToLifecycle ties the request to the fragment's lifecycle so the callback does not
        // run after it ends.
        observable.compose(this.<BaseEntity<MsgCountBean>>compose(bindToLifecycle()))
                .subscribe(new BaseObserver<MsgCountBean>(this) {
                    @Override
                    protected void onHandleSuccess(MsgCountBean res) {
                        // A null body counts as zero unread; for example 0 hides the badge, 7
                        // shows "7" and 150 shows "99+".
                        int count = res == null ? 0 : res.getUnread_message_total();
                        tv_msg_count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                        tv_msg_count.setText(count > 99 ? "99+" : String.valueOf(count));
                    }

                    // Failure and error leave the badge as it was.
                    @Override
                    protected void onHandleFailed(int code, String msg) {
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // A tap too soon after the previous one is dropped, so a double tap opens one screen.
        if (BaseUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_setting) {
            startActivity(new Intent(mContext, SettingActivty.class));
            return;
        }
        if (!UserUtils.isLogined(mContext)) {
            UserUtils.goLogin(this);
            return;
        }
        Intent intent = null;
        if (id == R.id.ll_user) {
            intent = new Intent(mContext, PersioninfoActivity.class);
        } else if (id == R.id.ll_message) {
            intent = new Intent(mContext, MessageActivity.class);
        } else if (id == R.id.ll_ballet) {
            intent = new Intent(mContext, MyBalletActivity.class);
        } else if (id == R.id.ll_vip) {
            intent = new Intent(mContext, VipActivity.class);
        } else if (id == R.id.ll_buy_record) {
            intent = new Intent(mContext, BuyRecordListActivity.class);
        } else if (id == R.id.ll_audio_note) {
            intent = new Intent(mContext, MyAudioNoteListActivity.class);
        } else if (id == R.id.ll_unittest) {
            intent = new Intent(mContext, StudyUnitTestHistoryActivity.class);
        } else if (id == R.id.ll_download) {
            intent = new Intent(mContext, TasksManagerActivity.class);
        } else if (id == R.id.ll_hobby) {
            intent = new Intent(mContext, HobbyListActivity.class);
            // HobbyListActivity is opened in its personal-info mode with the my_hobby string as
            // title.
            intent.putExtra("isPersionalInfo", true);
            intent.putExtra("title", getString(R.string.my_hobby));
        } else if (id == R.id.ll_saler) {
            intent = new Intent(mContext, SalerActivity.class);
            // The stored role travels along as "role".
            intent.putExtra("role", UserUtils.getLoginInfo(mContext).getRole());
        }
        // An id not in the chain leaves intent null and nothing opens.
        if (intent != null) {
            startActivity(intent);
        }
    }
}
