/*
 * Replacement of RongCloud IM's conversation kinds (io.rong.imlib.model). Only chat rooms are used.
 */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        CHATROOM
    }
}
