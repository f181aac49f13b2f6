/*
 * Wires the introduction fragment's view fields to views in its inflated layout and releases them
 * again. The constructor looks up twelve ids in the given root view and stores each into the
 * matching fragment field, requiring every view to exist and match the field type. unbind nulls
 * those same fields and can run only once, because the target reference doubles as the "still
 * bound" marker.
 */
package com.lorvavo.lightclassroom.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.widget.ChildWebView;

public class LiveCourseIntroduceFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private LiveCourseIntroduceFragment target;

  @UiThread
  public LiveCourseIntroduceFragment_ViewBinding(LiveCourseIntroduceFragment target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing from the layout or the view has another type; the
    // quoted field name goes into that error.
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCourseStudyCount = Utils.findRequiredViewAsType(source, R.id.tv_course_study_count, "field 'tvCourseStudyCount'", TextView.class);
    target.tvCoursePrice = Utils.findRequiredViewAsType(source, R.id.tv_course_price, "field 'tvCoursePrice'", TextView.class);
    target.tv_course_vip_price = Utils.findRequiredViewAsType(source, R.id.tv_course_vip_price, "field 'tv_course_vip_price'", TextView.class);
    target.wv_course_introduce = Utils.findRequiredViewAsType(source, R.id.wv_course_introduce, "field 'wv_course_introduce'", ChildWebView.class);
    target.llCourseIntroduce = Utils.findRequiredViewAsType(source, R.id.ll_course_introduce, "field 'llCourseIntroduce'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // Uses findRequiredView without a type because the field is declared as a plain View.
    target.viewBottomLine = Utils.findRequiredView(source, R.id.view_bottom_line, "field 'viewBottomLine'");
    target.ll_zixun = Utils.findRequiredViewAsType(source, R.id.ll_zixun, "field 'll_zixun'", LinearLayout.class);
    target.tv_buynow = Utils.findRequiredViewAsType(source, R.id.tv_buynow, "field 'tv_buynow'", TextView.class);
    target.tv_join_free = Utils.findRequiredViewAsType(source, R.id.tv_join_free, "field 'tv_join_free'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCourseIntroduceFragment target = this.target;
    // Guards against a second unbind, which would otherwise silently null fields of an already
    // released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the old views be garbage collected while the fragment itself
    // survives a view teardown.
    target.tvCourseName = null;
    target.tvTime = null;
    target.tvCourseStudyCount = null;
    target.tvCoursePrice = null;
    target.tv_course_vip_price = null;
    target.wv_course_introduce = null;
    target.llCourseIntroduce = null;
    target.llBottom = null;
    target.viewBottomLine = null;
    target.ll_zixun = null;
    target.tv_buynow = null;
    target.tv_join_free = null;
  }
}
