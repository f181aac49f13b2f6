/*
 * Fills the three TextViews of one voice-note row from its item view and clears them on unbind().
 * The ButterKnife.bind call in the holder's constructor is what reaches this class.
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

/**
 * Generated binder for CourseAudioNoteListAdapter.Holder (item_course_audionote).
 */
public class CourseAudioNoteListAdapter$Holder_ViewBinding implements Unbinder {
  private CourseAudioNoteListAdapter.Holder target;

  @UiThread
  public CourseAudioNoteListAdapter$Holder_ViewBinding(CourseAudioNoteListAdapter.Holder target,
      View source) {
    this.target = target;

    // source is the inflated item view, so each ID is looked up only within that row. A missing ID
    // throws IllegalStateException naming the field.
    target.tvLessonName = Utils.findRequiredViewAsType(source, R.id.tv_lesson_name, "field 'tvLessonName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAudioNoteListAdapter.Holder target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLessonName = null;
    target.tvTime = null;
    target.tvLength = null;
  }
}
