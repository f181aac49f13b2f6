/*
 * Looks up the four views of a chapter row by resource id inside the given source view and stores
 * them in the matching DirectoryAdapter.Holder fields. unbind later sets those fields back to
 * null, so the holder no longer refers to them. The constructor fills the fields, and unbind must
 * follow it exactly once.
 */
package com.lorvavo.lightclassroom.vod.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

public class DirectoryAdapter$Holder_ViewBinding implements Unbinder {
  private DirectoryAdapter.Holder target;

  @UiThread
  public DirectoryAdapter$Holder_ViewBinding(DirectoryAdapter.Holder target, View source) {
    this.target = target;

    // Each lookup throws an exception that quotes the given field description if the id is missing
    // from source, so the chapter row layout must contain all four ids.
    target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapter_name, "field 'tvChapterName'", TextView.class);
    target.llClassChapter = Utils.findRequiredViewAsType(source, R.id.ll_class_chapter, "field 'llClassChapter'", LinearLayout.class);
    target.rvLession = Utils.findRequiredViewAsType(source, R.id.rv_lession, "field 'rvLession'", RecyclerView.class);
    target.iv_arraw = Utils.findRequiredViewAsType(source, R.id.iv_arraw, "field 'iv_arraw'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DirectoryAdapter.Holder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChapterName = null;
    target.llClassChapter = null;
    target.rvLession = null;
    target.iv_arraw = null;
  }
}
