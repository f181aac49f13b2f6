/*
 * Connects a StudyAnyTimeActivity to the views in its layout using ButterKnife. It also sends
 * clicks on six of those views to the activity's one onViewClicked method. The constructor finds
 * each view by id under the source view, casts it, and stores it on the target. For each clickable
 * view it also keeps its own reference and attaches a debouncing click listener. unbind may be
 * called only once: it clears every target field and detaches the listeners, so the activity no
 * longer holds the views.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

public class StudyAnyTimeActivity_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind runs; null marks the bindings as cleared, and unbind uses that to
   * reject a second call.
   */
  private StudyAnyTimeActivity target;

  /**
   * The binding keeps its own references to the clickable views so unbind can still remove their
   * listeners after the target's fields have been nulled.
   */
  private View llUnselectedView;
  private View tvSelectedView;
  private View ll30View;
  private View ll60View;
  private View ll120View;
  private View llStillView;

  @UiThread
  public StudyAnyTimeActivity_ViewBinding(StudyAnyTimeActivity target) {
    // The window's decor view is used as the root, so the ids are searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyAnyTimeActivity_ViewBinding(final StudyAnyTimeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.ll_unselected, "field 'llUnselected' and method 'onViewClicked'");
    target.llUnselected = Utils.castView(view, R.id.ll_unselected, "field 'llUnselected'", LinearLayout.class);
    llUnselectedView = view;
    // A ButterKnife debouncing listener ignores further clicks until the main thread re-enables
    // it, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views call the same method, so the activity must tell them apart by
        // the view passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_selected, "field 'tvSelected' and method 'onViewClicked'");
    target.tvSelected = Utils.castView(view, R.id.tv_selected, "field 'tvSelected'", TextView.class);
    tvSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text views tv30, tv60, tv120 and tvStill get no listener, so unbind only nulls their
    // fields.
    target.tv30 = Utils.findRequiredViewAsType(source, R.id.tv_30, "field 'tv30'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_30, "field 'll30' and method 'onViewClicked'");
    target.ll30 = Utils.castView(view, R.id.ll_30, "field 'll30'", LinearLayout.class);
    ll30View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv60 = Utils.findRequiredViewAsType(source, R.id.tv_60, "field 'tv60'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_60, "field 'll60' and method 'onViewClicked'");
    target.ll60 = Utils.castView(view, R.id.ll_60, "field 'll60'", LinearLayout.class);
    ll60View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv120 = Utils.findRequiredViewAsType(source, R.id.tv_120, "field 'tv120'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_120, "field 'll120' and method 'onViewClicked'");
    target.ll120 = Utils.castView(view, R.id.ll_120, "field 'll120'", LinearLayout.class);
    ll120View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvStill = Utils.findRequiredViewAsType(source, R.id.tv_still, "field 'tvStill'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_still, "field 'llStill' and method 'onViewClicked'");
    target.llStill = Utils.castView(view, R.id.ll_still, "field 'llStill'", LinearLayout.class);
    llStillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyAnyTimeActivity target = this.target;
    // A second unbind throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llUnselected = null;
    target.tvSelected = null;
    target.tv30 = null;
    target.ll30 = null;
    target.tv60 = null;
    target.ll60 = null;
    target.tv120 = null;
    target.ll120 = null;
    target.tvStill = null;
    target.llStill = null;

    // Listeners are removed through the binding's own references because the target's fields were
    // already cleared above.
    llUnselectedView.setOnClickListener(null);
    llUnselectedView = null;
    tvSelectedView.setOnClickListener(null);
    tvSelectedView = null;
    ll30View.setOnClickListener(null);
    ll30View = null;
    ll60View.setOnClickListener(null);
    ll60View = null;
    ll120View.setOnClickListener(null);
    ll120View = null;
    llStillView.setOnClickListener(null);
    llStillView = null;
  }
}
