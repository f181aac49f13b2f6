package com.lorvavo.lightclassroom.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

/**
 * Fills StudyUnitWaitingResultActivity's view fields from the layout under source, and unbind()
 * clears them again. With no root given, the lookups search the whole window decor view.
 */
public class StudyUnitWaitingResultActivity_ViewBinding implements Unbinder {
  private StudyUnitWaitingResultActivity target;

  @UiThread
  public StudyUnitWaitingResultActivity_ViewBinding(StudyUnitWaitingResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyUnitWaitingResultActivity_ViewBinding(StudyUnitWaitingResultActivity target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyUnitWaitingResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
  }
}
