package com.lorvavo.baseutilslibrary.event;

/**
 * Posted on the event bus once a user has logged in; screens reload what depends on the user.
 */
public class LoginEvent {

    public boolean isOnline;
}
