/*
 * Fills the gap view and name text of one flat-list interest tag, and clears both on unbind().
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
 * Generated binder for HobbyListAdapterNew.Holder (item_hobby_tag).
 */
public class HobbyListAdapterNew$Holder_ViewBinding implements Unbinder {
  private HobbyListAdapterNew.Holder target;

  @UiThread
  public HobbyListAdapterNew$Holder_ViewBinding(HobbyListAdapterNew.Holder target, View source) {
    this.target = target;

    // viewGroup is looked up without a type, as it is only shown or hidden. A missing
    // R.id.view_group still throws IllegalStateException.
    target.viewGroup = Utils.findRequiredView(source, R.id.view_group, "field 'viewGroup'");
    // tvHobbyName must be a TextView, since the adapter sets both its text and its selected state.
    target.tvHobbyName = Utils.findRequiredViewAsType(source, R.id.tv_hobby_name, "field 'tvHobbyName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HobbyListAdapterNew.Holder target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewGroup = null;
    target.tvHobbyName = null;
  }
}
