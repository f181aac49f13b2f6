/*
 * Butter Knife view binding for FragmentDownloading. The constructor looks up each view by its id
 * in source and stores it in the matching fragment field; a view that is missing or of the wrong
 * type makes the lookup throw, and the description string names the field in that error. unbind
 * sets every bound field to null and drops the target, so each binding can be released once only.
 */
package com.lorvavo.lightclassroom.download.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

public class FragmentDownloading_ViewBinding implements Unbinder {
  private FragmentDownloading target;

  @UiThread
  public FragmentDownloading_ViewBinding(FragmentDownloading target, View source) {
    this.target = target;

    target.ivCbAll = Utils.findRequiredViewAsType(source, R.id.iv_cb_all, "field 'ivCbAll'", ImageView.class);
    target.tvChaperName = Utils.findRequiredViewAsType(source, R.id.tv_chaper_name, "field 'tvChaperName'", TextView.class);
    target.llCbAll = Utils.findRequiredViewAsType(source, R.id.ll_cb_all, "field 'llCbAll'", LinearLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.llBottomCb = Utils.findRequiredViewAsType(source, R.id.ll_bottom_cb, "field 'llBottomCb'", LinearLayout.class);
    target.tvAllStart = Utils.findRequiredViewAsType(source, R.id.tv_all_start, "field 'tvAllStart'", TextView.class);
    target.tvAllPause = Utils.findRequiredViewAsType(source, R.id.tv_all_pause, "field 'tvAllPause'", TextView.class);
    target.llBottomAction = Utils.findRequiredViewAsType(source, R.id.ll_bottom_action, "field 'llBottomAction'", LinearLayout.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentDownloading target = this.target;
    // A second unbind finds the target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so the binding no longer refers to the
    // fragment afterward.
    this.target = null;

    target.ivCbAll = null;
    target.tvChaperName = null;
    target.llCbAll = null;
    target.tvDelete = null;
    target.llBottomCb = null;
    target.tvAllStart = null;
    target.tvAllPause = null;
    target.llBottomAction = null;
    target.rlBottom = null;
    target.recyclerView = null;
  }
}
