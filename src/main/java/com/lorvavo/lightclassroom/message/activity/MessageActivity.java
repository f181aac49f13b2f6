/*
 * Shows the current user's notification list and marks an item read when it is tapped. loadDatas
 * and onRefreshing call getMsg, which fetches page 1 of up to 20 MessageBean entries into dataList
 * and rebuilds the list through buildUI. onLoadingMore calls getMsgMore, which appends the next
 * batch through buildLoadmoreUI and uses the batch size to decide whether more remain. Each of the
 * two requests keeps its own Disposable, so a new call cancels only an earlier call of the same
 * kind. Tapping an item changes its status locally and then reports the read to the server without
 * waiting for the reply.
 */
package com.lorvavo.lightclassroom.message.activity;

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
import com.lorvavo.lightclassroom.entity.MessageBean;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.message.adapter.MessageAdapter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseListActivity implements OnListItemCallBack {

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
    public String getTitleString() {
        return "系统通知";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public String getLeftString() {
        return "  ";
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_1ababa;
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
        return null;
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
        getMsg();
    }

    @Override
    public void onLoadingMore() {
        getMsgMore();
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {
        MessageAdapter adapter = new MessageAdapter(mContext);
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    /**
     * Returning this routes taps on list items to onItemClick.
     */
    @Override
    public OnListItemCallBack getOnListItemCallBack() {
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

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // Passes true, so the base loadDatas is asked for a dialog; StudyFragment passes false.
        loadDatas(true);
    }

    /**
     * Marks the message read before the server answers. Status is set to 2 on the list item
     * itself, only that row is redrawn, and then readMsg notifies the server. readMsg ignores both
     * success and failure, so the row stays marked even if the server call fails.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        MessageBean messageBean = (MessageBean) getListItem(position);
        messageBean.setStatus(2);
        listBaseAdapter.notifyItemChanged(position);
        readMsg(messageBean.getMessage_id());
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onItemInnerClick(View view, Object data, int tag) {

    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        getMsg();
    }

    /**
     * Nothing happens after the response: all three callbacks are empty, so the UI never changes
     * as a result.
     */
    private void readMsg(int msgid) {
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            jsonObject.put("message_id", msgid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<String>> observable = retrofitService.readmsg(getParmas(jsonObject));
        observable.compose(this.<BaseEntity<String>>compose(bindToLifecycle()))
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    protected void onHandleSuccess(String res) {

                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                    }
                });
    }

    /**
     * The latest page-1 request, reassigned on each getMsg call.
     */
    Observable<BaseEntity<List<MessageBean>>> observable;
    /**
     * Captured through doOnSubscribe so that the next getMsg can cancel an unfinished earlier
     * request. Without it, two responses could overwrite dataList in whatever order they arrive.
     */
    private Disposable disposable;

    private void getMsg() {
        // Disposing a subscription that has already finished has no effect, so this works whether
        // or not a request is still pending.
        if (disposable != null) {
            disposable.dispose();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            jsonObject.put("page", "1");
            // pageSize goes out as a number while page goes out as a string. The value 20 must
            // match the threshold in buildLoadmoreUI.
            jsonObject.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        observable = retrofitService.msglists(getParmas(jsonObject));
        observable.compose(this.<BaseEntity<List<MessageBean>>>compose(bindToLifecycle()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        disposable = d;
                    }
                })
                .subscribe(new BaseObserver<List<MessageBean>>(this) {
                    @Override
                    protected void onHandleSuccess(List<MessageBean> res) {
                        // setRefreshing(false) runs in all three outcomes, so the refresh
                        // indicator is turned off whether the request succeeds, fails or errors.
                        setRefreshing(false);
                        dataList = res;
                        buildUI();
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        setRefreshing(false);
                        onDataArrivedFailed();
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        setRefreshing(false);
                        onDataArrivedWithNoNet();
                    }
                });
    }

    Observable<BaseEntity<List<MessageBean>>> observableMore;
    /**
     * Tracked separately from disposable, so a load-more call cancels only an earlier load-more
     * and never a page-1 request.
     */
    private Disposable disposableMore;

    private void getMsgMore() {
        if (disposableMore != null) {
            disposableMore.dispose();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            // The next page number is derived from the number of items already listed. For
            // example, with 20 items shown, page is sent as "21".
            jsonObject.put("page", String.valueOf(getListCount() + 1));
            jsonObject.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        observableMore = retrofitService.msglists(getParmas(jsonObject));
        observableMore.compose(this.<BaseEntity<List<MessageBean>>>compose(bindToLifecycle()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        disposableMore = d;
                    }
                })
                .subscribe(new BaseObserver<List<MessageBean>>(this) {
                    @Override
                    protected void onHandleSuccess(List<MessageBean> res) {
                        setRefreshing(false);
                        moreDataList = res;
                        buildLoadmoreUI();
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        setRefreshing(false);
                        // Both kinds of failure set the footer to ERROR and leave the items
                        // already listed untouched.
                        onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        setRefreshing(false);
                        onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                    }
                });
    }

    /**
     * The last page-1 result and the last load-more batch, read by buildUI and buildLoadmoreUI.
     */
    public List<?> dataList;
    public List<?> moreDataList;

    /**
     * It always clears before showing either state, so a refresh replaces the list instead of
     * growing it. The empty state uses its own text and icon. Here onDataArrived runs after the
     * items are appended.
     */
    private void buildUI() {
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            onDataArrivedEmpty("还没有消息哦", R.mipmap.icon_no_message);
        } else {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }
    }

    /**
     * A batch shorter than the page size of 20 means there are no more entries. A batch of 13 ends
     * with THE_END; a batch of exactly 20 hides the footer with GONE so another load can follow. A
     * null or empty batch ends the list without appending anything.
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
}
