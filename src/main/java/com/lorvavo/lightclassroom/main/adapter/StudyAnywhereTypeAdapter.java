/*
 * Shows each StudyAnyTypeBean as an item_study_type row with its category name and a check mark,
 * selected only on the row whose ccid equals that of checkbean. A tap ends the screen with the
 * tapped bean as its result, so nothing goes through onListItemCallBack here.
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.StudyAnyTypeBean;

/**
 * Category picker of "随时学". The row of checkbean is marked; a tap returns the tapped category as
 * the "type" result and closes the picker, so mContext must be that Activity.
 */
public class StudyAnywhereTypeAdapter extends ListBaseAdapter<StudyAnyTypeBean> {

    /**
     * Needed both to inflate rows and as the Activity that receives the result and is finished.
     */
    Context mContext;

    /**
     * The category chosen before; it came through the Intent, so it is matched by ccid.
     */
    public StudyAnyTypeBean checkbean;

    public StudyAnywhereTypeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false applies the row's layout_ attributes without adding the view;
        // RecyclerView attaches it later.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_study_type, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final StudyAnyTypeBean bean = getItem(position);
        Holder mHolder = (Holder) holder;
        mHolder.tvTypeName.setText(bean.getCategory_name());
        // With checkbean null no row is marked; the mark is only recomputed on bind, so a changed
        // checkbean shows once the list is refreshed.
        mHolder.ivChecked.setSelected(checkbean != null && checkbean.getCcid() == bean.getCcid());
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) mContext;
                // The result has to be set before finish to reach the caller, which reads the bean
                // back under "type" in onActivityResult.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("type", bean));
                activity.finish();
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_type_name)
        TextView tvTypeName;
        @BindView(R.id.iv_checked)
        ImageView ivChecked;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }
}
