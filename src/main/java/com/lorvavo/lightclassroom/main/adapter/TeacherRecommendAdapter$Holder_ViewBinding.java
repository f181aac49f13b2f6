/*
 * Wires the avatar, name and description views of a teacher row into a
 * TeacherRecommendAdapter.Holder, and releases them again. The constructor finds each view by id
 * in the row, and unbind sets the same three fields back to null once.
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

public class TeacherRecommendAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holds the target only until unbind; null means the bindings are already cleared.
   */
  private TeacherRecommendAdapter.Holder target;

  @UiThread
  public TeacherRecommendAdapter$Holder_ViewBinding(TeacherRecommendAdapter.Holder target,
      View source) {
    this.target = target;

    // Throws when the id is absent from source or the view is not of the given type, and the error
    // names the quoted field.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", RoundCornerImageView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.tvTeacherDesc = Utils.findRequiredViewAsType(source, R.id.tv_teacher_desc, "field 'tvTeacherDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherRecommendAdapter.Holder target = this.target;
    // Guards against a repeated unbind, which would otherwise pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvTeacherName = null;
    target.tvTeacherDesc = null;
  }
}
