/*
 * Shows a learner's unit-test summary and lets them enter a test card number to start a test.
 * initViews binds the views and calls getHistory once, which posts the uid to the history service;
 * on success buildUI fills the best score and attempt count. Tapping OK sends the typed card
 * number to the check service, and confirming the returned test opens the H5 test page. A payment
 * event sets isBuyCard, and the next onResume turns that flag into a one-time notice.
 * Pull-to-refresh and load-more are switched off, so the list is never reloaded after the first
 * request.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvavo.baseuilibrary.activity.BaseListActivity;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.PageUtils;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.CardlistBean;
import com.lorvavo.lightclassroom.entity.UnitTestHistoryInfo;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.main.adapter.UnitTestAdapter;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyUnitTestHistoryActivity extends BaseListActivity {


    Unbinder unbinder;
    /**
     * Holds the last successful history response; it stays null until getHistory succeeds, and
     * buildUI reads it.
     */
    UnitTestHistoryInfo result;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_times)
    TextView tvTimes;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_has_nocard)
    TextView tvHasNocard;
    @BindView(R.id.et_card_id)
    EditText etCardId;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.ll_ceping_detail)
    LinearLayout ll_ceping_detail;
    @BindView(R.id.ll_my_history)
    LinearLayout ll_my_history;
    /**
     * One-shot flag shared between onEventReceive, which sets it, and onResume, which clears it
     * and shows the notice.
     */
    boolean isBuyCard;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_unittest_history;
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
        // The title is the app name followed by a fixed Chinese suffix, so it follows the string
        // resource rather than being a single literal.
        return getString(R.string.app_name) + "职业能力测评";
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
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Views are bound before getHistory runs, because its callbacks write to tvScore and
        // tvTimes.
        unbinder = ButterKnife.bind(this);
        AutoUtils.auto(this);
        getHistory();
    }


    @Override
    public boolean getRefreshEnabled() {
        return false;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return false;
    }

    @Override
    public void onRefreshing() {

    }

    @Override
    public void onLoadingMore() {

    }

    @Override
    public void onListScrollStateChange(RecyclerView view, int scrollState) {

    }

    @Override
    public void onListScrolled(RecyclerView view, int dx, int dy) {

    }


    @Override
    public ListBaseAdapter getAdapter() {
        // A new adapter is built on each call, so it holds no rows until the base list code
        // supplies some.
        UnitTestAdapter adapter = new UnitTestAdapter(mContext);
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        return null;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    /**
     * Requires result to be non-null; a response with high score 90 and 3 attempts shows "90分" and
     * "3次". It calls clearListDat and never hands any entry from result to the adapter.
     */
    private void buildUI() {
        tvScore.setText(result.getHigh_score() + "分");
        tvTimes.setText(result.getTotal_times() + "次");
        clearListDat();
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // A tap on the detail row checks login at that moment: a guest is sent to the login
        // action, and a logged-in user opens MyScoreActivity.
        ll_ceping_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserUtils.isLogined(mContext)) {
                    PageUtils.startActivityByAction(mContext, "com.lorvavo.qxt.login", null);
                } else {
                    Intent intent = new Intent(mContext, MyScoreActivity.class);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Posts {"uid": ...}, where uid is the empty string for a guest. A JSONException can come only
     * from put; it is printed and the request is still sent.
     */
    private void getHistory() {
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<UnitTestHistoryInfo>> observable = retrofitService.unittesthistory(getParmas(jsonObject));
        // bindToLifecycle ties the subscription to this activity's lifecycle, so callbacks do not
        // outlive the screen.
        observable.compose(this
                .<BaseEntity<UnitTestHistoryInfo>>compose(this.<BaseEntity<UnitTestHistoryInfo>>bindToLifecycle()))
                .subscribe(new BaseObserver<UnitTestHistoryInfo>(StudyUnitTestHistoryActivity.this) {
                    @Override
                    protected void onHandleSuccess(UnitTestHistoryInfo res) {
                        // onDataArrived is called before result is stored and buildUI runs, so the
                        // list state changes before the header is filled.
                        onDataArrived();
                        result = res;
                        buildUI();
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        // A server-side failure shows the empty state with the server's message; a
                        // transport error below shows the no-network state instead.
                        onDataArrivedEmpty(msg);
                        showToast(msg);
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        onDataArrivedWithNoNet();
                        showToast(getString(R.string.net_error));
                    }
                });
    }

    /**
     * Passing null as the button listener means the button only dismisses the dialog.
     */
    private void showAlertDialog() {
        new AlertDialog.Builder(mContext)
                .setMessage("准考证号已发送至您的手机短信，请注意查收！")
                .setNegativeButton("我知道了", null).show();
    }

    /**
     * The progress dialog is shown before the request and is dismissed in each of the three
     * callbacks. The body carries the uid (empty for a guest) and the typed card number as
     * test_sn.
     */
    private void checkCardID() {
        dialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            jsonObject.put("test_sn", etCardId.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<CardlistBean>> observable = retrofitService.sncheck(getParmas(jsonObject));
        observable.compose(this
                .<BaseEntity<CardlistBean>>compose(this.<BaseEntity<CardlistBean>>bindToLifecycle()))
                .subscribe(new BaseObserver<CardlistBean>(StudyUnitTestHistoryActivity.this) {
                    @Override
                    protected void onHandleSuccess(final CardlistBean res) {
                        dialog.dismiss();

                        // On success the user confirms by the test name returned from the server;
                        // cancelling does nothing.
                        new AlertDialog.Builder(mContext)
                                .setMessage("确定现在进入" + res.getTest_name() + "的评测吗?")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(mContext, StudyUnitTestH5.class);
                                        // The base address comes from the system property
                                        // lightclassroom.server when it is set, otherwise from the
                                        // literal default, and "#/unitTest" is appended.
                                        intent.putExtra("url", System.getProperty("lightclassroom.server", "http://m.exam-site.example/") + "#/unitTest");
                                        intent.putExtra("title", "");
                                        // The card number is read again from the field at the
                                        // moment of confirmation, so an edit made after the check
                                        // is what gets passed on.
                                        intent.putExtra("card_id", etCardId.getText().toString());
                                        startActivity(intent);
                                    }
                                }).show();
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        dialog.dismiss();
                        showToast(msg);
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        dialog.dismiss();
                        showToast(getString(R.string.net_error));
                    }
                });
    }


    @OnClick(R.id.tv_ok)
    public void onViewClicked() {
    }

    /**
     * Handles both the OK button and the "no card" link. An empty field shows the field's own hint
     * as the prompt instead of sending a request.
     */
    @OnClick({R.id.tv_has_nocard, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                if (TextUtils.isEmpty(etCardId.getText().toString())) {
                    showToast(etCardId.getHint().toString());
                } else {
                    checkCardID();
                }
                break;

            case R.id.tv_has_nocard:
                Intent intent = new Intent(mContext, StudyUnitTestCardListActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * Only these three payment action strings set the flag; any other event leaves it unchanged.
     */
    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);

        if (mEvent.equals("ACTION_Apily_PAY")
                || mEvent.equals("ACTION_Balance_PAY")
                || mEvent.equals("ACTION_WXPAY")) {
            isBuyCard = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before the dialog is shown, so each payment produces the notice at
        // most once.
        if (isBuyCard) {
            isBuyCard = false;
            showAlertDialog();
        }
    }

}
