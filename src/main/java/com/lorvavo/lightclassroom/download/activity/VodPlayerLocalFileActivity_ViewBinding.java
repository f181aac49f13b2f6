/*
 * Finds the player view by id under the activity's decor view, or under a given root, and assigns
 * it to mPlayerView, then clears it on unbind. findRequiredViewAsType fails when that view is
 * missing or has another type.
 */
package com.lorvavo.lightclassroom.download.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dl7.player.media.IjkPlayerViewLocal;
import com.lorvavo.lightclassroom.R;

public class VodPlayerLocalFileActivity_ViewBinding implements Unbinder {
  private VodPlayerLocalFileActivity target;

  @UiThread
  public VodPlayerLocalFileActivity_ViewBinding(VodPlayerLocalFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VodPlayerLocalFileActivity_ViewBinding(VodPlayerLocalFileActivity target, View source) {
    this.target = target;

    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mPlayerView'", IjkPlayerViewLocal.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VodPlayerLocalFileActivity target = this.target;
    // The target field doubles as the bound flag, so a second unbind throws instead of silently
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerView = null;
  }
}
