/*
 * Lists PickerValue items in a RecyclerView using a row layout chosen by the caller, showing each
 * value's text and a check mark when it is selected. Taps go to the base class's
 * onListItemCallBack with the holder and position; the adapter never changes selection itself.
 */
package com.lorvavo.commonui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseuilibrary.entity.PickerValue;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;

import java.util.List;

public class AdapterPickerList extends ListBaseAdapter<PickerValue> {
    Context mContext;
    int itemid;
    /**
     * Read and written only through its getter and setter. Binding never touches it and uses a
     * local variable of the same name instead.
     */
    PickerValue pickerValue;

    public PickerValue getPickerValue() {
        return pickerValue;
    }

    public void setPickerValue(PickerValue pickerValue) {
        this.pickerValue = pickerValue;
    }

    /**
     * id is a layout resource inflated for every row, and that layout must contain tv_name and
     * iv_checked.
     */
    public AdapterPickerList(Context context, int id) {
        mContext = context;
        itemid = id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(itemid, null);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final PickerValue pickerValue = getItem(position);
        final Holder mHolder = (Holder) holder;
        mHolder.tv_name.setText(pickerValue.getValue());
        // Both branches set visibility because holders are reused. Without the GONE branch, a
        // recycled row could keep an old check mark.
        if (pickerValue.isSelected()) {
            mHolder.iv_checked.setVisibility(View.VISIBLE);
        } else {
            mHolder.iv_checked.setVisibility(View.GONE);
        }
        // The position captured at bind time is passed to the callback unchanged. Nothing happens
        // when no callback is set.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemClick(mHolder, position);
                }
            }
        });
    }

    @Override
    protected void onUpdateHolder(RecyclerView.ViewHolder holder, int positon, List payloads) {
        super.onUpdateHolder(holder, positon, payloads);
    }

    class Holder extends RecyclerView.ViewHolder {
        View itemView;
        TextView tv_name;
        ImageView iv_checked;

        public Holder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_checked = (ImageView) itemView.findViewById(R.id.iv_checked);
        }
    }


}
