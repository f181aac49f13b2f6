package live.controller;

import android.util.Log;

/**
 * Log wrapper for the live chat room.
 */
public class RcLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
