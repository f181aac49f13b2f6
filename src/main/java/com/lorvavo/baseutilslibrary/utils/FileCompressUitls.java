package com.lorvavo.baseutilslibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片压缩 before upload: each image is decoded at most 1280 px on its longer side and written as
 * a JPEG of quality 80 into the app's cache folder.
 */
public class FileCompressUitls {

    private static final int MAX_SIDE = 1280;

    public interface CompressCallback {

        void onFailed();

        void onSuccessed(String dest);

        /** The compressed files' paths, in the order of the given paths. */
        void onSuccessed(List<String> destlist);
    }

    /**
     * Compresses on a worker thread; the callback runs on the main thread, with the list of new
     * paths, or onFailed when any file cannot be read as an image or written.
     */
    public static void getCompressFile(final Context context, final List<String> paths, final CompressCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> destList = new ArrayList<>();
                try {
                    for (String path : paths) {
                        destList.add(compress(context, path));
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccessed(destList);
                        }
                    });
                } catch (IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed();
                        }
                    });
                }
            }
        }).start();
    }

    private static String compress(Context context, String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        File dest = File.createTempFile("compress", ".jpg", context.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(dest)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return dest.getPath();
    }
}
