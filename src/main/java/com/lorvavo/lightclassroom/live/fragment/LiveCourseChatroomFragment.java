/*
 * Runs the chat room for a live course: a clickable header with the course title, a message list,
 * and a bottom bar shaped by the state argument. initConfigs must read the course_id, data and
 * state arguments before initViews builds the UI from them. LiveKit events reach handleMessage
 * through the Handler registered in initViews and unregistered in onDestroyView. History comes
 * from LiveKit.getHistoryMessage in pages of 20, anchored at the sent time of the first or last
 * list item. The room is joined on a "RoomCheckValid" event and left in onDestroy.
 */
package com.lorvavo.lightclassroom.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvavo.baseuilibrary.activity.BaseListFragment;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.lightclassroom.LiveKit;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.LiveCourseDetailInfo;
import com.lorvavo.lightclassroom.live.activity.CourseIntroduceActivity;
import com.lorvavo.lightclassroom.vod.adapter.LiveMessageAdapter;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements Handler.Callback so that the handler field below can pass LiveKit messages straight
 * to handleMessage.
 */
public class LiveCourseChatroomFragment extends BaseListFragment implements Handler.Callback {

    int course_id;
    /**
     * Course detail passed in the arguments. buildUI and initViews check it for null before use.
     */
    LiveCourseDetailInfo result;
    Unbinder unbinder;

