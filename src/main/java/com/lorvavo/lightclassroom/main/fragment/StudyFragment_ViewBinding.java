/*
 * Keeps the StudyFragment it bound so a second unbind throws instead of clearing twice; both
 * lookups must succeed when the binding is built.
 */
package com.lorvavo.lightclassroom.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

/**
 * Fills StudyFragment's view fields from the layout under source, and unbind() clears them again.
 */
public class StudyFragment_ViewBinding implements Unbinder {
  private StudyFragment target;

  @UiThread
  public StudyFragment_ViewBinding(StudyFragment target, View source) {
    this.target = target;

    // Throws with the quoted field name if ll_login is missing or not a LinearLayout, and likewise
    // for tv_login.
    target.ll_login = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'll_login'", LinearLayout.class);
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding lets go of the fragment itself.
    this.target = null;

    target.ll_login = null;
    target.tv_login = null;
  }
}
