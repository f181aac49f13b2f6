/*
 * Binds seven views of the shopping-cart dialog into ShopcarDialog's fields and sets them back to
 * null on unbind. Each lookup throws if its id is missing or holds another view type. This makes a
 * layout mismatch fail when the binding is built, not later when a field is used.
 */
package com.lorvavo.lightclassroom.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

/**
 * Fills ShopcarDialog's view fields from the layout under source, and unbind() clears them again.
 * With no root given, the lookups search the whole window decor view.
 */
public class ShopcarDialog_ViewBinding implements Unbinder {
  private ShopcarDialog target;

  /**
   * Needs the dialog's window to exist, and its content view must already be set for the lookups
   * to find anything.
   */
  @UiThread
  public ShopcarDialog_ViewBinding(ShopcarDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopcarDialog_ViewBinding(ShopcarDialog target, View source) {
    // The target is kept only so that unbind() can clear the same fields later.
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.tvBuynow = Utils.findRequiredViewAsType(source, R.id.tv_buynow, "field 'tvBuynow'", TextView.class);
    target.ll_blank = Utils.findRequiredViewAsType(source, R.id.ll_blank, "field 'll_blank'", LinearLayout.class);
    target.ll_data = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'll_data'", LinearLayout.class);
    target.llCheckAll = Utils.findRequiredViewAsType(source, R.id.ll_check_all, "field 'llCheckAll'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopcarDialog target = this.target;
    // unbind() works once per binding, and a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.rvData = null;
    target.tvBuynow = null;
    target.ll_blank = null;
    target.ll_data = null;
    target.llCheckAll = null;
    target.tvPrice = null;
  }
}
