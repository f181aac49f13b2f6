/*
 * ButterKnife-style binder for CourseDownloadDetailAdapter.Holder. The constructor resolves eight
 * required child views by id and assigns them to the holder's fields, and unbind() nulls them all
 * again. Because the holder can be inflated from either of two row layouts, every id listed here
 * must exist in both layouts. Otherwise the lookup throws when the holder is built.
 */
package com.lorvavo.lightclassroom.download.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

public class CourseDownloadDetailAdapter$Holder_ViewBinding implements Unbinder {
  private CourseDownloadDetailAdapter.Holder target;

  @UiThread
  public CourseDownloadDetailAdapter$Holder_ViewBinding(
      CourseDownloadDetailAdapter.Holder target, View source) {
    this.target = target;

    target.ivChaperCb = Utils.findRequiredViewAsType(source, R.id.iv_chaper_cb, "field 'ivChaperCb'", ImageView.class);
    target.tvChaperName = Utils.findRequiredViewAsType(source, R.id.tv_chaper_name, "field 'tvChaperName'", TextView.class);
    // The chapter header container must be present even in the plain lesson layout, because the
    // adapter toggles its visibility and click listener on every row.
    target.llChaperCb = Utils.findRequiredViewAsType(source, R.id.ll_chaper_cb, "field 'llChaperCb'", LinearLayout.class);
    target.ivLessonCb = Utils.findRequiredViewAsType(source, R.id.iv_lesson_cb, "field 'ivLessonCb'", ImageView.class);
    target.tvLessionName = Utils.findRequiredViewAsType(source, R.id.tv_lession_name, "field 'tvLessionName'", TextView.class);
    target.taskType = Utils.findRequiredViewAsType(source, R.id.task_type, "field 'taskType'", TextView.class);
    target.tvLessionviewTime = Utils.findRequiredViewAsType(source, R.id.tv_lessionview_time, "field 'tvLessionviewTime'", TextView.class);
    target.ll_lesson = Utils.findRequiredViewAsType(source, R.id.ll_lesson, "field 'll_lesson'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDownloadDetailAdapter.Holder target = this.target;
    // A binder can be unbound once; a second call throws because the target reference was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChaperCb = null;
    target.tvChaperName = null;
    target.llChaperCb = null;
    target.ivLessonCb = null;
    target.tvLessionName = null;
    target.taskType = null;
    target.tvLessionviewTime = null;
    target.ll_lesson = null;
  }
}
