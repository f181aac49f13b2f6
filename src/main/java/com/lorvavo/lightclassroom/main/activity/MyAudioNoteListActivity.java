/*
 * Lists the current user's voice notes and lets a long press delete one. initEvents loads page 1
 * through loadDatas(true); loadMoreDatas would request the page after getListPage(), although
 * getLoadMoreEnabled returns false. The activity is its own OnListItemCallBack: a long press opens
 * a confirmation AlertDialog, and delete then posts the note's cid with type "course". On success,
 * delete removes the row from the adapter in place and falls back to the empty view once no rows
 * remain. The list requests send uid, page and a pageSize of 20, and they use the same
 * cancel-the-previous-Disposable pattern as other paged lists.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.BaseListActivity;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.AudioNoteBean;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.main.adapter.MyAudioNoteListAdapter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:    我的语音笔记列表页
 */
public class MyAudioNoteListActivity extends BaseListActivity implements View.OnClickListener, OnListItemCallBack {

    //执行中的请求
    Observable<BaseEntity<List<AudioNoteBean>>> observable, observableMore;
    /**
     * Each Disposable is set in doOnSubscribe and disposed when the same kind of request starts
     * again.
     */
    private Disposable disposable, disposableMore;
    /**
     * Holds the most recent delete request and is replaced on every call to delete.
     */
    Observable<BaseEntity<String>> observableDel;
    /**
     * These hold the latest list responses for buildUI and buildLoadmoreUI to read.
     */
    public List<?> dataList, moreDataList;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_common_list;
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
        // Uses a fixed title, because this screen takes no extras.
        return "我的语音笔记";
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        return super.getRightTitleColorID();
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
                // The back arrow goes through onBackPressed, so both ways back share the same
                // finish handling.
                onBackPressed();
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
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        loadDatas(true);

    }


    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    //是否开启下拉刷新
    @Override
    public boolean getRefreshEnabled() {
        return false;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        // Load-more is off, so only the first page of 20 notes is requested unless the base list
        // calls onLoadingMore anyway.
        return false;
    }


    @Override
    public void onRefreshing() {
        loadDatas(false);
    }

    @Override
    public void onLoadingMore() {
        loadMoreDatas();
    }

    @Override
    public void onListScrollStateChange(RecyclerView view, int scrollState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {

        return new MyAudioNoteListAdapter(mContext);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        // Returns this activity so that row long presses reach onItemLongClick.
        return this;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    //加载第一页数据
    @Override
    protected void loadDatas(boolean isSetPadding) {
        super.loadDatas(isSetPadding);

        // Cancels a first-page request still in flight before a new one starts.
        if (disposable != null) {
            disposable.dispose();
        }
        JSONObject dataSource = new JSONObject();
        try {
            String uid = "";
            // Guests send an empty uid.
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            dataSource.put("uid", uid);
            // Page "1" with a pageSize of 20; the same 20 is the threshold in buildLoadmoreUI.
            dataSource.put("page", "1");
            dataSource.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService service = RetrofitFactory.getInstance(RetrofitAppService.class);
        observable = service.notebooklists(getParmas(dataSource));
        // The request is bound to the activity lifecycle, and its Disposable is stored as soon as
        // it is subscribed.
        observable.compose(compose(this.<BaseEntity<List<AudioNoteBean>>>bindToLifecycle()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        disposable = d;
                    }
                })
                .subscribe(new BaseObserver<List<AudioNoteBean>>(this) {
                    @Override
                    protected void onHandleSuccess(List<AudioNoteBean> res) {
                        // Unlike the live list, no refresh indicator is cleared here, because
                        // pull-to-refresh is off.
                        dataList = res;
                        buildUI();
                    }

                    @Override
                    protected void onHandleFailed(int errCode, String errMsg) {
                        onDataArrivedFailed();
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        onDataArrivedWithNoNet();
                    }
                });
    }

    //加载下一页数据
    protected void loadMoreDatas() {
        if (disposableMore != null) {
            disposableMore.dispose();
        }
        JSONObject dataSource = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            dataSource.put("uid", uid);
            // Asks for the page after getListPage(); for example, if it returns 1, the body
            // carries page "2".
            dataSource.put("page", String.valueOf(getListPage() + 1));
            dataSource.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService service = RetrofitFactory.getInstance(RetrofitAppService.class);
        observableMore = service.notebooklists(getParmas(dataSource));
        observableMore.compose(compose(this.<BaseEntity<List<AudioNoteBean>>>bindToLifecycle()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        disposableMore = d;
                    }
                })
                .subscribe(new BaseObserver<List<AudioNoteBean>>(this) {
                    @Override
                    protected void onHandleSuccess(List<AudioNoteBean> res) {
                        moreDataList = res;
                        buildLoadmoreUI();
                    }

                    @Override
                    protected void onHandleFailed(int errCode, String errMsg) {
                        // Next-page failures here switch to the whole-list failed or no-network
                        // state instead of a footer status.
                        onDataArrivedFailed();
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        onDataArrivedWithNoNet();
                    }
                });
    }


    private void buildUI() {
        // An empty result clears any old rows and shows a note-specific message with the
        // icon_no_note image.
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            onDataArrivedEmpty("还没有语音笔记哦", R.mipmap.icon_no_note);
            return;
        }
        clearListDat();
        appendListData(dataList);
        onDataArrived();
    }

    private void buildLoadmoreUI() {
        if (moreDataList == null || moreDataList.size() == 0) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            return;
        }
        // As in other paged lists, fewer than 20 rows ends paging: 5 rows set THE_END and append
        // 5, while 20 rows hide the footer.
        if (moreDataList.size() < 20) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        } else {
            onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        }
        appendListData(moreDataList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish runs after the base back handling, so the screen closes on both the hardware back
        // button and the top-bar arrow.
        finish();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder itemHolder, int position) {
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder itemHolder, final int position) {
        AudioNoteBean bean = (AudioNoteBean) getListItem(position);
        // Only the positive "删除" button calls delete; the negative button has a null listener and
        // simply dismisses the dialog.
        new AlertDialog.Builder(mContext).setMessage("确认删除该课程的语音笔记?").setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The position captured at long-press time is passed on, and delete reads the item
                // again at that position.
                delete(position);
            }
        }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onItemInnerClick(View view, Object data, int tag) {
    }

    private void delete(final int position) {
        if (observableDel != null) {
            observableDel.unsubscribeOn(Schedulers.io());
        }
        // The bean is kept in a final variable so that the success callback can find that same
        // object by indexOf, even if rows have shifted in the meantime.
        final AudioNoteBean bean = (AudioNoteBean) getListItem(position);
        JSONObject dataSource = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            dataSource.put("uid", uid);
            // The server identifies the note by type "course" and the note's cid sent as a string.
            dataSource.put("type", "course");
            dataSource.put("id", String.valueOf(bean.getCid()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService service = RetrofitFactory.getInstance(RetrofitAppService.class);
        observableDel = service.notebookdel(getParmas(dataSource));
        // This request is bound to the lifecycle but has no doOnSubscribe, so its Disposable is
        // not stored.
        observableDel.compose(compose(this.<BaseEntity<String>>bindToLifecycle()))
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    protected void onHandleSuccess(String res) {
                        // On success the note's row is removed locally and animated out without
                        // reloading.
                        int index = listBaseAdapter.getmDataList().indexOf(bean);
                        // indexOf returns -1 when the bean is no longer in the adapter, and
                        // removal is then skipped; notifyItemRemoved animates out only that one
                        // row.
                        if (index >= 0) {
                            listBaseAdapter.getmDataList().remove(index);
                            listBaseAdapter.notifyItemRemoved(index);
                        }
                        // If the last row was removed, the empty view shows the generic
                        // alert_blank text; otherwise onDataArrived keeps the list state.
                        if (getListCount() == 0) {
                            onDataArrivedEmpty(getString(R.string.alert_blank));
                        } else {
                            onDataArrived();
                        }
                    }

                    @Override
                    protected void onHandleFailed(int errCode, String errMsg) {
                        // Failures leave the list unchanged and report through the base dialog's
                        // onDealFailed, with the server's message or the net_error string.
                        dialog.onDealFailed(errMsg);
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        dialog.onDealFailed(getString(R.string.net_error));
                    }
                });
    }


}
