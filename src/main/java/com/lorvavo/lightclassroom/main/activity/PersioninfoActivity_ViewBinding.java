/*
 * Binds the activity's views in two passes. First come seven tappable views, each found, cast to
 * its field type, remembered in a field of this binding and given a listener that calls the
 * activity's onViewClicked(View). Then twelve display-only views are found by id and type.
 * unbind() nulls all nineteen activity fields first, and afterwards uses the seven remembered
 * views to remove their listeners, which it could not reach through the already-nulled activity
 * fields.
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

import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.lightclassroom.R;

/**
 * Fills PersioninfoActivity's view fields from the layout under source, and unbind() clears them
 * again. Taps on the views named in its @OnClick methods are passed on to those methods. With no
 * root given, the lookups search the whole window decor view.
 */
public class PersioninfoActivity_ViewBinding implements Unbinder {
  private PersioninfoActivity target;

  /**
   * There is one entry per tappable view, so unbind() can still reach each view after the
   * activity's matching field has been cleared.
   */
  private View ivHeaderView;
  private View llNickView;
  private View llGenderView;
  private View llAreaView;
  private View llEwmView;
  private View llMobileView;
  private View llSignView;

  @UiThread
  public PersioninfoActivity_ViewBinding(PersioninfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersioninfoActivity_ViewBinding(final PersioninfoActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler, so a missing iv_header id produces an
    // error naming what depended on it.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
    // castView checks that the found view is a RoundImageView; any other view type under this id
    // throws here.
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", RoundImageView.class);
    ivHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same onViewClicked, so that method branches on p0's id; a
        // new tappable row needs a case there as well as a block like this one.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_nick, "field 'llNick' and method 'onViewClicked'");
    target.llNick = Utils.castView(view, R.id.ll_nick, "field 'llNick'", LinearLayout.class);
    llNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gender, "field 'llGender' and method 'onViewClicked'");
    target.llGender = Utils.castView(view, R.id.ll_gender, "field 'llGender'", LinearLayout.class);
    llGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_area, "field 'llArea' and method 'onViewClicked'");
    target.llArea = Utils.castView(view, R.id.ll_area, "field 'llArea'", LinearLayout.class);
    llAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ewm, "field 'llEwm' and method 'onViewClicked'");
    target.llEwm = Utils.castView(view, R.id.ll_ewm, "field 'llEwm'", LinearLayout.class);
    llEwmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mobile, "field 'llMobile' and method 'onViewClicked'");
    target.llMobile = Utils.castView(view, R.id.ll_mobile, "field 'llMobile'", LinearLayout.class);
    llMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sign, "field 'llSign' and method 'onViewClicked'");
    target.llSign = Utils.castView(view, R.id.ll_sign, "field 'llSign'", LinearLayout.class);
    llSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the lookups attach no listeners. A missing id or a wrong type still throws, and
    // because lookups run in order, fields bound before the failure stay set.
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvSignTitle = Utils.findRequiredViewAsType(source, R.id.tv_sign_title, "field 'tvSignTitle'", TextView.class);
    target.tvTitleArea = Utils.findRequiredViewAsType(source, R.id.tv_title_area, "field 'tvTitleArea'", TextView.class);
    target.tvTitleGender = Utils.findRequiredViewAsType(source, R.id.tv_title_gender, "field 'tvTitleGender'", TextView.class);
    target.tvTitleHeader = Utils.findRequiredViewAsType(source, R.id.tv_title_header, "field 'tvTitleHeader'", TextView.class);
    target.tvTitleMobile = Utils.findRequiredViewAsType(source, R.id.tv_title_mobile, "field 'tvTitleMobile'", TextView.class);
    target.tvTitleNick = Utils.findRequiredViewAsType(source, R.id.tv_title_nick, "field 'tvTitleNick'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersioninfoActivity target = this.target;
    // target is read into a local and nulled before anything else, so a repeated unbind() throws
    // at this check rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity field set in the constructor is cleared here, nineteen in all; a field added
    // to the constructor needs a matching line here.
    target.ivHeader = null;
    target.llNick = null;
    target.llGender = null;
    target.llArea = null;
    target.llEwm = null;
    target.llMobile = null;
    target.llSign = null;
    target.llHeader = null;
    target.tvArea = null;
    target.tvGender = null;
    target.tvMobile = null;
    target.tvNick = null;
    target.tvSign = null;
    target.tvSignTitle = null;
    target.tvTitleArea = null;
    target.tvTitleGender = null;
    target.tvTitleHeader = null;
    target.tvTitleMobile = null;
    target.tvTitleNick = null;

    // Listeners are removed through the views this binding kept, and then those references are
    // dropped, so neither the views nor the activity captured by the listeners stay reachable from
    // this object.
    ivHeaderView.setOnClickListener(null);
    ivHeaderView = null;
    llNickView.setOnClickListener(null);
    llNickView = null;
    llGenderView.setOnClickListener(null);
    llGenderView = null;
    llAreaView.setOnClickListener(null);
    llAreaView = null;
    llEwmView.setOnClickListener(null);
    llEwmView = null;
    llMobileView.setOnClickListener(null);
    llMobileView = null;
    llSignView.setOnClickListener(null);
    llSignView = null;
  }
}
