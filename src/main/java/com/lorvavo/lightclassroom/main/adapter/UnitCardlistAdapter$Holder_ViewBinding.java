/*
 * Fills the title and price TextViews of an UnitCardlistAdapter.Holder from its row and nulls them
 * on unbind, keeping the holder so unbind works once.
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
 * Generated binder for UnitCardlistAdapter.Holder (item_unit_card).
 */
public class UnitCardlistAdapter$Holder_ViewBinding implements Unbinder {
  private UnitCardlistAdapter.Holder target;

  @UiThread
  public UnitCardlistAdapter$Holder_ViewBinding(UnitCardlistAdapter.Holder target, View source) {
    this.target = target;

    // A missing id or wrong view type throws here, when the row is first created.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitCardlistAdapter.Holder target = this.target;
    // Calling unbind again throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvPrice = null;
  }
}
