/*
 * Shows the logged-in user's voice notes for one course as a paged list, and deletes a note after
 * a long press and a confirmation. The course id comes from the launching intent's extras or from
 * saved state. Every request sends that id and the user's uid (an empty string when logged out) to
 * the note service. loadDatas fetches page one and replaces the list through buildUI.
 * loadMoreDatas fetches the next page and appends it through buildLoadmoreUI, which uses the page
 * size to decide whether more pages remain. The activity also starts and binds the music service
 * and registers itself as its progress listener, but every player callback is empty.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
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
import com.lorvavo.lightclassroom.entity.CourseAudioNoteBean;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.main.adapter.CourseAudioNoteListAdapter;
import com.lorvavo.lightclassroom.vod.activity.MusicService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseAudioNoteListActivity extends BaseListActivity implements View.OnClickListener, OnListItemCallBack,
        MusicService.OnProgressListener {

    /**
     * The cast to MusicBinder works only because the bind is local to this process. Until
     * onServiceConnected runs, musicService stays null, since the connection completes
     * asynchronously after bindService.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            musicService = ((MusicService.MusicBinder) service).getService();
            musicService.setListener(CourseAudioNoteListActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    /**
     * This is null before the connection completes and again after a disconnect, which is why
     * onDestroy null-checks it before clearing the listener.
     */
    public MusicService musicService;

    /**
     * This is the course whose notes are requested, or 0 when neither the extras nor the saved
     * state hold it. It is written in onSaveInstanceState so a recreated activity asks for the
     * same course.
     */
    int course_id;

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
                CourseAudioNoteListActivity.this.onBackPressed();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);

        // On recreation, saved state takes precedence over the intent, because onSaveInstanceState
        // stores course_id there.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        course_id = bundle.getInt("course_id", 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("course_id", course_id);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // The service connects asynchronously, so musicService can still be null when the first
        // page request goes out in initEvents.
        bindServiceConnection();
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // The first load passes true so the base class can show its loading dialog. onRefreshing
        // passes false.
        loadDatas(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The listener is cleared before unbinding. Because the service was also started, it can
        // keep running after the unbind, and this keeps it from holding a reference to the
        // destroyed activity.
        if (musicService != null) {
            musicService.setListener(null);
        }
        unbindService(serviceConnection);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {}
    }

    @Override
    public boolean getRefreshEnabled() {
        return false;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        // With load-more enabled, onLoadingMore calls loadMoreDatas, and buildLoadmoreUI turns
        // each response into a footer state.
        return true;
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
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {}

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {}

    @Override
    public ListBaseAdapter getAdapter() {
        CourseAudioNoteListAdapter adapter = new CourseAudioNoteListAdapter(CourseAudioNoteListActivity.this);
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        return CourseAudioNoteListActivity.this;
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
     * This holds the latest page-one response and is read only by buildUI, right after it is
     * assigned.
     */
    public List<?> dataList;

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);

        // If put throws, the JSONException is only logged, and the request still goes out with
        // whatever fields were set before the failure.
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) uid = UserUtils.getLoginInfo(mContext).getUid();
            jsonObject.put("uid", uid);
            jsonObject.put("cid", String.valueOf(course_id));
            // This always requests page "1" with 20 rows. The 20 must match the page-size
            // threshold in buildLoadmoreUI, or the end-of-list detection stops working.
            jsonObject.put("page", "1");
            jsonObject.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<List<CourseAudioNoteBean>>> observable = retrofitService.notebookdetail(getParmas(jsonObject));
        // bindToLifecycle is passed through the base class's compose, so the request follows this
        // activity's lifecycle.
        observable.compose(compose(bindToLifecycle()))
                .subscribe(new BaseObserver<List<CourseAudioNoteBean>>(this) {
                    @Override
                    protected void onHandleSuccess(List<CourseAudioNoteBean> res) {
                        dataList = res;
                        buildUI();
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        // The server answered but reported failure, so the list shows its failure
                        // state. A transport error goes to onHandleError and shows the no-network
                        // state instead.
                        onDataArrivedFailed();
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        onDataArrivedWithNoNet();
                    }
                });
    }

    /**
     * This holds the most recently fetched extra page, which buildLoadmoreUI reads right after
     * assignment.
     */
    public List<?> moreDataList;

    protected void loadMoreDatas() {
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) uid = UserUtils.getLoginInfo(mContext).getUid();
            jsonObject.put("uid", uid);
            jsonObject.put("cid", String.valueOf(course_id));
            // This requests the page after the one getListPage reports. For example, if
            // getListPage returns 1 after the first load, the request sends page "2".
            jsonObject.put("page", String.valueOf(getListPage() + 1));
            jsonObject.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<List<CourseAudioNoteBean>>> observable = retrofitService.notebookdetail(getParmas(jsonObject));
        observable.compose(compose(bindToLifecycle()))
                .subscribe(new BaseObserver<List<CourseAudioNoteBean>>(this) {
                    @Override
                    protected void onHandleSuccess(List<CourseAudioNoteBean> res) {
                        moreDataList = res;
                        buildLoadmoreUI();
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        onDataArrivedFailed();
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        onDataArrivedWithNoNet();
                    }
                });
    }

    /**
     * Both branches clear the list first, so a reload replaces the rows instead of adding to them.
     * A null or empty response shows the blank message with the no-course icon.
     */
    private void buildUI() {
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            onDataArrivedEmpty(getString(R.string.alert_blank), R.mipmap.icon_no_course);
        } else {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }
    }

    /**
     * Here the page size decides the footer. 20 rows hides the footer and appends them, so more
     * loading stays possible. 7 rows marks THE_END and still appends them. Null or 0 rows marks
     * THE_END and appends nothing.
     */
    private void buildLoadmoreUI() {
        if (moreDataList == null || moreDataList.size() == 0) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        } else {
            if (moreDataList.size() < 20) {
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            } else {
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            }
            appendListData(moreDataList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /* -----adapter item-----*/
    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Only the positive button starts the delete. The negative button has a null listener, so it
     * just dismisses the dialog.
     */
    @Override
    public void onItemLongClick(RecyclerView.ViewHolder holder, final int position) {
        // The position is the one captured at long-press. It picks the note for the request, and
        // the row is later removed by that note.
        new AlertDialog.Builder(mContext)
                .setMessage("确认删除该语音笔记?")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(position);
                    }
                }).setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onItemInnerClick(View childView, Object data, int position) {

    }

    /**
     * This holds the most recent delete request and is reassigned on every delete.
     */
    Observable<BaseEntity<String>> observableDel;

    private void delete(final int position) {
        if (observableDel != null) observableDel.unsubscribeOn(Schedulers.io());
        // The item is read before the request is sent, so the success callback can find the note
        // by object even if rows have shifted since.
        final CourseAudioNoteBean audioNoteBean = (CourseAudioNoteBean) getListItem(position);
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) uid = UserUtils.getLoginInfo(mContext).getUid();
            jsonObject.put("uid", uid);
            jsonObject.put("type", "course");
            // The request identifies the note by type "course" and the value of the bean's getCid.
            jsonObject.put("id", String.valueOf(audioNoteBean.getCid()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        observableDel = retrofitService.notebookdel(getParmas(jsonObject));
        observableDel.compose(compose(bindToLifecycle()))
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    protected void onHandleSuccess(String res) {
                        // indexOf compares with equals. If the list was reloaded in the meantime
                        // and no longer holds this note, it returns -1 and nothing is removed, but
                        // the list state is still updated below.
                        int index = listBaseAdapter.getmDataList().indexOf(audioNoteBean);
                        if (index >= 0) {
                            listBaseAdapter.getmDataList().remove(index);
                            listBaseAdapter.notifyItemRemoved(index);
                        }
                        // Removing the last row switches to the blank message. Unlike buildUI, no
                        // icon is passed here.
                        if (getListCount() == 0) {
                            onDataArrivedEmpty(getString(R.string.alert_blank));
                        } else {
                            onDataArrived();
                        }
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        // A failed delete reuses the list's failure state, and on a network error
                        // the no-network state, instead of showing a delete-specific message.
                        onDataArrivedFailed();
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        onDataArrivedWithNoNet();
                    }
                });
    }

    /*----------播放器回调----------*/
    @Override
    public void onProgress(long currentPosition, long totalLength) {

    }

    @Override
    public void onVideoPlay() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onPreparing() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onBufferStart() {

    }

    @Override
    public void onBufferEnd() {

    }

    @Override
    public void onStatePlaying() {

    }

    @Override
    public void onStateError() {

    }

    @Override
    public void onStateComplete() {

    }

    /**
     * startService comes before bindService so the service stays started after onDestroy unbinds
     * it. BIND_AUTO_CREATE creates the service if it is not already running.
     */
    private void bindServiceConnection() {
        Intent intent = new Intent(getApplicationContext(), MusicService.class);
        //使能够进行后台播放
        startService(intent);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }
}
