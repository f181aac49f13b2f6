package com.lorvavo.imagepickerlibrary.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Files for the camera.
 */
public class FileUtils {

    /** A new, empty JPEG file in the shared Pictures folder, for the camera to write a photo into. */
    public static File createTmpFile(Context context) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return File.createTempFile("IMG_", ".jpg", dir);
    }
}
