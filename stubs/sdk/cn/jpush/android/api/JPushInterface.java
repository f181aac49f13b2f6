/*
 * Stand-in for JPush (cn.jpush.android.api), which no registry serves; there is no push service here.
 * Setting the alias does nothing beyond logging it (tag JPushInterface, "alias <alias>") and answering
 * the callback, on the main thread, with code 0 and the alias given.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;

public class JPushInterface {

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        Log.i("JPushInterface", "alias " + alias);
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, Collections.<String>emptySet());
            }
        });
    }
}
