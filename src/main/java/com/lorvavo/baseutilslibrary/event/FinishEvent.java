package com.lorvavo.baseutilslibrary.event;

/**
 * Posted on the event bus to close the screens of the login and registration flow.
 */
public class FinishEvent {

    public boolean isNeedFinish;
}