    @BindView(R.id.et_input)
    EditText et_input;
    @BindView(R.id.input_send)
    TextView input_send;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_download)
    LinearLayout llDownload;
    @BindView(R.id.ll_input)
    LinearLayout ll_input;
    /**
     * Only 2, 3 and 4 change the bottom bar in buildUI; any other value leaves it as the layout
     * defines it. It is also forwarded to CourseIntroduceActivity.
     */
    int state;
    //消息处理
    private Handler handler = new Handler(this);

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_live_chatroom;
    }


    /**
     * Pull-to-refresh and load-more are both turned off for this list.
     */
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
        getPreData();
    }

    @Override
    public void onLoadingMore() {
        getMoreData();
    }

    @Override
    public void onListScrollStateChange(RecyclerView view, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView view, int dx, int dy) {

    }

    /**
     * The adapter shows MessageContent items, which is the type that handleMessage and getMoreData
     * append.
     */
    @Override
    public ListBaseAdapter getAdapter() {
        LiveMessageAdapter adapter = new LiveMessageAdapter(mContext);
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

    /**
     * Clicking the header opens the course introduction and passes the same state, data and
     * course_id extras, under the same keys, that initConfigs reads.
     */
    @Override
    public View getHeaderView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_live_chatroom, null);
        AutoUtils.auto(headerView);
        TextView tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        tv_name.setText(result.getCourse_info().getTitle());

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CourseIntroduceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("state", state);
                bundle.putSerializable("data", result);
                bundle.putInt("course_id", course_id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        return headerView;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // Missing integer arguments default to 0, which buildUI treats as no bar change.
        course_id = getArguments().getInt("course_id", 0);
        result = (LiveCourseDetailInfo) getArguments().getSerializable("data");
        state = getArguments().getInt("state", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        unbinder = ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        //注册订阅消息回调
        LiveKit.addEventHandler(handler);
        buildUI();
        // History is loaded only when the live status is 2 or 3. The list is still empty at this
        // point, so getMoreData queries with timestamp 0.
        if (result != null) {
            if (result.getLive_info().getStatus() == 2 || result.getLive_info().getStatus() == 3) {
                getMoreData();//获取历史聊天记录
            }
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only while the input holds at least one character.
                input_send.setEnabled(!s.toString().isEmpty());
            }
        });
        input_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发送消息
                TextMessage content = TextMessage.obtain(et_input.getText().toString());
                // The input is not cleared here. handleMessage clears it when LiveKit reports a
                // successful send with code 1, so the text survives a failed send.
                LiveKit.sendMessage(content);
                //隐藏键盘
                BaseUtils.hideInputMethod(mContext);
            }
        });

    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // The event is compared as a string, so only that exact event name triggers the join.
        if (mEvent.equals("RoomCheckValid")) {//聊天室有效时加入
            joinChatRoom(result.getLive_info().getRoom_name());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The handler is unregistered and its queued messages are dropped before unbinding, so no
        // late message reaches views that are no longer bound.
        LiveKit.removeEventHandler(handler);
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    /**
     * State 2 shows the input only, state 3 hides the whole bar, and state 4 shows both input and
     * download.
     */
    protected void buildUI() {//根据状态调整底部栏
        if (result != null) {
            onDataArrived();
            if (state == 2) {
                llBottom.setVisibility(View.VISIBLE);
                ll_input.setVisibility(View.VISIBLE);
                llDownload.setVisibility(View.GONE);

            } else if (state == 3) {
                llBottom.setVisibility(View.GONE);
            } else if (state == 4) {
                llBottom.setVisibility(View.VISIBLE);
                ll_input.setVisibility(View.VISIBLE);
                llDownload.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加入聊天室
     */
    private void joinChatRoom(String roomId) {
        // Both callbacks are empty, so a join failure is not reported to the user.
        LiveKit.joinChatRoom(roomId, 2, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Codes used here: 0 means a message was received, 1 means our own send succeeded, and -1
        // means our send failed.
        switch (msg.what) {
            case 0://收到消息
                MessageContent content = (MessageContent) msg.obj;
                // Received messages without user info are dropped and never reach the list.
                if (content.getUserInfo() == null) {
                    break;
                } else {
                    List<MessageContent> list = new ArrayList<>();
                    list.add(content);
                    appendListData(list);
                    break;
                }
            case -1://发送失败
                showToast("发送失败");
                break;
            case 1://发送成功
                // A sent message is not echoed back as a received one, so it is appended locally
                // here.
                MessageContent c = (MessageContent) msg.obj;
                List<MessageContent> l = new ArrayList<>();
                l.add(c);
                appendListData(l);
                et_input.setText("");
                break;
        }
        // Returning false marks the message as not fully handled by this callback.
        return false;
    }

    @Override
    public void onDestroy() {
        // Both outcomes unregister the handler and log out, so cleanup happens whether or not
        // leaving the room succeeds.
        LiveKit.quitChatRoom(new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LiveKit.removeEventHandler(handler);
                LiveKit.logout();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LiveKit.removeEventHandler(handler);
                LiveKit.logout();
            }
        });
        super.onDestroy();
    }

    /**
     * 获取更早数据
     */
    protected void getPreData() {
        // With an empty list the query starts from timestamp 0.
        long timestamp = 0;//ms
        if (getListCount() > 0) {//获取第一个值的时间
            // The first item's sent time anchors the request for earlier messages.
            io.rong.imlib.model.Message message = (io.rong.imlib.model.Message) getListItem(0);
            timestamp = message.getSentTime();
        }
        LiveKit.getHistoryMessage(Conversation.ConversationType.CHATROOM, result.getLive_info().getRoom_name(),
                timestamp, 20, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                    @Override
                    public void onSuccess(List<io.rong.imlib.model.Message> message) {
                        //倒序 原来是从后往前取的
                        Collections.reverse(message);
                        message.addAll(getAdapter().getmDataList());//添加原来的数据
                        clearListDat();
                        appendListData(message);//插到前面
                        // An empty page marks the end of the history; otherwise the footer is
                        // hidden.
                        if (message == null || message.size() == 0) {
                            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
                        } else {
                            onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.d("errorCode=", errorCode + "");
                        // On error the footer is only hidden and the list is left unchanged.
                        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
                    }
                });

    }

    /**
     * 获取更多数据
     */
    protected void getMoreData() {
        long timestamp = 0;//ms
        if (getListCount() > 0) {//获取最后一个值的时间
            // The last item's sent time anchors the request that continues from the end of the
            // list.
            io.rong.imlib.model.Message message = (io.rong.imlib.model.Message) getListItem(getListCount() - 1);
            timestamp = message.getSentTime();
        }
        LiveKit.getHistoryMessage(Conversation.ConversationType.CHATROOM, result.getLive_info().getRoom_name(),
                timestamp, 20, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                    @Override
                    public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                        // Each fetched Message is reduced to its content, because the adapter
                        // shows MessageContent.
                        List<MessageContent> messageContentList = new ArrayList<MessageContent>();
                        if (messages == null || messages.size() == 0) {
                            // An empty or null page shows the end footer. Otherwise the footer is
                            // hidden and the contents are appended in the order they were
                            // returned.
                            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
                        } else {
                            onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
                            for (io.rong.imlib.model.Message m : messages) {
                                messageContentList.add(m.getContent());
                            }
                            appendListData(messageContentList);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.d("errorCode=", errorCode + "");
                        // A failed fetch only hides the footer, so calling this method again
                        // retries from the same anchor.
                        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
                    }
                });

    }
}
