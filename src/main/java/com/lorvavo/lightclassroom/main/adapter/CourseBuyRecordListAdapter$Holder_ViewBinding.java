/*
 * Binds the five views of a CourseBuyRecordListAdapter.Holder to its fields by view id and clears
 * them again on unbind.
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.componentlibrary.view.RoundCornerImageView;
import com.lorvavo.lightclassroom.R;

public class CourseBuyRecordListAdapter$Holder_ViewBinding implements Unbinder {
  private CourseBuyRecordListAdapter.Holder target;

  @UiThread
  public CourseBuyRecordListAdapter$Holder_ViewBinding(CourseBuyRecordListAdapter.Holder target,
      View source) {
    this.target = target;

    // Each lookup finds the id in source and casts the view to the given type; the quoted field
    // name is used in the error if the view is missing or has the wrong type.
    target.ivCourseCover = Utils.findRequiredViewAsType(source, R.id.iv_course_cover, "field 'ivCourseCover'", RoundCornerImageView.class);
    target.iv_media_type = Utils.findRequiredViewAsType(source, R.id.iv_media_type, "field 'iv_media_type'", ImageView.class);
    target.tvCourtName = Utils.findRequiredViewAsType(source, R.id.tv_court_name, "field 'tvCourtName'", TextView.class);
    target.tvCourtPrice = Utils.findRequiredViewAsType(source, R.id.tv_court_price, "field 'tvCourtPrice'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseBuyRecordListAdapter.Holder target = this.target;
    // A second unbind throws, because the first call clears target before it nulls the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCourseCover = null;
    target.iv_media_type = null;
    target.tvCourtName = null;
    target.tvCourtPrice = null;
    target.tv_time = null;
  }
}
