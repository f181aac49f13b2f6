/*
 * Looks up the back icon, top bar and title of TeacherDetailActivity by ID and lets unbind()
 * release them once.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

/**
 * Fills TeacherDetailActivity's view fields from the layout under source, and unbind() clears them
 * again. With no root given, the lookups search the whole window decor view.
 */
public class TeacherDetailActivity_ViewBinding implements Unbinder {
  private TeacherDetailActivity target;

  @UiThread
  public TeacherDetailActivity_ViewBinding(TeacherDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherDetailActivity_ViewBinding(TeacherDetailActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException naming 'ivBack' if R.id.iv_back is missing under source or is
    // not an ImageView. Because the exception propagates, the lookups after a failed one never
    // run.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherDetailActivity target = this.target;
    // A second unbind() throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its activity reference before clearing the fields, so it holds nothing
    // afterwards.
    this.target = null;

    target.ivBack = null;
    target.llTop = null;
    target.tvTitle = null;
  }
}
