/*
 * Connects the seven view fields of CourseDownloadDetailActivity to views found by id, and later
 * disconnects them through the Unbinder interface. The constructor that takes a source view does
 * every lookup and stores each result in the activity's field. unbind() nulls the same fields and
 * drops the activity reference. The constructor must run before unbind(), and unbind() may run
 * only once per binding.
 */
package com.lorvavo.lightclassroom.download.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

/**
 * Fills CourseDownloadDetailActivity's view fields from the layout under source, and unbind()
 * clears them again. With no root given, the lookups search the whole window decor view.
 */
public class CourseDownloadDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind() runs. A null here is how a second unbind() call is detected.
   */
  private CourseDownloadDetailActivity target;

  @UiThread
  public CourseDownloadDetailActivity_ViewBinding(CourseDownloadDetailActivity target) {
    // The activity's content view must already be set when this runs, because the lookups search
    // under the decor view and fail if a view is absent.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDownloadDetailActivity_ViewBinding(CourseDownloadDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the quoted field if the id is not under source or
    // the view is not of the given class. A layout change must therefore keep these ids and types.
    target.iv_cb_all = Utils.findRequiredViewAsType(source, R.id.iv_cb_all, "field 'iv_cb_all'", ImageView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.llCbAll = Utils.findRequiredViewAsType(source, R.id.ll_cb_all, "field 'llCbAll'", LinearLayout.class);
    target.viewBottomLine = Utils.findRequiredView(source, R.id.view_bottom_line, "field 'viewBottomLine'");
    target.tv_extra_space = Utils.findRequiredViewAsType(source, R.id.tv_extra_space, "field 'tv_extra_space'", TextView.class);
    target.tvChaperName = Utils.findRequiredViewAsType(source, R.id.tv_chaper_name, "field 'tvChaperName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDownloadDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_cb_all = null;
    target.tvDelete = null;
    target.llBottom = null;
    target.llCbAll = null;
    target.viewBottomLine = null;
    target.tv_extra_space = null;
    target.tvChaperName = null;
  }
}
