/*
 * Connects the widgets of one LiveRecommendAdapter.Holder to the views in its item layout, and
 * later lets them go. The constructor finds the cover, title, teacher, teacher title, day, time,
 * booking-count and state views by id and stores them in the holder. unbind nulls each of those
 * fields and throws if called again.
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

public class LiveRecommendAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, so the null check there can refuse a second call.
   */
  private LiveRecommendAdapter.Holder target;

  @UiThread
  public LiveRecommendAdapter$Holder_ViewBinding(LiveRecommendAdapter.Holder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // absent or the view has a different type. The quoted text exists only for that message.
    target.ivCourseCover = Utils.findRequiredViewAsType(source, R.id.iv_course_cover, "field 'ivCourseCover'", RoundCornerImageView.class);
    target.tvCourtName = Utils.findRequiredViewAsType(source, R.id.tv_court_name, "field 'tvCourtName'", TextView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
    target.tvTeacherLevel = Utils.findRequiredViewAsType(source, R.id.tv_teacher_level, "field 'tvTeacherLevel'", TextView.class);
    // tvDayAfter and tvTime are both bound even though the adapter shows only one of them for each
    // row, depending on the broadcast status.
    target.tvDayAfter = Utils.findRequiredViewAsType(source, R.id.tv_day_after, "field 'tvDayAfter'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvYuyueCount = Utils.findRequiredViewAsType(source, R.id.tv_yuyue_count, "field 'tvYuyueCount'", TextView.class);
    target.tvLiveState = Utils.findRequiredViewAsType(source, R.id.tv_live_state, "field 'tvLiveState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveRecommendAdapter.Holder target = this.target;
    // Clearing target first makes a double unbind fail here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the inflated views.
    target.ivCourseCover = null;
    target.tvCourtName = null;
    target.tvTeacher = null;
    target.tvTeacherLevel = null;
    target.tvDayAfter = null;
    target.tvTime = null;
    target.tvYuyueCount = null;
    target.tvLiveState = null;
  }
}
