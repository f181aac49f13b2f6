package com.lorvavo.baseutilslibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorvavo.baseutilslibrary.callback.ValueChangedListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens: click guards, the keyboard, inputs with a clear button,
 * bitmaps and texts.
 */
public class BaseUtils {

    private static long lastClickTime;
    private static long lastDownloadClickTime;
    /** True while the main thread still handles the message of the click accepted last. */
    private static boolean clickHandling;

    /**
     * True for a click within 500 ms of the last accepted one, which the caller then drops. Further checks
     * of the accepted click itself (a row's listener and then its screen's, in the same main-thread message)
     * pass too.
     */
    public static synchronized boolean isFastDoubleClick() {
        if (clickHandling) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        clickHandling = true;
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                clickHandling = false;
            }
        });
        return false;
    }

    /** The same guard with a clock of its own and 1 s, for starting and pausing downloads. */
    public static synchronized boolean isFastDownloadClick() {
        long now = System.currentTimeMillis();
        if (now - lastDownloadClickTime < 1000) {
            return true;
        }
        lastDownloadClickTime = now;
        return false;
    }

    /** Hides the soft keyboard of an activity's window; other contexts have no window to hide it from. */
    public static void hideInputMethod(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            View focus = activity.getCurrentFocus();
            View view = focus != null ? focus : activity.getWindow().getDecorView();
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Shows the soft keyboard for whatever input has the focus, in a dialog too. */
    public static void showInputMethod(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * The clear button shows only while the input holds text, and a tap on it empties the input.
     * The listener, if any, hears each new text.
     */
    public static void setClearAction(final EditText editText, final View clearButton, final ValueChangedListener listener) {
        clearButton.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.GONE : View.VISIBLE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                if (listener != null) {
                    listener.onValueChanged(s.toString());
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
    }

    /** The app's version name, such as "2.1.0", or "" when it cannot be read. */
    public static String getVersion(Context context) {
        AppUtils.AppInfo info = AppUtils.getAppInfo(context);
        return info == null ? "" : info.getVersionName();
    }

    /** The bitmap scaled to the given width, its height following in proportion. */
    public static Bitmap zoomImage(Bitmap bitmap, int width) {
        int height = Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth());
        return zoomImage(bitmap, width, height);
    }

    public static Bitmap zoomImage(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Writes the bitmap to the file as a PNG. */
    public static void saveImage(String path, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The text with len characters from start in the given colour resource. */
    public static CharSequence getSpanable(Context context, String text, int start, int len, int colorResId) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorResId)),
                start, start + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * A server timestamp in seconds since 1970 as "yyyy-MM-dd HH:mm". A text that is not a number
     * is returned as it is.
     */
    public static String formatTimeNew(String timestamp) {
        try {
            long seconds = Long.parseLong(timestamp.trim());
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
        } catch (NumberFormatException e) {
            return timestamp;
        }
    }
}
