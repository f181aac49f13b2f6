/*
 * Compound view that lists payment options as selectable rows under an optional title, and reports
 * the chosen option when the pay button is tapped. The constructors inflate the frame;
 * setOperationList then builds one row per Option, each followed by a divider and tagged with its
 * Option. Ordinary rows are selected through itemClickListener, which clears all children first,
 * so at most one row is selected. The balance row starts with no click handler. Only
 * updateBalanceState, called after the list is set, decides whether it can be chosen. Tapping pay
 * passes the first selected row's Option, or null, to the callback.
 */
package com.lorvavo.commonui.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;

import java.util.List;

public class PayTypeLayout extends LinearLayout implements View.OnClickListener {
    LinearLayout ll_operation;
    TextView btn_pay;
    TextView tv_title;
    String title;
    /**
     * Rows are built from this list only inside setOperationList; changing the list afterwards
     * does not change the rows.
     */
    private List<Option> operationList;
    OptionCallback callback;
    Context mContext;
    /**
     * Set during initView to the row and Option flagged isBalance; if several are flagged, the
     * last one wins. Both stay null when no balance option was listed, and then updateBalanceState
     * does nothing.
     */
    View balanceView;
    Option operation;

    public PayTypeLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PayTypeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PayTypeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public OptionCallback getCallback() {
        return callback;
    }

    public void setCallback(OptionCallback callback) {
        this.callback = callback;
    }

    /**
     * A null or empty title hides the header instead of showing blank text.
     */
    public void setTitle(String title) {
        this.title = title;
        if (TextUtils.isEmpty(title)) tv_title.setVisibility(GONE);
        else {
            tv_title.setVisibility(VISIBLE);
            tv_title.setText(title);
        }
    }

    public List<Option> getOperationList() {
        return operationList;
    }

    /**
     * New rows are appended to ll_operation, and existing children are not removed first.
     */
    public void setOperationList(List<Option> operationList) {
        this.operationList = operationList;
        initView();
    }

    /**
     * Shows the balance next to the balance row and enables or disables it against the order
     * price. The balance text comes from plain double concatenation, so 30 is shown as 30.0.
     */
    public void updateBalanceState(double orderPrice, double balance) {
        if (balanceView != null && operation != null) {
            TextView btn_option = (TextView) balanceView.findViewById(R.id.btn_option);
            TextView tv_balance = (TextView) balanceView.findViewById(R.id.tv_balance);
            TextView tv_balance_state = (TextView) balanceView.findViewById(R.id.tv_balance_state);
            ImageView iv_type_icon = (ImageView) balanceView.findViewById(R.id.iv_type_icon);
            tv_balance.setVisibility(View.VISIBLE);
            tv_balance.setText("(余额￥" + balance + ")");
            // Example: with orderPrice 50.0 and balance 30.0 the row is greyed, gets the disabled
            // icon, loses its click handler and is deselected. With balance 80.0, or exactly 50.0,
            // it gets the enabled icon and the shared row listener.
            if (orderPrice > balance) {
                tv_balance_state.setVisibility(View.VISIBLE);
                btn_option.setTextColor(mContext.getResources().getColor(R.color.color_888888));
                tv_balance.setTextColor(mContext.getResources().getColor(R.color.color_888888));
                tv_balance_state.setTextColor(mContext.getResources().getColor(R.color.color_888888));
                iv_type_icon.setImageResource(R.mipmap.icon_balance_pay_un);
                balanceView.setOnClickListener(null);
                balanceView.setSelected(false);
                tv_balance_state.setVisibility(GONE);
            } else {
                tv_balance_state.setVisibility(GONE);
                iv_type_icon.setImageResource(R.mipmap.icon_balance_pay);
                balanceView.setOnClickListener(itemClickListener);
            }
        }

    }

