/*
 * Lists the GroupListBean entries of a category by name. A tap starts CourseListActivity with the
 * sub-category's id and name as string extras, and each bound row gets its own listener that
 * captures its bean.
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.CategoryBean;
import com.lorvavo.lightclassroom.main.activity.CourseListActivity;

/**
 * Sub-categories of the chosen category. A tap opens the course list of that sub-category, titled
 * with its name.
 */
public class CourseCategoryChildAdapter extends ListBaseAdapter<CategoryBean.GroupListBean> {

    Context mContext;

    public CourseCategoryChildAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_category_child, null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // bean is final so the anonymous listener can capture it. Rebinding a recycled holder
        // replaces the listener, so the row always opens the sub-category it currently shows.
        final CategoryBean.GroupListBean bean = getItem(position);
        Holder mHolder = (Holder) holder;
        mHolder.tvName.setText(bean.getName());
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CourseListActivity.class);
                // The id is sent as a string; for example, a ccid of 12 becomes the extra "12".
                // The receiver must read it with getStringExtra, not getIntExtra.
                intent.putExtra("category_id", String.valueOf(bean.getCcid()));
                intent.putExtra("category_name", bean.getName());
                mContext.startActivity(intent);
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;

        public Holder(View itemView) {
            super(itemView);
            // Binding runs once per holder, not once for each row shown.
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }
}
