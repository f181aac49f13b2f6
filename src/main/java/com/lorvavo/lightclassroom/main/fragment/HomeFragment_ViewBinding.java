/*
 * Binds the views of a HomeFragment's layout to its fields and later clears them. The constructor
 * looks up each id under the given source view, casts the view to the field's declared type and
 * assigns it to the fragment. unbind nulls those same fields and drops the binding's link to the
 * fragment. The constructor must run on the UI thread before the fragment uses any of these
 * fields, and unbind may succeed only once.
 */
package com.lorvavo.lightclassroom.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lorvavo.componentlibrary.view.HomeScrollView;
import com.lorvavo.lightclassroom.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and that is how a second unbind
   * call is detected.
   */
  private HomeFragment target;

  /**
   * Resolves every view from source and stores it on target. The layout must already be inflated
   * into source, because each lookup is required, not optional.
   */
  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class. ButterKnife's
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type, and the quoted field name goes into that message so the failing field can be
    // found.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ConvenientBanner.class);
    target.llGoodLession = Utils.findRequiredViewAsType(source, R.id.ll_good_lession, "field 'llGoodLession'", LinearLayout.class);
    target.llTeacher = Utils.findRequiredViewAsType(source, R.id.ll_teacher, "field 'llTeacher'", LinearLayout.class);
    target.llStudyEverywhere = Utils.findRequiredViewAsType(source, R.id.ll_study_everywhere, "field 'llStudyEverywhere'", LinearLayout.class);
    target.llSeriesLession = Utils.findRequiredViewAsType(source, R.id.ll_series_lession, "field 'llSeriesLession'", LinearLayout.class);
    target.tvTitleLiveRecommend = Utils.findRequiredViewAsType(source, R.id.tv_title_live_recommend, "field 'tvTitleLiveRecommend'", TextView.class);
    target.ivLiveRecommendMore = Utils.findRequiredViewAsType(source, R.id.iv_live_recommend_more, "field 'ivLiveRecommendMore'", ImageView.class);
    target.rlvLiveRecommend = Utils.findRequiredViewAsType(source, R.id.rlv_live_recommend, "field 'rlvLiveRecommend'", RecyclerView.class);
    target.llLiveRecommend = Utils.findRequiredViewAsType(source, R.id.ll_live_recommend, "field 'llLiveRecommend'", LinearLayout.class);
    target.tvTitleTeacherRecommend = Utils.findRequiredViewAsType(source, R.id.tv_title_teacher_recommend, "field 'tvTitleTeacherRecommend'", TextView.class);
    target.ivKurseRecommendMore = Utils.findRequiredViewAsType(source, R.id.iv_kurse_recommend_more, "field 'ivKurseRecommendMore'", ImageView.class);
    target.rlvTeacherRecommend = Utils.findRequiredViewAsType(source, R.id.rlv_teacher_recommend, "field 'rlvTeacherRecommend'", RecyclerView.class);
    target.llTeacherRecommend = Utils.findRequiredViewAsType(source, R.id.ll_teacher_recommend, "field 'llTeacherRecommend'", LinearLayout.class);
    target.tvTitleWonderfulRecommend = Utils.findRequiredViewAsType(source, R.id.tv_title_wonderful_recommend, "field 'tvTitleWonderfulRecommend'", TextView.class);
    target.ivWonderfulRecommendMore = Utils.findRequiredViewAsType(source, R.id.iv_wonderful_recommend_more, "field 'ivWonderfulRecommendMore'", ImageView.class);
    target.rlvWonderfulRecommend = Utils.findRequiredViewAsType(source, R.id.rlv_wonderful_recommend, "field 'rlvWonderfulRecommend'", RecyclerView.class);
    target.llWonderfulRecommend = Utils.findRequiredViewAsType(source, R.id.ll_wonderful_recommend, "field 'llWonderfulRecommend'", LinearLayout.class);
    target.tvTitleGuessRecommend = Utils.findRequiredViewAsType(source, R.id.tv_title_guess_recommend, "field 'tvTitleGuessRecommend'", TextView.class);
    target.ivGuessRecommendMore = Utils.findRequiredViewAsType(source, R.id.iv_guess_recommend_more, "field 'ivGuessRecommendMore'", ImageView.class);
    target.rlvGuessRecommend = Utils.findRequiredViewAsType(source, R.id.rlv_guess_recommend, "field 'rlvGuessRecommend'", RecyclerView.class);
    target.llGuessRecommend = Utils.findRequiredViewAsType(source, R.id.ll_guess_recommend, "field 'llGuessRecommend'", LinearLayout.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", LinearLayout.class);
    // The scrolling content is the project's HomeScrollView, so the view under swipe_target in the
    // layout must be of that class.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", HomeScrollView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.ll_search_layout = Utils.findRequiredViewAsType(source, R.id.ll_search_layout, "field 'll_search_layout'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.ll_scan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'll_scan'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second call finds target already null and fails, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding forgets the fragment before clearing its fields, so afterwards it keeps no
    // reference to it.
    this.target = null;

    // Every field set in the constructor is nulled here. A field added above must also be cleared
    // below, or the fragment keeps holding that view after its layout is gone.
    target.banner = null;
    target.llGoodLession = null;
    target.llTeacher = null;
    target.llStudyEverywhere = null;
    target.llSeriesLession = null;
    target.tvTitleLiveRecommend = null;
    target.ivLiveRecommendMore = null;
    target.rlvLiveRecommend = null;
    target.llLiveRecommend = null;
    target.tvTitleTeacherRecommend = null;
    target.ivKurseRecommendMore = null;
    target.rlvTeacherRecommend = null;
    target.llTeacherRecommend = null;
    target.tvTitleWonderfulRecommend = null;
    target.ivWonderfulRecommendMore = null;
    target.rlvWonderfulRecommend = null;
    target.llWonderfulRecommend = null;
    target.tvTitleGuessRecommend = null;
    target.ivGuessRecommendMore = null;
    target.rlvGuessRecommend = null;
    target.llGuessRecommend = null;
    target.group = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
    target.ll_search_layout = null;
    target.ll_search = null;
    target.ll_scan = null;
  }
}
