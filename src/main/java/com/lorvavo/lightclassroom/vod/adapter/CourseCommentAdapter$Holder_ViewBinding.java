/*
 * Binds the five views of one course-comment row into the holder's fields and clears them again on
 * unbind. The constructor looks each view up by id under source, and Utils.findRequiredViewAsType
 * throws if a view is missing or has another type. This means a layout change that drops or
 * retypes one of these views fails as soon as a row is created. unbind() may run once per binding.
 */
package com.lorvavo.lightclassroom.vod.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.componentlibrary.view.RoundCornerImageView;
import com.lorvavo.lightclassroom.R;

/**
 * Generated binder for CourseCommentAdapter.Holder (item_course_comment).
 */
public class CourseCommentAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which marks this binding as cleared.
   */
  private CourseCommentAdapter.Holder target;

  @UiThread
  public CourseCommentAdapter$Holder_ViewBinding(CourseCommentAdapter.Holder target, View source) {
    this.target = target;

    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", RoundCornerImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.star = Utils.findRequiredViewAsType(source, R.id.star, "field 'star'", RatingBar.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseCommentAdapter.Holder target = this.target;
    // A second unbind() lands here and throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvUserName = null;
    target.star = null;
    target.tvContent = null;
    target.tvTime = null;
  }
}
