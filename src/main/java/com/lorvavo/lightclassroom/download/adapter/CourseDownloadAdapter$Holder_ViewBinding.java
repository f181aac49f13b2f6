/*
 * ButterKnife-style binder for CourseDownloadAdapter.Holder. The constructor looks up five
 * required child views of the row by id and stores them into the holder's fields, failing if any
 * id is missing or has the wrong view type. unbind() nulls those same fields so the holder stops
 * referencing the views, and it can succeed only once per binder.
 */
package com.lorvavo.lightclassroom.download.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.componentlibrary.view.RoundCornerImageView;
import com.lorvavo.lightclassroom.R;

public class CourseDownloadAdapter$Holder_ViewBinding implements Unbinder {
  private CourseDownloadAdapter.Holder target;

  @UiThread
  public CourseDownloadAdapter$Holder_ViewBinding(CourseDownloadAdapter.Holder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the inflated layout or the view is
    // not of the given class, so the row layout must contain every one of these ids.
    target.tvCourseType = Utils.findRequiredViewAsType(source, R.id.tv_course_type, "field 'tvCourseType'", TextView.class);
    target.llCourseType = Utils.findRequiredViewAsType(source, R.id.ll_course_type, "field 'llCourseType'", LinearLayout.class);
    target.ivCourseCover = Utils.findRequiredViewAsType(source, R.id.iv_course_cover, "field 'ivCourseCover'", RoundCornerImageView.class);
    target.tvCourtName = Utils.findRequiredViewAsType(source, R.id.tv_court_name, "field 'tvCourtName'", TextView.class);
    target.tvCourtInfo = Utils.findRequiredViewAsType(source, R.id.tv_court_info, "field 'tvCourtInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDownloadAdapter.Holder target = this.target;
    // The target is cleared on the first unbind, so a second call finds null here and throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCourseType = null;
    target.llCourseType = null;
    target.ivCourseCover = null;
    target.tvCourtName = null;
    target.tvCourtInfo = null;
  }
}
