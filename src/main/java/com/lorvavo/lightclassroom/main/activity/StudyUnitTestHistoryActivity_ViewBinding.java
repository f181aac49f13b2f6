/*
 * Binds eight views of the activity, two of them tappable. tv_has_nocard forwards the tapped view
 * to onViewClicked(View), while tv_ok calls the no-argument onViewClicked() and then
 * onViewClicked(View) on every tap. Both tappable views are also kept in this binding, so unbind()
 * can remove their listeners after nulling the activity's fields.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

/**
 * Fills StudyUnitTestHistoryActivity's view fields from the layout under source, and unbind()
 * clears them again. Taps on the views named in its @OnClick methods are passed on to those
 * methods. With no root given, the lookups search the whole window decor view.
 */
public class StudyUnitTestHistoryActivity_ViewBinding implements Unbinder {
  private StudyUnitTestHistoryActivity target;

  /**
   * These are references kept for unbind(); they point to the same views as target.tvHasNocard and
   * target.tvOk, which are nulled first.
   */
  private View tvHasNocardView;
  private View tvOkView;

  @UiThread
  public StudyUnitTestHistoryActivity_ViewBinding(StudyUnitTestHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyUnitTestHistoryActivity_ViewBinding(final StudyUnitTestHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tvTimes'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    // The raw View is kept so it can both be cast into the field and carry the listener; castView
    // throws if it is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_has_nocard, "field 'tvHasNocard' and method 'onViewClicked'");
    target.tvHasNocard = Utils.castView(view, R.id.tv_has_nocard, "field 'tvHasNocard'", TextView.class);
    tvHasNocardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCardId = Utils.findRequiredViewAsType(source, R.id.et_card_id, "field 'etCardId'", EditText.class);
    // The description lists the handler twice because two handler methods are bound to tv_ok.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both handlers run on each tap, the no-argument one first, so whatever it changes is
        // already visible when onViewClicked(p0) runs; an exception in the first one skips the
        // second.
        target.onViewClicked();
        target.onViewClicked(p0);
      }
    });
    target.ll_ceping_detail = Utils.findRequiredViewAsType(source, R.id.ll_ceping_detail, "field 'll_ceping_detail'", LinearLayout.class);
    target.ll_my_history = Utils.findRequiredViewAsType(source, R.id.ll_my_history, "field 'll_my_history'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyUnitTestHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScore = null;
    target.tvTimes = null;
    target.llTop = null;
    target.tvHasNocard = null;
    target.etCardId = null;
    target.tvOk = null;
    target.ll_ceping_detail = null;
    target.ll_my_history = null;

    // Both listeners are removed through the kept views; until then the views still reach target
    // through their listeners.
    tvHasNocardView.setOnClickListener(null);
    tvHasNocardView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
