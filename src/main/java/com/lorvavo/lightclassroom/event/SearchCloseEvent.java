/*
 * Has no fields, so an instance carries nothing beyond its class.
 */
package com.lorvavo.lightclassroom.event;

public class SearchCloseEvent {
}
