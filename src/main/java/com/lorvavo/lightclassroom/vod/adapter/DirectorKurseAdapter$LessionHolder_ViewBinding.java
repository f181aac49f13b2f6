/*
 * Binds the ten view fields of a lesson row holder to views in the row layout, and clears them
 * again on unbind. The constructor looks up each view in source by id and requires it to have the
 * given type. unbind releases the holder and nulls every field. It may run only once per binding.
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

public class DirectorKurseAdapter$LessionHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is set to null by unbind, which is how a second unbind call
   * is detected.
   */
  private DirectorKurseAdapter.LessionHolder target;

  @UiThread
  public DirectorKurseAdapter$LessionHolder_ViewBinding(DirectorKurseAdapter.LessionHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the id to exist in source with a view of the given class. The quoted
    // text names the field in the exception raised when either check fails.
    target.tvTryView = Utils.findRequiredViewAsType(source, R.id.tv_try_view, "field 'tvTryView'", TextView.class);
    target.tvCeping = Utils.findRequiredViewAsType(source, R.id.tv_ceping, "field 'tvCeping'", TextView.class);
    target.tvCepinged = Utils.findRequiredViewAsType(source, R.id.tv_cepinged, "field 'tvCepinged'", TextView.class);
    target.rlLock = Utils.findRequiredViewAsType(source, R.id.rl_lock, "field 'rlLock'", RelativeLayout.class);
    // The field is looked up as a LinearLayout despite its rl prefix, matching the holder's
    // declared field type.
    target.rlRightControler = Utils.findRequiredViewAsType(source, R.id.rl_right_controler, "field 'rlRightControler'", LinearLayout.class);
    target.tvLessionName = Utils.findRequiredViewAsType(source, R.id.tv_lession_name, "field 'tvLessionName'", TextView.class);
    target.tvLessionviewTime = Utils.findRequiredViewAsType(source, R.id.tv_lessionview_time, "field 'tvLessionviewTime'", TextView.class);
    target.tvStudyState = Utils.findRequiredViewAsType(source, R.id.tv_study_state, "field 'tvStudyState'", TextView.class);
    target.rl_audio_controler = Utils.findRequiredViewAsType(source, R.id.rl_audio_controler, "field 'rl_audio_controler'", RelativeLayout.class);
    target.rl_video_controler = Utils.findRequiredViewAsType(source, R.id.rl_video_controler, "field 'rl_video_controler'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets this.target be cleared before the fields are reset, so a repeated unbind
    // hits the null check and throws.
    DirectorKurseAdapter.LessionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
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
