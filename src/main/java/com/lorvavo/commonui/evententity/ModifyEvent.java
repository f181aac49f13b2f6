package com.lorvavo.commonui.evententity;

/**
 * EventBus event posted when the user's profile or password changed.
 */
public class ModifyEvent {
}
