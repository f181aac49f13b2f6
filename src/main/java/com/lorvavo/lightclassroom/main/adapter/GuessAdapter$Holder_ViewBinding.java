/*
 * Connects the widgets of one GuessAdapter.Holder to the views in its item layout, and later lets
 * them go. The constructor finds each widget by id under the source view and stores it in the
 * matching holder field. unbind clears those fields and works only once for each binding.
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.componentlibrary.view.RoundCornerImageView;
import com.lorvavo.lightclassroom.R;

public class GuessAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private GuessAdapter.Holder target;

  @UiThread
  public GuessAdapter$Holder_ViewBinding(GuessAdapter.Holder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, quoting the field description, if the id is
    // missing from the layout or the view is not of the given class. A layout that no longer
    // matches the holder therefore fails when the holder is created, not later when a row is
    // bound.
    target.ivCourseCover = Utils.findRequiredViewAsType(source, R.id.iv_course_cover, "field 'ivCourseCover'", RoundCornerImageView.class);
    target.tvCourtName = Utils.findRequiredViewAsType(source, R.id.tv_court_name, "field 'tvCourtName'", TextView.class);
    target.star = Utils.findRequiredViewAsType(source, R.id.star, "field 'star'", RatingBar.class);
    target.tvCourseScore = Utils.findRequiredViewAsType(source, R.id.tv_course_score, "field 'tvCourseScore'", TextView.class);
    target.tvCourseStudyCount = Utils.findRequiredViewAsType(source, R.id.tv_course_study_count, "field 'tvCourseStudyCount'", TextView.class);
    target.tvCoursePrice = Utils.findRequiredViewAsType(source, R.id.tv_course_price, "field 'tvCoursePrice'", TextView.class);
    // view_space is kept as a plain View, so the lookup only checks that the id exists.
    target.view_space = Utils.findRequiredView(source, R.id.view_space, "field 'view_space'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GuessAdapter.Holder target = this.target;
    // Because target is read and then nulled before any field is cleared, a repeated call throws
    // here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCourseCover = null;
    target.tvCourtName = null;
    target.star = null;
    target.tvCourseScore = null;
    target.tvCourseStudyCount = null;
    target.tvCoursePrice = null;
    target.view_space = null;
  }
}
