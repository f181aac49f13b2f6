/*
 * Wires a lesson row holder to its layout: the constructor finds six views by id in the row view
 * (name, duration and study-state texts, state icon, loading gif and control container), casts
 * each to the holder's field type and assigns it, and unbind clears them all. Construction must
 * finish before the lesson adapter touches any holder field.
 */
package com.lorvavo.lightclassroom.download.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sobot.chat.widget.gif.GifView;
import com.lorvavo.lightclassroom.R;

public class DownloadDirectoryAdapter$LessionAdapter$LessionHolder_ViewBinding implements Unbinder {
  private DownloadDirectoryAdapter.LessionAdapter.LessionHolder target;

  @UiThread
  public DownloadDirectoryAdapter$LessionAdapter$LessionHolder_ViewBinding(DownloadDirectoryAdapter.LessionAdapter.LessionHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at bind time when the layout lacks the id or the view has another type;
    // the quoted field name goes into that error message.
    target.tvLessionName = Utils.findRequiredViewAsType(source, R.id.tv_lession_name, "field 'tvLessionName'", TextView.class);
    target.tvLessionviewTime = Utils.findRequiredViewAsType(source, R.id.tv_lessionview_time, "field 'tvLessionviewTime'", TextView.class);
    target.tvStudyState = Utils.findRequiredViewAsType(source, R.id.tv_study_state, "field 'tvStudyState'", TextView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.gif_loading = Utils.findRequiredViewAsType(source, R.id.gif_loading, "field 'gif_loading'", GifView.class);
    target.rlControler = Utils.findRequiredViewAsType(source, R.id.rl_controler, "field 'rlControler'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadDirectoryAdapter.LessionAdapter.LessionHolder target = this.target;
    // A second unbind throws because the first one nulled target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLessionName = null;
    target.tvLessionviewTime = null;
    target.tvStudyState = null;
    target.ivState = null;
    target.gif_loading = null;
    target.rlControler = null;
  }
}
