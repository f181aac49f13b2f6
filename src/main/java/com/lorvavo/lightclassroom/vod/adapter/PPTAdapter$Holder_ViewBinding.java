/*
 * Binds the single page image of a PPT row into PPTAdapter.Holder.ivPpt and sets it back to null
 * on unbind. The lookup throws if iv_ppt is missing from the layout or is not an ImageView.
 */
package com.lorvavo.lightclassroom.vod.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

/**
 * Generated binder for PPTAdapter.Holder (item_ppt).
 */
public class PPTAdapter$Holder_ViewBinding implements Unbinder {
  private PPTAdapter.Holder target;

  @UiThread
  public PPTAdapter$Holder_ViewBinding(PPTAdapter.Holder target, View source) {
    this.target = target;

    target.ivPpt = Utils.findRequiredViewAsType(source, R.id.iv_ppt, "field 'ivPpt'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PPTAdapter.Holder target = this.target;
    // Only the first unbind() clears the field; a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPpt = null;
  }
}
