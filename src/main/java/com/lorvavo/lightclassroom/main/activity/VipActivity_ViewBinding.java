/*
 * Looks up four required views of VipActivity by ID, a RecyclerView, a ChildWebView and two
 * TextViews, and unbind() releases them once.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.widget.ChildWebView;

/**
 * Fills VipActivity's view fields from the layout under source, and unbind() clears them again.
 * With no root given, the lookups search the whole window decor view.
 */
public class VipActivity_ViewBinding implements Unbinder {
  private VipActivity target;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(VipActivity target, View source) {
    this.target = target;

    // The quoted text only feeds the exception message. It names the field, so a missing
    // R.id.rv_vip_list is reported against 'rv_vip_list'.
    target.rv_vip_list = Utils.findRequiredViewAsType(source, R.id.rv_vip_list, "field 'rv_vip_list'", RecyclerView.class);
    // A view at R.id.wv_vip_introduce that is not a ChildWebView fails the cast here and is
    // reported as IllegalStateException.
    target.wvVipIntroduce = Utils.findRequiredViewAsType(source, R.id.wv_vip_introduce, "field 'wvVipIntroduce'", ChildWebView.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    target.tv_valid_date = Utils.findRequiredViewAsType(source, R.id.tv_valid_date, "field 'tv_valid_date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    // Calling unbind() twice throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_vip_list = null;
    target.wvVipIntroduce = null;
    target.tvBuy = null;
    target.tv_valid_date = null;
  }
}
