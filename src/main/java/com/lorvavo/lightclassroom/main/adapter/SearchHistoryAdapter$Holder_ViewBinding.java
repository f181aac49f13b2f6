/*
 * Fills the key text and delete area of one search-history row and releases them on unbind().
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

/**
 * Generated binder for SearchHistoryAdapter.Holder (item_search_history).
 */
public class SearchHistoryAdapter$Holder_ViewBinding implements Unbinder {
  private SearchHistoryAdapter.Holder target;

  @UiThread
  public SearchHistoryAdapter$Holder_ViewBinding(SearchHistoryAdapter.Holder target, View source) {
    // source is the row's item view, so both IDs are looked up within that row only.
    this.target = target;

    target.tvKey = Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'tvKey'", TextView.class);
    // llDelete must be a LinearLayout at R.id.ll_delete. A view of any other class, or no view,
    // throws IllegalStateException naming the field.
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryAdapter.Holder target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvKey = null;
    target.llDelete = null;
  }
}
