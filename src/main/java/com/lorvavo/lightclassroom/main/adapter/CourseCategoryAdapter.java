/*
 * A ListView adapter for a list of course category names. The checked category is drawn with a
 * grey background, accent text and no divider line, while the other rows are white with dark text
 * and a visible divider. Row taps are passed to the OnListItemCallBack with the position and a
 * null view, and fast double clicks are dropped. Rows reuse their views through a ViewHolder
 * stored in the view's tag.
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.CategoryBean;

import java.util.ArrayList;
import java.util.List;

public class CourseCategoryAdapter extends BaseAdapter {

    private List<CategoryBean> list = new ArrayList<>();
    private Context mContext;

    public CourseCategoryAdapter(Context context) {
        mContext = context;
    }

    public List<CategoryBean> getList() {
        return list;
    }

    /**
     * Replaces the list reference without notifying the ListView; the caller must refresh the view
     * afterwards.
     */
    public void setList(List<CategoryBean> list) {
        this.list = list;
    }

    OnListItemCallBack onListItemCallBack;

    public OnListItemCallBack getOnListItemCallBack() {
        return onListItemCallBack;
    }

    public void setOnListItemCallBack(OnListItemCallBack onListItemCallBack) {
        this.onListItemCallBack = onListItemCallBack;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public CategoryBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;


        final CategoryBean bean = getItem(position);

        // New rows are inflated once and keep their holder in the tag; recycled rows take the
        // holder back, so findViewById runs only for new views.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_category, null);
            holder = new ViewHolder();
            holder.tv_goods_category_name = convertView.findViewById(R.id.tv_goods_category_name);
            holder.view_line = convertView.findViewById(R.id.view_line);
            holder.view_checked = convertView.findViewById(R.id.view_checked);
            convertView.setTag(holder);
            AutoUtils.auto(convertView);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_goods_category_name.setText(bean.getName());


        // Colours are set in both branches because recycled views keep the look of the row they
        // showed before.
        if (bean.isChecked) {
            holder.view_line.setVisibility(View.INVISIBLE);
            holder.view_checked.setVisibility(View.INVISIBLE);
            holder.tv_goods_category_name.setBackgroundColor(mContext.getResources().getColor(R.color.color_f6f6f6));
            holder.tv_goods_category_name.setTextColor(mContext.getResources().getColor(R.color.color_1ababa));
        } else {
            holder.view_line.setVisibility(View.VISIBLE);
            holder.view_checked.setVisibility(View.INVISIBLE);
            holder.tv_goods_category_name.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.tv_goods_category_name.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fast double clicks are dropped, and a tap with no callback set does nothing.
                if (!BaseUtils.isFastDoubleClick()) {
                    if (onListItemCallBack != null) {
                        onListItemCallBack.onItemClick(null, position);
                    }
                }


            }
        });

        return convertView;
    }

    class ViewHolder {
         TextView tv_goods_category_name;
         View view_line;
        View view_checked;
    }

}
