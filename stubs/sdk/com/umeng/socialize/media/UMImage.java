/*
 * Stand-in for Umeng share's image (com.umeng.socialize.media), which no registry serves: a picture
 * from a file, a url or a resource. The system share sheet the stand-in share goes to gets text and
 * link only (a file would need a content provider the app does not declare), so the picture is not
 * passed on.
 */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

    public UMImage(Context context, File file) {
    }

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
