/*
 * Connects AudioPlayerActivity's fourteen view fields to its layout. The activity-only constructor
 * hands the window's root to the two-argument constructor, which looks each id up once, checks its
 * class and stores the view on the activity. From then until unbind() the activity reads these
 * fields directly. unbind() drops the binding's own reference first and then nulls every field.
 */
package com.lorvavo.lightclassroom.vod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;
import com.sobot.chat.widget.gif.GifView;

/**
 * Fills AudioPlayerActivity's view fields from the layout under source, and unbind() clears them
 * again. With no root given, the lookups search the whole window decor view.
 */
public class AudioPlayerActivity_ViewBinding implements Unbinder {
  private AudioPlayerActivity target;

  @UiThread
  public AudioPlayerActivity_ViewBinding(AudioPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioPlayerActivity_ViewBinding(AudioPlayerActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing under source or the view is not of the given
    // class, and the quoted text names the field in that error. So the layout must hold all
    // fourteen ids.
    target.iv_playorpause = Utils.findRequiredViewAsType(source, R.id.iv_playorpause, "field 'iv_playorpause'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvLessionName = Utils.findRequiredViewAsType(source, R.id.tv_lession_name, "field 'tvLessionName'", TextView.class);
    target.mediacontrollerProgress = Utils.findRequiredViewAsType(source, R.id.mediacontroller_progress, "field 'mediacontrollerProgress'", SeekBar.class);
    target.timeCurrent = Utils.findRequiredViewAsType(source, R.id.time_current, "field 'timeCurrent'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.llSeek = Utils.findRequiredViewAsType(source, R.id.ll_seek, "field 'llSeek'", LinearLayout.class);
    // rvData must be a RecyclerView from the support library, the class imported here, not another
    // list widget.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.ll_loading_audio = Utils.findRequiredViewAsType(source, R.id.ll_loading_audio, "field 'll_loading_audio'", LinearLayout.class);
    target.tvPlaySpeed = Utils.findRequiredViewAsType(source, R.id.tv_play_speed, "field 'tvPlaySpeed'", TextView.class);
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    // progressBar is typed as a GifView, so the view with id progressBar must be that widget or a
    // subclass of it.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", GifView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a second unbind() stops at the check above instead of
    // clearing the fields again.
    this.target = null;

    // Every field set in the constructor is nulled here, and a field added there needs its
    // matching line here.
    target.iv_playorpause = null;
    target.tvUserName = null;
    target.tvLessionName = null;
    target.mediacontrollerProgress = null;
    target.timeCurrent = null;
    target.time = null;
    target.ivCover = null;
    target.ivClose = null;
    target.llSeek = null;
    target.rvData = null;
    target.ll_loading_audio = null;
    target.tvPlaySpeed = null;
    target.tvCache = null;
    target.progressBar = null;
  }
}
