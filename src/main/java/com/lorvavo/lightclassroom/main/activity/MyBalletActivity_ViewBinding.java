/*
 * Binds two TextViews and two tappable LinearLayouts of the activity. Each LinearLayout gets a
 * listener that forwards the tapped view to one shared onViewClicked(View). The view objects are
 * also kept in this binding's own fields, so unbind() can still remove the listeners after the
 * activity's fields have been nulled.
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

/**
 * Fills MyBalletActivity's view fields from the layout under source, and unbind() clears them
 * again. Taps on the views named in its @OnClick methods are passed on to those methods. With no
 * root given, the lookups search the whole window decor view.
 */
public class MyBalletActivity_ViewBinding implements Unbinder {
  private MyBalletActivity target;

  /**
   * These hold the clickable views apart from the activity's fields, so unbind() can detach their
   * listeners.
   */
  private View llBalanceView;
  private View llJifenView;

  @UiThread
  public MyBalletActivity_ViewBinding(MyBalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBalletActivity_ViewBinding(final MyBalletActivity target, View source) {
    this.target = target;

    View view;
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    // The raw View is fetched first so the same object can be cast into the field, remembered here
    // and given a listener; castView throws if it is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_balance, "field 'llBalance' and method 'onViewClicked'");
    target.llBalance = Utils.castView(view, R.id.ll_balance, "field 'llBalance'", LinearLayout.class);
    llBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both layouts reach this same method, so onViewClicked has to tell them apart by p0's id,
        // R.id.ll_balance or R.id.ll_jifen.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jifen, "field 'llJifen' and method 'onViewClicked'");
    target.llJifen = Utils.castView(view, R.id.ll_jifen, "field 'llJifen'", LinearLayout.class);
    llJifenView = view;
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
    MyBalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvJifen = null;
    target.tvBalance = null;
    target.llBalance = null;
    target.llJifen = null;

    // Setting the listener to null drops the anonymous listener, which reaches the activity
    // through target.
    llBalanceView.setOnClickListener(null);
    llBalanceView = null;
    llJifenView.setOnClickListener(null);
    llJifenView = null;
  }
}
