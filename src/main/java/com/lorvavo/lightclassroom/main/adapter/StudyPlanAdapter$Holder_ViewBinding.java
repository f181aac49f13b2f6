/*
 * Wires the four views of a study-plan row into a StudyPlanAdapter.Holder and later releases them.
 * The constructor looks up each view by id inside the row and stores it on the holder, and unbind
 * nulls those same fields, so a holder's views are usable only between the two calls.
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.componentlibrary.view.RoundCornerImageView;
import com.lorvavo.lightclassroom.R;

public class StudyPlanAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; it is set to null by the first unbind, which marks the
   * binding as spent.
   */
  private StudyPlanAdapter.Holder target;

  @UiThread
  public StudyPlanAdapter$Holder_ViewBinding(StudyPlanAdapter.Holder target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found under source or the view has another type, and the
    // quoted field name goes into that error message.
    target.ivCourseCover = Utils.findRequiredViewAsType(source, R.id.iv_course_cover, "field 'ivCourseCover'", RoundCornerImageView.class);
    target.tvCourtName = Utils.findRequiredViewAsType(source, R.id.tv_court_name, "field 'tvCourtName'", TextView.class);
    target.tvPlanState = Utils.findRequiredViewAsType(source, R.id.tv_plan_state, "field 'tvPlanState'", TextView.class);
    target.tvLastTime = Utils.findRequiredViewAsType(source, R.id.tv_last_time, "field 'tvLastTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyPlanAdapter.Holder target = this.target;
    // A second unbind call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCourseCover = null;
    target.tvCourtName = null;
    target.tvPlanState = null;
    target.tvLastTime = null;
  }
}
