package com.lorvavo.imagepickerlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Starts the image picker for a result. The picked path comes back as a one-item string list in
 * the EXTRA_RESULT extra. The picker picks a single image and has no camera tile (the screens
 * that use it take photos through their own camera action), so showCamera, single and origin
 * leave it as it is.
 */
public class MultiImageSelector {

    public static final String EXTRA_RESULT = "select_result";

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    public MultiImageSelector single() {
        return this;
    }

    public MultiImageSelector origin(ArrayList<String> images) {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MultiImageSelectorActivity.class), requestCode);
    }
}
