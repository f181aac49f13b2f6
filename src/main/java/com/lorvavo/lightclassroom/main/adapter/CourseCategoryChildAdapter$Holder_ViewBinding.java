/*
 * Fills the single name TextView of a sub-category row from its item view and clears it on
 * unbind(). The holder's ButterKnife.bind call reaches this class.
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

/**
 * Generated binder for CourseCategoryChildAdapter.Holder (item_category_child).
 */
public class CourseCategoryChildAdapter$Holder_ViewBinding implements Unbinder {
  private CourseCategoryChildAdapter.Holder target;

  @UiThread
  public CourseCategoryChildAdapter$Holder_ViewBinding(CourseCategoryChildAdapter.Holder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException naming 'tvName' if the row layout lacks R.id.tv_name or the
    // view there is not a TextView.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseCategoryChildAdapter.Holder target = this.target;
    // unbind() works once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
