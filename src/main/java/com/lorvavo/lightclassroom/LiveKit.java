package com.lorvavo.lightclassroom;

import android.os.Handler;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import live.ui.message.BaseMsgView;
import live.ui.message.TextMsgView;
import live.ui.message.UnknownMsgView;

/**
 * Live chat room over the RongCloud IM client. Screens register a Handler and receive: what 0 for
 * a message that arrived, 1 for a message of ours that was sent, -1 for a send that failed; obj is
 * the message content.
 */
public final class LiveKit {

    private static final int MESSAGE_ARRIVED = 0;
    private static final int MESSAGE_SENT = 1;
    private static final int MESSAGE_SEND_ERROR = -1;

    private static final List<Handler> eventHandlers = new CopyOnWriteArrayList<>();
    private static final Map<Class<? extends MessageContent>, Class<? extends BaseMsgView>> messageViews = new HashMap<>();

    private static String roomId;
    private static UserInfo currentUser;

    static {
        RongIMClient.getInstance().setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                // Our own messages come back too; they are shown once, when the send is confirmed.
                if (currentUser == null || !TextUtils.equals(message.getSenderUserId(), currentUser.getUserId())) {
                    handleEvent(MESSAGE_ARRIVED, message.getContent());
                }
                return false;
            }
        });
        messageViews.put(TextMessage.class, TextMsgView.class);
    }

    private LiveKit() {
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    /**
     * The user that sent messages carry; receivers drop messages without one.
     */
    public static void setCurrentUser(UserInfo user) {
        currentUser = user;
    }

    public static void addEventHandler(Handler handler) {
        eventHandlers.add(handler);
    }

    public static void removeEventHandler(Handler handler) {
        eventHandlers.remove(handler);
    }

    private static void handleEvent(int what, Object obj) {
        for (Handler handler : eventHandlers) {
            handler.sendMessage(android.os.Message.obtain(handler, what, obj));
        }
    }

    public static void joinChatRoom(String roomId, int defMessageCount, RongIMClient.OperationCallback callback) {
        LiveKit.roomId = roomId;
        RongIMClient.getInstance().joinChatRoom(roomId, defMessageCount, callback);
    }

    public static void quitChatRoom(RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().quitChatRoom(roomId, callback);
    }

    public static void logout() {
        RongIMClient.getInstance().logout();
    }

    /**
     * Sends to the chat room joined last.
     */
    public static void sendMessage(final MessageContent content) {
        content.setUserInfo(currentUser);
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, roomId, content,
                new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        handleEvent(MESSAGE_SENT, content);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        handleEvent(MESSAGE_SEND_ERROR, content);
                    }
                });
    }

    /**
     * Messages sent before timestamp (ms), newest first; 0 starts from the latest.
     */
    public static void getHistoryMessage(Conversation.ConversationType type, String targetId, long timestamp, int count,
                                         RongIMClient.ResultCallback<List<Message>> callback) {
        RongIMClient.getInstance().getHistoryMessages(type, targetId, timestamp, count, callback);
    }

    /**
     * The view class that shows a content class; contents nobody registered get UnknownMsgView.
     */
    public static Class<? extends BaseMsgView> getRegisterMessageView(Class<? extends MessageContent> contentClass) {
        Class<? extends BaseMsgView> viewClass = messageViews.get(contentClass);
        return viewClass == null ? UnknownMsgView.class : viewClass;
    }
}
