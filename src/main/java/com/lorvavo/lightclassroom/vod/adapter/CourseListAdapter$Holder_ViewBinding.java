/*
 * Connects the seven views of a course list row to CourseListAdapter.Holder. The constructor looks
 * up each view by id and assigns it to the matching holder field. unbind nulls those fields and
 * drops the holder reference, so it can run only once per binding.
 */
package com.lorvavo.lightclassroom.vod.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

public class CourseListAdapter$Holder_ViewBinding implements Unbinder {
  private CourseListAdapter.Holder target;

  @UiThread
  public CourseListAdapter$Holder_ViewBinding(CourseListAdapter.Holder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing from the row or its view is not of the
    // stated class, and the quoted field name appears in that error.
    target.ivCourseCover = Utils.findRequiredViewAsType(source, R.id.iv_course_cover, "field 'ivCourseCover'", ImageView.class);
    target.tvCourtName = Utils.findRequiredViewAsType(source, R.id.tv_court_name, "field 'tvCourtName'", TextView.class);
    target.tvCourtChapterCount = Utils.findRequiredViewAsType(source, R.id.tv_court_chapter_count, "field 'tvCourtChapterCount'", TextView.class);
    target.star = Utils.findRequiredViewAsType(source, R.id.star, "field 'star'", RatingBar.class);
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
    target.tvCourtPrice = Utils.findRequiredViewAsType(source, R.id.tv_court_price, "field 'tvCourtPrice'", TextView.class);
    target.tvCourseStudyCount = Utils.findRequiredViewAsType(source, R.id.tv_course_study_count, "field 'tvCourseStudyCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseListAdapter.Holder target = this.target;
    // target is copied to a local first so the fields can still be cleared after this.target is
    // set to null; a repeated call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCourseCover = null;
    target.tvCourtName = null;
    target.tvCourtChapterCount = null;
    target.star = null;
    target.tvStar = null;
    target.tvCourtPrice = null;
    target.tvCourseStudyCount = null;
  }
}
