/*
 * Empty interface in the download package; it declares no methods.
 */
package com.lorvavo.lightclassroom.download;

public interface CheckStatusListener {
}
