/*
 * Attaches a VIP card row's title, price, badge and container views to a VipCardAdapter.Holder.
 * The constructor finds each view by id in the row, and unbind sets all four fields back to null
 * exactly once.
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

public class VipCardAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; afterwards null, which marks the binding as released.
   */
  private VipCardAdapter.Holder target;

  @UiThread
  public VipCardAdapter$Holder_ViewBinding(VipCardAdapter.Holder target, View source) {
    this.target = target;

    target.tvVipTitle = Utils.findRequiredViewAsType(source, R.id.tv_vip_title, "field 'tvVipTitle'", TextView.class);
    target.tvVipPrice = Utils.findRequiredViewAsType(source, R.id.tv_vip_price, "field 'tvVipPrice'", TextView.class);
    target.tvVipYouhui = Utils.findRequiredViewAsType(source, R.id.tv_vip_youhui, "field 'tvVipYouhui'", TextView.class);
    // llVip must be a LinearLayout; a missing id or another view type throws with the quoted field
    // name in the message.
    target.llVip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'llVip'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCardAdapter.Holder target = this.target;
    // Throws on a repeated unbind instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVipTitle = null;
    target.tvVipPrice = null;
    target.tvVipYouhui = null;
    target.llVip = null;
  }
}
