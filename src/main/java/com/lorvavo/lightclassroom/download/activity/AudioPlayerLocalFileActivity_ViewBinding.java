/*
 * Binds the audio player screen's view fields to views of its layout and later clears them. Each
 * constructor looks up every field at once, so a layout without one of these ids fails when the
 * binding is made rather than on first use. The binding keeps the activity until unbind() is
 * called once.
 */
package com.lorvavo.lightclassroom.download.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

/**
 * Fills AudioPlayerLocalFileActivity's view fields from the layout under source, and unbind()
 * clears them again. With no root given, the lookups search the whole window decor view.
 */
public class AudioPlayerLocalFileActivity_ViewBinding implements Unbinder {
  private AudioPlayerLocalFileActivity target;

  @UiThread
  public AudioPlayerLocalFileActivity_ViewBinding(AudioPlayerLocalFileActivity target) {
    // The decor view covers the whole window, so ids are found in the activity's content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioPlayerLocalFileActivity_ViewBinding(AudioPlayerLocalFileActivity target, View source) {
    this.target = target;

    // The description names the field in the error raised when the id is absent or its view has
    // another type.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.ll_seek = Utils.findRequiredViewAsType(source, R.id.ll_seek, "field 'll_seek'", LinearLayout.class);
    target.iv_playorpause = Utils.findRequiredViewAsType(source, R.id.iv_playorpause, "field 'iv_playorpause'", ImageView.class);
    target.tvPlaySpeed = Utils.findRequiredViewAsType(source, R.id.tv_play_speed, "field 'tvPlaySpeed'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.timeCurrent = Utils.findRequiredViewAsType(source, R.id.time_current, "field 'timeCurrent'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.mediacontrollerProgress = Utils.findRequiredViewAsType(source, R.id.mediacontroller_progress, "field 'mediacontrollerProgress'", SeekBar.class);
    target.tvLessionName = Utils.findRequiredViewAsType(source, R.id.tv_lession_name, "field 'tvLessionName'", TextView.class);
    target.llClassChapter = Utils.findRequiredViewAsType(source, R.id.ll_class_chapter, "field 'llClassChapter'", LinearLayout.class);
    target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapter_name, "field 'tvChapterName'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvLession = Utils.findRequiredViewAsType(source, R.id.tv_lession, "field 'tvLession'", TextView.class);
    target.tvLessionviewTime = Utils.findRequiredViewAsType(source, R.id.tv_lessionview_time, "field 'tvLessionviewTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioPlayerLocalFileActivity target = this.target;
    // A second unbind() throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so the binding no longer holds the activity.
    this.target = null;

    // Clearing every field leaves the activity holding none of its views after unbind; using one
    // afterwards would meet null.
    target.ivCover = null;
    target.ll_seek = null;
    target.iv_playorpause = null;
    target.tvPlaySpeed = null;
    target.ivClose = null;
    target.timeCurrent = null;
    target.progressBar = null;
    target.time = null;
    target.mediacontrollerProgress = null;
    target.tvLessionName = null;
    target.llClassChapter = null;
    target.tvChapterName = null;
    target.tvUserName = null;
    target.tvLession = null;
    target.tvLessionviewTime = null;
  }
}
