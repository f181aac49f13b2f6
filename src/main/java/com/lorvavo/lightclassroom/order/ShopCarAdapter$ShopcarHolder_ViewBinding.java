/*
 * Finds the five views of a shopping-cart row by resource id and stores them in the holder's
 * fields, then sets those fields back to null on unbind. The constructor fills every field at
 * once, and unbind may run only once per instance.
 */
package com.lorvavo.lightclassroom.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.componentlibrary.view.RoundCornerImageView;
import com.lorvavo.lightclassroom.R;

public class ShopCarAdapter$ShopcarHolder_ViewBinding implements Unbinder {
  private ShopCarAdapter.ShopcarHolder target;

  @UiThread
  public ShopCarAdapter$ShopcarHolder_ViewBinding(ShopCarAdapter.ShopcarHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another class; the
    // quoted field name only serves that error message.
    target.llCheck = Utils.findRequiredViewAsType(source, R.id.ll_check, "field 'llCheck'", LinearLayout.class);
    target.ivCourseCover = Utils.findRequiredViewAsType(source, R.id.iv_course_cover, "field 'ivCourseCover'", RoundCornerImageView.class);
    target.tvCourtName = Utils.findRequiredViewAsType(source, R.id.tv_court_name, "field 'tvCourtName'", TextView.class);
    target.tvLessonCount = Utils.findRequiredViewAsType(source, R.id.tv_lesson_count, "field 'tvLessonCount'", TextView.class);
    target.tvCoursePrice = Utils.findRequiredViewAsType(source, R.id.tv_course_price, "field 'tvCoursePrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCarAdapter.ShopcarHolder target = this.target;
    // The target is nulled just below, so a second unbind call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCheck = null;
    target.ivCourseCover = null;
    target.tvCourtName = null;
    target.tvLessonCount = null;
    target.tvCoursePrice = null;
  }
}
