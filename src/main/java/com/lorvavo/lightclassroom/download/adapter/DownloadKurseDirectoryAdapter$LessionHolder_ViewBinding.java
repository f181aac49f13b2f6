/*
 * Wires the lesson row holder of the flat lesson adapter to its layout, finding six views by id in
 * the row view and assigning each one to the holder cast to its type. Unbind nulls the same fields
 * and may run only once.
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

public class DownloadKurseDirectoryAdapter$LessionHolder_ViewBinding implements Unbinder {
  private DownloadKurseDirectoryAdapter.LessionHolder target;

  @UiThread
  public DownloadKurseDirectoryAdapter$LessionHolder_ViewBinding(DownloadKurseDirectoryAdapter.LessionHolder target,
      View source) {
    this.target = target;

    // Utils reports a missing id or a wrong view type as an error naming the quoted field, so the
    // layout file and these ids must stay in step.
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
    // Copying target to a local first keeps the holder reachable for the clearing below after the
    // field itself is nulled.
    DownloadKurseDirectoryAdapter.LessionHolder target = this.target;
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
