/*
 * Connects the title, download, view and waiting-result views of a unit-test row to a
 * UnitTestAdapter.Holder. The constructor finds each view by id in the row and stores it, and
 * unbind nulls all four fields and can run only once.
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

public class UnitTestAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value makes any later unbind throw.
   */
  private UnitTestAdapter.Holder target;

  @UiThread
  public UnitTestAdapter$Holder_ViewBinding(UnitTestAdapter.Holder target, View source) {
    this.target = target;

    // Throws if tv_title is missing from source or is not a TextView, and quotes the field name in
    // that error; the next three lookups do the same.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
    target.tvView = Utils.findRequiredViewAsType(source, R.id.tv_view, "field 'tvView'", TextView.class);
    target.tvWaitResult = Utils.findRequiredViewAsType(source, R.id.tv_wait_result, "field 'tvWaitResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitTestAdapter.Holder target = this.target;
    // Reading target into a local first lets the fields be cleared after this.target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDownload = null;
    target.tvView = null;
    target.tvWaitResult = null;
  }
}
