package com.lorvavo.baseutilslibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Bitmap effects.
 */
public class BitmapUtils {

    /**
     * A blurred copy of the bitmap: a box blur of the given radius (px) across, then down. The
     * source is left as it is.
     */
    public static Bitmap blurBitmap(Context context, Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        blur(pixels, buffer, width, height, radius, true);
        blur(buffer, pixels, width, height, radius, false);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** One pass along each row (across) or each column (down), averaging 2 * radius + 1 pixels. */
    private static void blur(int[] in, int[] out, int width, int height, int radius, boolean across) {
        int length = across ? width : height;
        int lines = across ? height : width;
        int step = across ? 1 : width;
        for (int line = 0; line < lines; line++) {
            int first = across ? line * width : line;
            long a = 0, r = 0, g = 0, b = 0;
            // the window starts centred on pixel 0, edges repeating the border pixel
            for (int i = -radius; i <= radius; i++) {
                int p = in[first + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            int count = 2 * radius + 1;
            for (int i = 0; i < length; i++) {
                out[first + i * step] = (int) (a / count) << 24 | (int) (r / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
                int leaving = in[first + clamp(i - radius, length) * step];
                int entering = in[first + clamp(i + radius + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return Math.max(0, Math.min(length - 1, i));
    }
}
