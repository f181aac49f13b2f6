/*
 * Binds one course row's four child views by id into a ShopcarHolder, failing fast through
 * findRequiredViewAsType if any is missing, and clears them again on unbind. A second unbind call
 * throws IllegalStateException because the target has already been set to null.
 */
package com.lorvavo.lightclassroom.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.componentlibrary.view.RoundCornerImageView;
import com.lorvavo.lightclassroom.R;

public class PlaceOrderAdapter$ShopcarHolder_ViewBinding implements Unbinder {
  private PlaceOrderAdapter.ShopcarHolder target;

  @UiThread
  public PlaceOrderAdapter$ShopcarHolder_ViewBinding(PlaceOrderAdapter.ShopcarHolder target,
      View source) {
    this.target = target;

    target.ivCourseCover = Utils.findRequiredViewAsType(source, R.id.iv_course_cover, "field 'ivCourseCover'", RoundCornerImageView.class);
    target.tvCourtName = Utils.findRequiredViewAsType(source, R.id.tv_court_name, "field 'tvCourtName'", TextView.class);
    target.tvLessonCount = Utils.findRequiredViewAsType(source, R.id.tv_lesson_count, "field 'tvLessonCount'", TextView.class);
    target.tvCoursePrice = Utils.findRequiredViewAsType(source, R.id.tv_course_price, "field 'tvCoursePrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceOrderAdapter.ShopcarHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCourseCover = null;
    target.tvCourtName = null;
    target.tvLessonCount = null;
    target.tvCoursePrice = null;
  }
}
