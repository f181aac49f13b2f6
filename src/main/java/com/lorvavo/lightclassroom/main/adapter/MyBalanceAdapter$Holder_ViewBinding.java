/*
 * Fills the title, time and amount TextViews of one balance record row and releases them on
 * unbind(). The layout, item_record_list, is the same one MyIntegralAdapter inflates.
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
 * Generated binder for MyBalanceAdapter.Holder (item_record_list).
 */
public class MyBalanceAdapter$Holder_ViewBinding implements Unbinder {
  private MyBalanceAdapter.Holder target;

  @UiThread
  public MyBalanceAdapter$Holder_ViewBinding(MyBalanceAdapter.Holder target, View source) {
    // The holder is kept only so unbind() can clear its fields.
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // Throws IllegalStateException naming 'tvAmount' when R.id.tv_amount is missing or is not a
    // TextView.
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBalanceAdapter.Holder target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTime = null;
    target.tvAmount = null;
  }
}
