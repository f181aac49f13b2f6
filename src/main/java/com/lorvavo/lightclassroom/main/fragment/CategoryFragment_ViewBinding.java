/*
 * Keeps the CategoryFragment it filled so that unbind() nulls exactly those five fields, the
 * category ListView, a ScrollView and three LinearLayouts, and throws on a second call.
 */
package com.lorvavo.lightclassroom.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

/**
 * Fills CategoryFragment's view fields from the layout under source, and unbind() clears them
 * again.
 */
public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  @UiThread
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing under source or the view
    // has another class, so the fragment fails at binding time instead of keeping a null field.
    target.lv_category = Utils.findRequiredViewAsType(source, R.id.lv_category, "field 'lv_category'", ListView.class);
    target.sv_category = Utils.findRequiredViewAsType(source, R.id.sv_category, "field 'sv_category'", ScrollView.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.ll_scan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'll_scan'", LinearLayout.class);
    target.ll_search_layout = Utils.findRequiredViewAsType(source, R.id.ll_search_layout, "field 'll_search_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    // A second unbind throws, so a double unbind surfaces instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_category = null;
    target.sv_category = null;
    target.ll_search = null;
    target.ll_scan = null;
    target.ll_search_layout = null;
  }
}
