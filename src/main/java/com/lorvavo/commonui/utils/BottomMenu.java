/*
 * Shows a dialog anchored to the bottom of the screen that lists Option rows from
 * setOperationList, with an optional title and a cancel button. The title and options must be set
 * before show(), which builds the whole view again on every call. Clicking a row passes its Option
 * to the callback without closing the dialog, so the caller closes it with dismiss(); only the
 * cancel button closes it from inside.
 */
package com.lorvavo.commonui.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;

import java.util.List;

public class BottomMenu {


    Context mContext;
    Dialog dialog;
    /**
     * Read when show() runs; a null or empty list gives a menu with only the title and cancel
     * button.
     */
    private List<Option> operationList;
    LinearLayout ll_operation;
    public interface OptionCallback {

        void onOptionClick(Option option);
    }

    String title;
    /**
     * One menu row: the label shown, an id the callback can switch on, and an optional payload
     * object.
     */
    public static class Option {

        String optName;
        int id;
        Object object;

        public Option(String optName, int id) {
            this.optName = optName;
            this.id = id;
        }

        public Option(String optName, int id, Object object) {
            this.optName = optName;
            this.id = id;
            this.object = object;
        }

        public Object getObject() {
            return object;
        }

        public void setObject(Object object) {
            this.object = object;
        }

        public String getOptName() {
            return optName;
        }

        public void setOptName(String optName) {
            this.optName = optName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public BottomMenu(Context context) {

        mContext = context;
    }


    public List<Option> getOperationList() {
        return operationList;
    }

    public void setOperationList(List<Option> operationList) {
        this.operationList = operationList;
    }

    /**
     * Does nothing before show() has created a dialog.
     */
    public void dismiss() {

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Each call creates a new Dialog and replaces the field, so dismiss() closes only the latest
     * one.
     */
    public void show(final OptionCallback callback) {

        dialog = new Dialog(mContext, R.style.BottomMenuDialog);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(mContext).inflate(R.layout.bottommenu, null);
        AutoUtils.auto(view);
        dialog.setContentView(view);
        LinearLayout ll_operation = (LinearLayout) view.findViewById(R.id.ll_operation);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        TextView tv_title=(TextView)view.findViewById(R.id.tv_title);
        // The title row is hidden for a null or empty title.
        if (TextUtils.isEmpty(title)) {

            tv_title.setVisibility(View.GONE);
        } else {

            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        if (operationList != null && operationList.size() > 0) {

            for (int i = 0; i < operationList.size(); i++) {

                final Option operation = operationList.get(i);
                View parentView = LayoutInflater.from(mContext).inflate(R.layout.item_bottommenu, null);
                AutoUtils.auto(parentView);
                TextView btn_option = (TextView) parentView.findViewById(R.id.btn_option);
                // The Option is stored as the row's tag and read back from the clicked view, so
                // each listener gets its own row's Option.
                parentView.setTag(operation);
                btn_option.setText(operation.getOptName());
                btn_option.setBackground(null);
                btn_option.setTextColor(mContext.getResources().getColor(R.color.color_1ababa));
                parentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Option opt = (Option) view.getTag();
                        if (callback != null) {

                            callback.onOptionClick(opt);
                        }
                    }
                });

                ll_operation.addView(parentView);
                // A 1 px divider follows every row; after the last row it is transparent, so no
                // visible line follows the final option.
                View line = new View(mContext);
                if (i == operationList.size() - 1) {

                    line.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                } else {

                    line.setBackgroundColor(mContext.getResources().getColor(R.color.color_line));
                    line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                ll_operation.addView(line);
            }
        }

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        // Window settings are applied after setContentView and before show(); the height wraps the
        // rows, and the bottom gravity puts the sheet at the screen's lower edge.
        Window window = dialog.getWindow();
        //设置弹出窗体的宽
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable drawable = new ColorDrawable(mContext.getResources().getColor(R.color.white));
        window.setBackgroundDrawable(drawable);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }
}
