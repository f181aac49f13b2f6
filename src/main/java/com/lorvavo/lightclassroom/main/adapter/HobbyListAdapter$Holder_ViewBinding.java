/*
 * Fills the group name and the nested tag list of one hobby group row, and clears both on
 * unbind().
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

/**
 * Generated binder for HobbyListAdapter.Holder (item_hobby_list).
 */
public class HobbyListAdapter$Holder_ViewBinding implements Unbinder {
  private HobbyListAdapter.Holder target;

  @UiThread
  public HobbyListAdapter$Holder_ViewBinding(HobbyListAdapter.Holder target, View source) {
    this.target = target;

    target.tvHobbyName = Utils.findRequiredViewAsType(source, R.id.tv_hobby_name, "field 'tvHobbyName'", TextView.class);
    // onBindViewHolder gives this view a grid layout manager and a ChildAdapter, so it must be a
    // RecyclerView. Any other view at R.id.rv_hobby_child throws here.
    target.rvHobbyChild = Utils.findRequiredViewAsType(source, R.id.rv_hobby_child, "field 'rvHobbyChild'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HobbyListAdapter.Holder target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHobbyName = null;
    target.rvHobbyChild = null;
  }
}
