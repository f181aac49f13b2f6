/*
 * Connects the widgets of one MyAudioNoteListAdapter.Holder (cover, title, lesson count and note
 * count) to views in its item layout. The constructor resolves them by id; unbind clears them and
 * refuses to run twice.
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.componentlibrary.view.RoundCornerImageView;
import com.lorvavo.lightclassroom.R;

public class MyAudioNoteListAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views. It becomes null after unbind, which marks this binding as used
   * up.
   */
  private MyAudioNoteListAdapter.Holder target;

  @UiThread
  public MyAudioNoteListAdapter$Holder_ViewBinding(MyAudioNoteListAdapter.Holder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes this throw IllegalStateException with the
    // quoted field name, at the moment the holder is created.
    target.ivCourseCover = Utils.findRequiredViewAsType(source, R.id.iv_course_cover, "field 'ivCourseCover'", RoundCornerImageView.class);
    target.tvCourtName = Utils.findRequiredViewAsType(source, R.id.tv_court_name, "field 'tvCourtName'", TextView.class);
    target.tvLessionsCount = Utils.findRequiredViewAsType(source, R.id.tv_lessions_count, "field 'tvLessionsCount'", TextView.class);
    target.tvNoteCount = Utils.findRequiredViewAsType(source, R.id.tv_note_count, "field 'tvNoteCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAudioNoteListAdapter.Holder target = this.target;
    // The null check and the reset that follows make a second unbind throw rather than clear
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCourseCover = null;
    target.tvCourtName = null;
    target.tvLessionsCount = null;
    target.tvNoteCount = null;
  }
}
