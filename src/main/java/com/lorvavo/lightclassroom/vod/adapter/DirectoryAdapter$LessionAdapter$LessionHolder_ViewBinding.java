/*
 * Looks up the ten views of a lesson row by resource id inside the given source view and assigns
 * them to the fields of DirectoryAdapter.LessionAdapter.LessionHolder. unbind sets every one of
 * those fields back to null and drops the holder reference. The fields are usable only between
 * construction and unbind, and unbind may run just once.
 */
package com.lorvavo.lightclassroom.vod.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

public class DirectoryAdapter$LessionAdapter$LessionHolder_ViewBinding implements Unbinder {
  private DirectoryAdapter.LessionAdapter.LessionHolder target;

  @UiThread
  public DirectoryAdapter$LessionAdapter$LessionHolder_ViewBinding(DirectoryAdapter.LessionAdapter.LessionHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception that quotes the given field description if the id is absent
    // from source or the view found is not of the requested class. The lesson row layout must
    // therefore hold all ten ids with these exact view types.
    target.tvTryView = Utils.findRequiredViewAsType(source, R.id.tv_try_view, "field 'tvTryView'", TextView.class);
    target.tvCeping = Utils.findRequiredViewAsType(source, R.id.tv_ceping, "field 'tvCeping'", TextView.class);
    target.tvCepinged = Utils.findRequiredViewAsType(source, R.id.tv_cepinged, "field 'tvCepinged'", TextView.class);
    target.rlLock = Utils.findRequiredViewAsType(source, R.id.rl_lock, "field 'rlLock'", RelativeLayout.class);
    target.rlRightControler = Utils.findRequiredViewAsType(source, R.id.rl_right_controler, "field 'rlRightControler'", LinearLayout.class);
    target.tvLessionName = Utils.findRequiredViewAsType(source, R.id.tv_lession_name, "field 'tvLessionName'", TextView.class);
    target.tvLessionviewTime = Utils.findRequiredViewAsType(source, R.id.tv_lessionview_time, "field 'tvLessionviewTime'", TextView.class);
    target.tvStudyState = Utils.findRequiredViewAsType(source, R.id.tv_study_state, "field 'tvStudyState'", TextView.class);
    target.rl_audio_controler = Utils.findRequiredViewAsType(source, R.id.rl_audio_controler, "field 'rl_audio_controler'", RelativeLayout.class);
    target.rl_video_controler = Utils.findRequiredViewAsType(source, R.id.rl_video_controler, "field 'rl_video_controler'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DirectoryAdapter.LessionAdapter.LessionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared before the fields, a repeated unbind hits the null check above and
    // throws instead of touching the holder again.
    this.target = null;

    target.tvTryView = null;
    target.tvCeping = null;
    target.tvCepinged = null;
    target.rlLock = null;
    target.rlRightControler = null;
    target.tvLessionName = null;
    target.tvLessionviewTime = null;
    target.tvStudyState = null;
    target.rl_audio_controler = null;
    target.rl_video_controler = null;
  }
}
