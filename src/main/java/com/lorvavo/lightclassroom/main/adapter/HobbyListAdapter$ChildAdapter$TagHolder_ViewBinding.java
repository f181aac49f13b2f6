/*
 * Fills the gap view and tag text of one hobby tag from the tag's item view, and releases both on
 * unbind().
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
 * Generated binder for HobbyListAdapter.ChildAdapter.TagHolder (item_hobby_tag).
 */
public class HobbyListAdapter$ChildAdapter$TagHolder_ViewBinding implements Unbinder {
  private HobbyListAdapter.ChildAdapter.TagHolder target;

  @UiThread
  public HobbyListAdapter$ChildAdapter$TagHolder_ViewBinding(HobbyListAdapter.ChildAdapter.TagHolder target,
      View source) {
    this.target = target;

    // findRequiredView returns the view without a cast, since viewGroup is declared as a plain
    // View. It still throws IllegalStateException when R.id.view_group is absent.
    target.viewGroup = Utils.findRequiredView(source, R.id.view_group, "field 'viewGroup'");
    target.tvHobbyName = Utils.findRequiredViewAsType(source, R.id.tv_hobby_name, "field 'tvHobbyName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HobbyListAdapter.ChildAdapter.TagHolder target = this.target;
    // unbind() can run only once; the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewGroup = null;
    target.tvHobbyName = null;
  }
}
