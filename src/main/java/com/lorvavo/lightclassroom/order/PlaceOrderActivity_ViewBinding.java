/*
 * Gives PlaceOrderActivity direct field access to four views: the one-argument constructor
 * delegates to the two-argument one, which looks each id up once and stores the view on the
 * activity. The binding holds the activity only until unbind(), and after that call these fields
 * are null.
 */
package com.lorvavo.lightclassroom.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

/**
 * Fills PlaceOrderActivity's view fields from the layout under source, and unbind() clears them
 * again. With no root given, the lookups search the whole window decor view.
 */
public class PlaceOrderActivity_ViewBinding implements Unbinder {
  private PlaceOrderActivity target;

  @UiThread
  public PlaceOrderActivity_ViewBinding(PlaceOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaceOrderActivity_ViewBinding(PlaceOrderActivity target, View source) {
    this.target = target;

    // viewLine is kept as a plain View, so a widget of any type may carry the view_line id.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // tvActualPrice is filled from the view with id tv_price.
    target.tvActualPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvActualPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target before the fields makes the binding single-use, so a second unbind() ends at
    // the check above.
    this.target = null;

    target.viewLine = null;
    target.tvSubmit = null;
    target.llBottom = null;
    target.tvActualPrice = null;
  }
}
