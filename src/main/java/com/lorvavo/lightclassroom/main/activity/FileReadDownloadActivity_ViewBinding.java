/*
 * Looks up a LinearLayout and two TextViews under the root and writes them into the activity's
 * fields; unbind() nulls them so the activity no longer holds the views.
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

/**
 * Fills FileReadDownloadActivity's view fields from the layout under source, and unbind() clears
 * them again. With no root given, the lookups search the whole window decor view.
 */
public class FileReadDownloadActivity_ViewBinding implements Unbinder {
  private FileReadDownloadActivity target;

  @UiThread
  public FileReadDownloadActivity_ViewBinding(FileReadDownloadActivity target) {
    // All ids are then searched from the decor view, so the content view must already be set, or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileReadDownloadActivity_ViewBinding(FileReadDownloadActivity target, View source) {
    this.target = target;

    target.ll_page = Utils.findRequiredViewAsType(source, R.id.ll_page, "field 'll_page'", LinearLayout.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileReadDownloadActivity target = this.target;
    // A second unbind() throws here because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_page = null;
    target.tvProgress = null;
    target.tvDesc = null;
  }
}
