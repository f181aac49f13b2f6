/*
 * Wires MyIntegral's seven view fields to their views by id and clears them again on unbind. The
 * one-argument constructor starts the search from the activity window's decor view, and the
 * two-argument one starts from any given root. Each lookup throws if the id is missing or the view
 * has a different type, so the layout must hold all seven. unbind runs only once: it drops the
 * target before clearing the fields, so a later call throws IllegalStateException.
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

public class MyIntegral_ViewBinding implements Unbinder {
  private MyIntegral target;

  @UiThread
  public MyIntegral_ViewBinding(MyIntegral target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyIntegral_ViewBinding(MyIntegral target, View source) {
    this.target = target;

    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.tv_profit = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'tv_profit'", TextView.class);
    target.ll_one = Utils.findRequiredViewAsType(source, R.id.ll_one, "field 'll_one'", LinearLayout.class);
    target.ll_two = Utils.findRequiredViewAsType(source, R.id.ll_two, "field 'll_two'", LinearLayout.class);
    target.tv_one = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tv_one'", TextView.class);
    target.tv_two = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tv_two'", TextView.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyIntegral target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_balance = null;
    target.tv_profit = null;
    target.ll_one = null;
    target.ll_two = null;
    target.tv_one = null;
    target.tv_two = null;
    target.tv_ok = null;
  }
}
