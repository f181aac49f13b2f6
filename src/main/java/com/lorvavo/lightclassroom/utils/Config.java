/*
 * Holds file paths: the external storage root and a cache directory beneath it, both computed once
 * at class load.
 */
package com.lorvavo.lightclassroom.utils;

import android.os.Environment;

public class Config {

    public static final String SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String DEFAULT_CACHE_DIR = SDCARD_DIR + "/PLDroidPlayer";
}
