/*
 * Looks up five views under the given root and stores them in the fragment's fields in order;
 * unbind() later drops those references. There is no single-argument constructor, so the caller
 * must pass the fragment's own root view.
 */
package com.lorvavo.lightclassroom.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

/**
 * Fills LiveCourseChatroomFragment's view fields from the layout under source, and unbind() clears
 * them again.
 */
public class LiveCourseChatroomFragment_ViewBinding implements Unbinder {
  private LiveCourseChatroomFragment target;

  @UiThread
  public LiveCourseChatroomFragment_ViewBinding(LiveCourseChatroomFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // named type; the quoted field name appears in that error message.
    target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", EditText.class);
    target.input_send = Utils.findRequiredViewAsType(source, R.id.input_send, "field 'input_send'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.llDownload = Utils.findRequiredViewAsType(source, R.id.ll_download, "field 'llDownload'", LinearLayout.class);
    target.ll_input = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'll_input'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCourseChatroomFragment target = this.target;
    // Reading target into a local and nulling the field first makes a second unbind() fail here
    // instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_input = null;
    target.input_send = null;
    target.llBottom = null;
    target.llDownload = null;
    target.ll_input = null;
  }
}
