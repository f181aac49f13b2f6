/*
 * Wires a chapter row holder to its layout: the constructor looks up the chapter title, chapter
 * container, nested lesson list and arrow image by id in the row view, and stores each one on the
 * holder cast to its widget type. Unbind nulls the same four fields and works only once, since a
 * second call finds the target already cleared and throws.
 */
package com.lorvavo.lightclassroom.download.adapter;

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

public class DownloadDirectoryAdapter$Holder_ViewBinding implements Unbinder {
  private DownloadDirectoryAdapter.Holder target;

  @UiThread
  public DownloadDirectoryAdapter$Holder_ViewBinding(DownloadDirectoryAdapter.Holder target,
      View source) {
    this.target = target;

    target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapter_name, "field 'tvChapterName'", TextView.class);
    target.llClassChapter = Utils.findRequiredViewAsType(source, R.id.ll_class_chapter, "field 'llClassChapter'", LinearLayout.class);
    target.rvLession = Utils.findRequiredViewAsType(source, R.id.rv_lession, "field 'rvLession'", RecyclerView.class);
    target.iv_arraw = Utils.findRequiredViewAsType(source, R.id.iv_arraw, "field 'iv_arraw'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local before clearing the field lets the nulling below still reach the
    // holder.
    DownloadDirectoryAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChapterName = null;
    target.llClassChapter = null;
    target.rvLession = null;
    target.iv_arraw = null;
  }
}