    private void init() {
        // Inflating with this as root attaches the menu layout directly inside this LinearLayout.
        // The close control is then made INVISIBLE, so it still takes up space.
        inflate(mContext, R.layout.paytypemenu, this);
        ll_operation = (LinearLayout) findViewById(R.id.ll_operation);
        btn_pay = (TextView) findViewById(R.id.btn_pay);
        tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.ll_close).setVisibility(INVISIBLE);
    }

    private void initView() {
        if (operationList != null && operationList.size() > 0) {
            for (int i = 0; i < operationList.size(); i++) {
                Option operation;
                operation = operationList.get(i);
                // The row is inflated with no parent, so it receives default layout params when it
                // is added below.
                View parentView = LayoutInflater.from(mContext).inflate(R.layout.item_paytype, null);
                AutoUtils.auto(parentView);
                TextView btn_option = (TextView) parentView.findViewById(R.id.btn_option);
                TextView tv_balance = (TextView) parentView.findViewById(R.id.tv_balance);
                TextView tv_balance_state = (TextView) parentView.findViewById(R.id.tv_balance_state);
                ImageView iv_type_icon = (ImageView) parentView.findViewById(R.id.iv_type_icon);
                // The tag is how onClick maps a selected row back to its Option.
                parentView.setTag(operation);
                btn_option.setText(operation.getOptName());
                btn_option.setBackground(null);
                btn_option.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                // An Integer object is used as a drawable resource id for the row icon; any other
                // object leaves the layout's own icon.
                if (operation.getObject() != null && operation.getObject() instanceof Integer) {
                    iv_type_icon.setImageResource((Integer) operation.getObject());
                }
                if (operation.isBalance) {//余额
                    balanceView = parentView;
                    this.operation = operation;
                    // The row has no click handler until updateBalanceState finds the balance
                    // sufficient.
                    parentView.setOnClickListener(null);
                } else {
                    tv_balance.setVisibility(View.GONE);
                    parentView.setOnClickListener(itemClickListener);
                }
                ll_operation.addView(parentView);
                // A 1 px divider follows every row. Both branches replace the first params with
                // full width, and only the last divider is transparent. Dividers are also children
                // of ll_operation, so the selection loops visit them, but nothing selects them.
                View line2 = new View(mContext);
                LayoutParams params = new LayoutParams(AutoUtils.getDisplayWidthValue(502), 1);
                line2.setLayoutParams(params);
                if (i == (operationList.size() - 1)) {
                    line2.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    line2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                } else {
                    line2.setBackgroundColor(mContext.getResources().getColor(R.color.color_line));
                    line2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                }
                ll_operation.addView(line2);

            }
        }
        // The listener is set even when the list is null or empty; tapping pay then reports null.
        btn_pay.setOnClickListener(this);
    }

    /**
     * Clearing every child before selecting v keeps at most one row selected.
     */
    OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int j = 0; j < ll_operation.getChildCount(); j++) {
                ll_operation.getChildAt(j).setSelected(false);
            }
            v.setSelected(true);
        }
    };

    @Override
    public void onClick(View view) {
        // The first selected child's tag is the result. If no row is selected, including when the
        // balance row was deselected, the callback receives null.
        if (view.getId() == R.id.btn_pay) {
            Option option = null;
            for (int i = 0; i < ll_operation.getChildCount(); i++) {
                if (ll_operation.getChildAt(i).isSelected()) {
                    option = (Option) ll_operation.getChildAt(i).getTag();
                    break;
                }
            }
            if (callback != null) {
                callback.onOptionClick(option);
            }
        }
    }

    public static interface OptionCallback {
        public void onOptionClick(Option option);
    }

    /**
     * One payment choice: a name and id, an optional object that initView reads as an Integer icon
     * resource, and isBalance to mark the row that updateBalanceState controls.
     */
    public static class Option {
        String optName;
        int id;
        Object object;
        public double banlance;  //余额
        public double amount;  //显示使用的余额
        public boolean isBalance;  //是否是余额支付方式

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
}
