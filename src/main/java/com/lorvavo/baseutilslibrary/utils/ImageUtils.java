package com.lorvavo.baseutilslibrary.utils;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Facts about image files.
 */
public class ImageUtils {

    /** How far a photo must turn clockwise to stand upright, from its EXIF orientation: 0, 90, 180 or 270. */
    public static int getDegrees(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
