/*
 * Converts dp to pixels using the application's display density.
 */
package live.controller;

import com.lorvavo.lightclassroom.ClassApplication;

public class CommonUtil {
	public static int dip2px(float dpValue) {
		final float scale = ClassApplication.mIns.getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel for non-negative input: 10dp at density 2.75
		// gives 27.5 + 0.5, which becomes 28.
		return (int) (dpValue * scale + 0.5f);
	}
}
