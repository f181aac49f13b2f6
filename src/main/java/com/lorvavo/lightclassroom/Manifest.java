/*
 * Holds the name of the app's custom push-message broadcast permission.
 */
package com.lorvavo.lightclassroom;

public final class Manifest {

    public static final class permission {
        /**
         * 自定义广播权限
         */
        public static final String JPUSH_MESSAGE = "com.lorvavo.lightclassroom.permission.JPUSH_MESSAGE";
    }
}
