/*
 * Fills the two view fields of a StudyAnywhereTypeAdapter.Holder from its row and clears them on
 * unbind, keeping the holder so that the clearing happens at most once.
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

/**
 * Generated binder for StudyAnywhereTypeAdapter.Holder (item_study_type).
 */
public class StudyAnywhereTypeAdapter$Holder_ViewBinding implements Unbinder {
  private StudyAnywhereTypeAdapter.Holder target;

  @UiThread
  public StudyAnywhereTypeAdapter$Holder_ViewBinding(StudyAnywhereTypeAdapter.Holder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name when the row lacks the id or the
    // view has another type.
    target.tvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'tvTypeName'", TextView.class);
    target.ivChecked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'ivChecked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyAnywhereTypeAdapter.Holder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTypeName = null;
    target.ivChecked = null;
  }
}
