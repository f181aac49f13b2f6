/*
 * Replacement of RongCloud IM's client (io.rong.imlib), whose server cannot be had: the chat rooms live
 * in this process. connect() signs in with the token (it is the user id here; an empty one is refused),
 * a joined room's messages go to the receive listener (the last defMessageCount of them on joining),
 * and a message sent to the room is stored, confirmed to the sender, then delivered to the room's
 * receive listener like any other (Message.getSenderUserId tells the sender's own apart). History is
 * read back from the stored messages. Callbacks come on the main thread.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    /** Each room's messages, oldest first. */
    private final Map<String, List<Message>> rooms = new HashMap<>();
    private String currentUserId;
    private String joinedRoomId;
    private OnReceiveMessageListener receiveMessageListener;

    public enum ErrorCode {
        NOT_CONNECTED, NOT_IN_CHATROOM
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T result);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** left: how many more messages follow in this batch. */
        boolean onReceived(Message message, int left);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        synchronized (INSTANCE) {
            INSTANCE.currentUserId = TextUtils.isEmpty(token) ? null : token;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onSuccess(token);
                }
            }
        });
        return INSTANCE;
    }

    public synchronized void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public void joinChatRoom(final String chatRoomId, int defMessageCount, final OperationCallback callback) {
        final List<Message> recent;
        synchronized (this) {
            if (currentUserId == null) {
                fail(callback, ErrorCode.NOT_CONNECTED);
                return;
            }
            joinedRoomId = chatRoomId;
            List<Message> messages = room(chatRoomId);
            recent = new ArrayList<>(messages.subList(Math.max(0, messages.size() - defMessageCount), messages.size()));
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
                for (int i = 0; i < recent.size(); i++) {
                    receive(recent.get(i), recent.size() - 1 - i);
                }
            }
        });
    }

    public void quitChatRoom(String chatRoomId, final OperationCallback callback) {
        synchronized (this) {
            if (joinedRoomId == null || !joinedRoomId.equals(chatRoomId)) {
                fail(callback, ErrorCode.NOT_IN_CHATROOM);
                return;
            }
            joinedRoomId = null;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            final ResultCallback<Message> callback) {
        final Message message;
        synchronized (this) {
            if (currentUserId == null) {
                fail(callback, ErrorCode.NOT_CONNECTED);
                return;
            }
            if (!targetId.equals(joinedRoomId)) {
                fail(callback, ErrorCode.NOT_IN_CHATROOM);
                return;
            }
            message = new Message(targetId, currentUserId, content, System.currentTimeMillis());
            room(targetId).add(message);
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(message);
                }
                // The sender's own message is also passed to its receive listener here, with left
                // 0. In the RongCloud SDK that listener gets only messages from other users, and
                // the sender learns of its message through the send callback alone.
                receive(message, 0);
            }
        });
    }

    /** Up to count messages sent before recordTime (any time when it is 0), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime, int count,
                                   final ResultCallback<List<Message>> callback) {
        final List<Message> history = new ArrayList<>();
        synchronized (this) {
            List<Message> messages = room(targetId);
            for (int i = messages.size() - 1; i >= 0 && history.size() < count; i--) {
                if (recordTime == 0 || messages.get(i).getSentTime() < recordTime) {
                    history.add(messages.get(i));
                }
            }
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(history);
            }
        });
    }

    /** Leaves the room and signs out. */
    public synchronized void logout() {
        joinedRoomId = null;
        currentUserId = null;
    }

    private List<Message> room(String roomId) {
        List<Message> messages = rooms.get(roomId);
        if (messages == null) {
            messages = new ArrayList<>();
            rooms.put(roomId, messages);
        }
        return messages;
    }

    private void receive(Message message, int left) {
        OnReceiveMessageListener listener;
        synchronized (this) {
            if (!message.getTargetId().equals(joinedRoomId)) {
                return;
            }
            listener = receiveMessageListener;
        }
        if (listener != null) {
            listener.onReceived(message, left);
        }
    }

    private static void fail(final Object callback, final ErrorCode errorCode) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (callback instanceof OperationCallback) {
                    ((OperationCallback) callback).onError(errorCode);
                } else if (callback instanceof ResultCallback) {
                    ((ResultCallback<?>) callback).onError(errorCode);
                }
            }
        });
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
