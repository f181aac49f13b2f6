/*
 * Fills the four view fields of a TeacherAdapter.Holder, a RoundCornerImageView and three
 * TextViews, from its row, and nulls all of them on unbind.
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

/**
 * Generated binder for TeacherAdapter.Holder (item_teacher_list).
 */
public class TeacherAdapter$Holder_ViewBinding implements Unbinder {
  private TeacherAdapter.Holder target;

  @UiThread
  public TeacherAdapter$Holder_ViewBinding(TeacherAdapter.Holder target, View source) {
    // Kept so unbind clears exactly the holder it filled.
    this.target = target;

    // Each lookup throws when the id is missing or the found view is not of the given class, so a
    // layout that drops one of these ids fails as soon as a row is created rather than later.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", RoundCornerImageView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.tvTeacherTitle = Utils.findRequiredViewAsType(source, R.id.tv_teacher_title, "field 'tvTeacherTitle'", TextView.class);
    target.tvTeacherDesc = Utils.findRequiredViewAsType(source, R.id.tv_teacher_desc, "field 'tvTeacherDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherAdapter.Holder target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvTeacherName = null;
    target.tvTeacherTitle = null;
    target.tvTeacherDesc = null;
  }
}
