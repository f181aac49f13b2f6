/*
 * Binds the views of CourseIntroduceFragment's layout to that fragment's fields, and later
 * releases them. The constructor looks up each view by resource id in the given root view, casts
 * it to the field's type and stores it on the fragment. unbind can then run once. It drops the
 * fragment reference and nulls every field the constructor set. Calling unbind a second time
 * throws.
 */
package com.lorvavo.lightclassroom.vod.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

public class CourseIntroduceFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and held until unbind. Null means unbind has already run, which is the
   * state the guard in unbind checks.
   */
  private CourseIntroduceFragment target;

  @UiThread
  public CourseIntroduceFragment_ViewBinding(CourseIntroduceFragment target, View source) {
    this.target = target;

    // Every lookup is required. ButterKnife throws if the id is missing under source or the view
    // has another type. The quoted string names the field in that error.
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.star = Utils.findRequiredViewAsType(source, R.id.star, "field 'star'", RatingBar.class);
    target.tvCourseScore = Utils.findRequiredViewAsType(source, R.id.tv_course_score, "field 'tvCourseScore'", TextView.class);
    target.tvCourseStudyCount = Utils.findRequiredViewAsType(source, R.id.tv_course_study_count, "field 'tvCourseStudyCount'", TextView.class);
    target.tvCoursePrice = Utils.findRequiredViewAsType(source, R.id.tv_course_price, "field 'tvCoursePrice'", TextView.class);
    target.tv_course_vip_price = Utils.findRequiredViewAsType(source, R.id.tv_course_vip_price, "field 'tv_course_vip_price'", TextView.class);
    target.tvCourseJifen = Utils.findRequiredViewAsType(source, R.id.tv_course_jifen, "field 'tvCourseJifen'", TextView.class);
    target.llCourseJifen = Utils.findRequiredViewAsType(source, R.id.ll_course_jifen, "field 'llCourseJifen'", LinearLayout.class);
    target.wv_course_introduce = Utils.findRequiredViewAsType(source, R.id.wv_course_introduce, "field 'wv_course_introduce'", WebView.class);
    target.llCourseIntroduce = Utils.findRequiredViewAsType(source, R.id.ll_course_introduce, "field 'llCourseIntroduce'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseIntroduceFragment target = this.target;
    // A second call fails loudly here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binding no longer points at the fragment even
    // though the local copy is still used below.
    this.target = null;

    // Nulling these fields lets the views be freed when the fragment outlives its view. @CallSuper
    // requires any override of unbind to call this version.
    target.tvCourseName = null;
    target.star = null;
    target.tvCourseScore = null;
    target.tvCourseStudyCount = null;
    target.tvCoursePrice = null;
    target.tv_course_vip_price = null;
    target.tvCourseJifen = null;
    target.llCourseJifen = null;
    target.wv_course_introduce = null;
    target.llCourseIntroduce = null;
  }
}
