/*
 * Connects the eight view fields of DownloadCourseDialog to views found by id, and unbind() later
 * sets them all back to null. The constructor that takes a source view does every lookup. The
 * one-argument constructor only picks the dialog window's decor view as that source, so the
 * dialog's content must already be set when it runs.
 */
package com.lorvavo.lightclassroom.download.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

/**
 * Fills DownloadCourseDialog's view fields from the layout under source, and unbind() clears them
 * again. With no root given, the lookups search the whole window decor view.
 */
public class DownloadCourseDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(). A null here means the bindings are gone, and a further unbind() throws.
   */
  private DownloadCourseDialog target;

  @UiThread
  public DownloadCourseDialog_ViewBinding(DownloadCourseDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadCourseDialog_ViewBinding(DownloadCourseDialog target, View source) {
    this.target = target;

    // Lookups throw, naming the quoted field, when the id is not found under source or the view is
    // not of the stated class. For example, rv_data must be a RecyclerView in the layout.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvCacheAll = Utils.findRequiredViewAsType(source, R.id.tv_cache_all, "field 'tvCacheAll'", TextView.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'llData'", LinearLayout.class);
    target.rlViewCacheFile = Utils.findRequiredViewAsType(source, R.id.rl_view_cache_file, "field 'rlViewCacheFile'", RelativeLayout.class);
    target.tvViewCacheCount = Utils.findRequiredViewAsType(source, R.id.tv_view_cache_count, "field 'tvViewCacheCount'", TextView.class);
    target.tvViewCacheFile = Utils.findRequiredViewAsType(source, R.id.tv_view_cache_file, "field 'tvViewCacheFile'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadCourseDialog target = this.target;
    // The reference is taken into a local and the field is cleared before the view fields are
    // nulled through that local. Because of this, a repeated call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvCacheAll = null;
    target.llData = null;
    target.rlViewCacheFile = null;
    target.tvViewCacheCount = null;
    target.tvViewCacheFile = null;
    target.rvData = null;
    target.llRoot = null;
  }
}
