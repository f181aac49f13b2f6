/*
 * Connects the ten sort-bar view fields of CourseListActivity to the views with matching ids, and
 * sets them back to null on unbind.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

/**
 * Keeps the bound activity until unbind, which also uses it to detect a second call.
 */
public class CourseListActivity_ViewBinding implements Unbinder {
    private CourseListActivity target;

    @UiThread
    public CourseListActivity_ViewBinding(CourseListActivity target) {
        // Without an explicit root, the window's decor view is searched, which covers the whole
        // inflated layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CourseListActivity_ViewBinding(CourseListActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has another type. A layout change cannot leave a field silently null.
        target.ll_course_sort = Utils.findRequiredViewAsType(source, R.id.ll_course_sort, "field 'll_course_sort'", LinearLayout.class);
        target.btn_popularity = Utils.findRequiredViewAsType(source, R.id.btn_popularity, "field 'btn_popularity'", RelativeLayout.class);
        target.tv_popularity = Utils.findRequiredViewAsType(source, R.id.tv_popularity, "field 'tv_popularity'", CheckedTextView.class);
        target.iv_popularity = Utils.findRequiredViewAsType(source, R.id.iv_popularity, "field 'iv_popularity'", ImageView.class);
        target.btn_salse_volume = Utils.findRequiredViewAsType(source, R.id.btn_salse_volume, "field 'btn_salse_volume'", RelativeLayout.class);
        target.tv_salse_volume = Utils.findRequiredViewAsType(source, R.id.tv_salse_volume, "field 'tv_salse_volume'", CheckedTextView.class);
        target.iv_salse_volume = Utils.findRequiredViewAsType(source, R.id.iv_salse_volume, "field 'iv_salse_volume'", ImageView.class);
        target.btn_price = Utils.findRequiredViewAsType(source, R.id.btn_price, "field 'btn_price'", RelativeLayout.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", CheckedTextView.class);
        target.cb_price = Utils.findRequiredViewAsType(source, R.id.cb_price, "field 'cb_price'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseListActivity target = this.target;
        // A second unbind throws, because target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this binding no longer holds
        // on to the activity.
        this.target = null;

        target.ll_course_sort = null;
        target.btn_popularity = null;
        target.tv_popularity = null;
        target.iv_popularity = null;
        target.btn_salse_volume = null;
        target.tv_salse_volume = null;
        target.iv_salse_volume = null;
        target.btn_price = null;
        target.tv_price = null;
        target.cb_price = null;
    }
}
