/*
 * Wires MyBalance's four view fields to their views by id and clears them again on unbind. The
 * one-argument constructor starts the search from the activity window's decor view. Each lookup
 * throws if the id is missing or the view has another type, so the layout must contain all four.
 * unbind works only once: it drops the target first, so a second call throws
 * IllegalStateException.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

public class MyBalance_ViewBinding implements Unbinder {
  private MyBalance target;

  @UiThread
  public MyBalance_ViewBinding(MyBalance target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBalance_ViewBinding(MyBalance target, View source) {
    this.target = target;

    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.tv_profit = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'tv_profit'", TextView.class);
    target.ll_one = Utils.findRequiredViewAsType(source, R.id.ll_one, "field 'll_one'", LinearLayout.class);
    target.ll_two = Utils.findRequiredViewAsType(source, R.id.ll_two, "field 'll_two'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBalance target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_balance = null;
    target.tv_profit = null;
    target.ll_one = null;
    target.ll_two = null;
  }
}
