/*
 * Connects VodPlayerActivityNew's view fields to the views in its layout and later disconnects
 * them, implementing ButterKnife's Unbinder. The one-argument constructor uses the activity
 * window's decor view as the root, so it must run after the layout is set. The two-argument
 * constructor finds each view by resource id and assigns it to the matching field.
 * findRequiredView fails if an id is missing, and findRequiredViewAsType also fails when the view
 * has the wrong class. unbind nulls every field and may be called only once.
 */
package com.lorvavo.lightclassroom.vod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dl7.player.media.IjkPlayerView;
import com.lorvavo.lightclassroom.R;

public class VodPlayerActivityNew_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private VodPlayerActivityNew target;

  @UiThread
  public VodPlayerActivityNew_ViewBinding(VodPlayerActivityNew target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VodPlayerActivityNew_ViewBinding(VodPlayerActivityNew target, View source) {
    this.target = target;

    // The quoted string names the field in the exception message when a lookup fails. Each
    // assignment must match a field of the same name in the activity, or this class no longer
    // compiles.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mPlayerView'", IjkPlayerView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // bottom_actionbar is bound as a plain View, so no type check runs for it.
    target.bottom_actionbar = Utils.findRequiredView(source, R.id.bottom_actionbar, "field 'bottom_actionbar'");
    target.ll_join_free = Utils.findRequiredViewAsType(source, R.id.ll_join_free, "field 'll_join_free'", LinearLayout.class);
    target.tv_join_free = Utils.findRequiredViewAsType(source, R.id.tv_join_free, "field 'tv_join_free'", TextView.class);
    target.llDownload = Utils.findRequiredViewAsType(source, R.id.ll_download, "field 'llDownload'", LinearLayout.class);
    target.llZixunFree = Utils.findRequiredViewAsType(source, R.id.ll_zixun_free, "field 'llZixunFree'", LinearLayout.class);
    target.llNoteFree = Utils.findRequiredViewAsType(source, R.id.ll_note_free, "field 'llNoteFree'", LinearLayout.class);
    target.llBottomBarFree = Utils.findRequiredViewAsType(source, R.id.ll_bottom_bar_free, "field 'llBottomBarFree'", LinearLayout.class);
    target.llZixun = Utils.findRequiredViewAsType(source, R.id.ll_zixun, "field 'llZixun'", LinearLayout.class);
    target.tvCarCount = Utils.findRequiredViewAsType(source, R.id.tv_car_count, "field 'tvCarCount'", TextView.class);
    target.llCar = Utils.findRequiredViewAsType(source, R.id.ll_car, "field 'llCar'", LinearLayout.class);
    target.llBottomBarPay = Utils.findRequiredViewAsType(source, R.id.ll_bottom_bar_pay, "field 'llBottomBarPay'", LinearLayout.class);
    target.tv_add2car = Utils.findRequiredViewAsType(source, R.id.tv_add2car, "field 'tv_add2car'", TextView.class);
    target.tv_buynow = Utils.findRequiredViewAsType(source, R.id.tv_buynow, "field 'tv_buynow'", TextView.class);
    target.ll_blank_free = Utils.findRequiredViewAsType(source, R.id.ll_blank_free, "field 'll_blank_free'", LinearLayout.class);
    target.ll_audio_bottom = Utils.findRequiredViewAsType(source, R.id.ll_audio_bottom, "field 'll_audio_bottom'", LinearLayout.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.tv_lession_name = Utils.findRequiredViewAsType(source, R.id.tv_lession_name, "field 'tv_lession_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VodPlayerActivityNew target = this.target;
    // A second call throws IllegalStateException rather than returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding no longer holds a reference to the activity.
    this.target = null;

    // Dropping every view reference means the activity no longer keeps the bound views reachable
    // after unbinding.
    target.mPlayerView = null;
    target.ll_content = null;
    target.tablayout = null;
    target.viewpager = null;
    target.bottom_actionbar = null;
    target.ll_join_free = null;
    target.tv_join_free = null;
    target.llDownload = null;
    target.llZixunFree = null;
    target.llNoteFree = null;
    target.llBottomBarFree = null;
    target.llZixun = null;
    target.tvCarCount = null;
    target.llCar = null;
    target.llBottomBarPay = null;
    target.tv_add2car = null;
    target.tv_buynow = null;
    target.ll_blank_free = null;
    target.ll_audio_bottom = null;
    target.iv_cover = null;
    target.tv_lession_name = null;
  }
}
