package com.lorvavo.baseutilslibrary.event;

/**
 * Posted on the event bus when the user logs out; every BaseActivity drops the stored token.
 */
public class LogoutEvent {
}
