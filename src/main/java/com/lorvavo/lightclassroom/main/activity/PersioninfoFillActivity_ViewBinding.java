/*
 * Finds seven views, an ImageView, an EditText, two LinearLayouts and three TextViews, and stores
 * them in the activity's fields with no listeners attached; unbind() clears the same seven fields.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

/**
 * Fills PersioninfoFillActivity's view fields from the layout under source, and unbind() clears
 * them again. With no root given, the lookups search the whole window decor view.
 */
public class PersioninfoFillActivity_ViewBinding implements Unbinder {
  private PersioninfoFillActivity target;

  @UiThread
  public PersioninfoFillActivity_ViewBinding(PersioninfoFillActivity target) {
    // The decor view is searched as root, so the content layout must be in place before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersioninfoFillActivity_ViewBinding(PersioninfoFillActivity target, View source) {
    this.target = target;

    // Unlike PersioninfoActivity, iv_header here is bound as a plain ImageView, and ll_gender and
    // ll_area get no listeners, so any taps on them are left to the activity itself.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.llGender = Utils.findRequiredViewAsType(source, R.id.ll_gender, "field 'llGender'", LinearLayout.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.llArea = Utils.findRequiredViewAsType(source, R.id.ll_area, "field 'llArea'", LinearLayout.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersioninfoFillActivity target = this.target;
    // Nulling target before clearing the fields turns a second unbind() into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.etUserName = null;
    target.tvGender = null;
    target.llGender = null;
    target.tvArea = null;
    target.llArea = null;
    target.tvOk = null;
  }
}
