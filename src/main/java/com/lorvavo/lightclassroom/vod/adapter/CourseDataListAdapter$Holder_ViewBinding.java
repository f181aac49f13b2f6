/*
 * Attaches the course-data row's title TextView to CourseDataListAdapter.Holder by looking it up
 * by id in the row view, and unbind later clears that field and the holder reference.
 */
package com.lorvavo.lightclassroom.vod.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

public class CourseDataListAdapter$Holder_ViewBinding implements Unbinder {
  private CourseDataListAdapter.Holder target;

  @UiThread
  public CourseDataListAdapter$Holder_ViewBinding(CourseDataListAdapter.Holder target,
      View source) {
    this.target = target;

    target.tv_court_data_name = Utils.findRequiredViewAsType(source, R.id.tv_court_data_name, "field 'tv_court_data_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDataListAdapter.Holder target = this.target;
    // The target was nulled by the first unbind, so a second call fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_court_data_name = null;
  }
}
