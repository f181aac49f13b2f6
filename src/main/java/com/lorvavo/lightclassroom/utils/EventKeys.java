/*
 * Holds the string key used for the UpdatePPT event.
 */
package com.lorvavo.lightclassroom.utils;

public class EventKeys {
    public final static String UpdatePPT = "UpdatePPT";
}
