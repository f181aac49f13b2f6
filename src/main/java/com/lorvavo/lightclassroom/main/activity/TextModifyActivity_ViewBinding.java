/*
 * Binds TextModifyActivity's three view fields to their layout views by id, and sets them back to
 * null on unbind.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

public class TextModifyActivity_ViewBinding implements Unbinder {

    private TextModifyActivity target;

    @UiThread
    public TextModifyActivity_ViewBinding(TextModifyActivity target) {
        // The default source is the window's decor view, so the ids are looked up in the whole
        // view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TextModifyActivity_ViewBinding(TextModifyActivity target, View source) {
        this.target = target;
        // Each lookup needs a view with that id and type; a missing or mismatched view throws,
        // naming the field in the message.
        target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", EditText.class);
        target.iv_type_icon = Utils.findRequiredViewAsType(source, R.id.iv_type_icon, "field 'iv_type_icon'", ImageView.class);
        target.ll_clear = Utils.findRequiredViewAsType(source, R.id.ll_clear, "field 'll_clear'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TextModifyActivity target = this.target;
        // A second unbind throws, because target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.et_input = null;
        target.iv_type_icon = null;
        target.ll_clear = null;
    }
}
