/*
 * Shows each course of the order preview as a row with a title, a "￥" price, a "共N节" lesson count
 * and a cover image. ShopcarHolder binds the row views, and onBindViewHolder fills them from
 * getItem(position).
 */
package com.lorvavo.lightclassroom.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.componentlibrary.view.RoundCornerImageView;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.PlaceorderRes;

public class PlaceOrderAdapter extends ListBaseAdapter<PlaceorderRes.CourseListBean> {
    public PlaceOrderAdapter(Context mContext) {
        this.mContext = mContext;
    }
    Context mContext;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses item_placeorder regardless of viewType.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_placeorder, null);
        return new ShopcarHolder(view);
    }

    /**
     * Cover requests are center-cropped with the default image used as both placeholder and error
     * image.
     */
    public RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.icon_image_default)
            .error(R.mipmap.icon_image_default)
            .priority(Priority.HIGH);

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ShopcarHolder mHolder = (ShopcarHolder) holder;
        final PlaceorderRes.CourseListBean bean = getItem(position);
        mHolder.tvCourtName.setText(bean.getTitle());
        mHolder.tvCoursePrice.setText("￥" + bean.getPrice());
        mHolder.tvLessonCount.setText("共" + bean.getLesson_number() + "节");
        // An empty cover skips Glide and sets the default image directly, so a recycled row does
        // not keep the previous row's cover.
        if (!TextUtils.isEmpty(bean.getCover())) {
            Glide.with(mContext).asBitmap().apply(options).load(bean.getCover()).into(mHolder.ivCourseCover);
        } else {
            mHolder.ivCourseCover.setImageResource(R.mipmap.icon_image_default);
        }

    }

    class ShopcarHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_course_cover)
        RoundCornerImageView ivCourseCover;
        @BindView(R.id.tv_court_name)
        TextView tvCourtName;
        @BindView(R.id.tv_lesson_count)
        TextView tvLessonCount;
        @BindView(R.id.tv_course_price)
        TextView tvCoursePrice;

        public ShopcarHolder(View itemView) {
            super(itemView);
            // Binding runs before AutoUtils.auto, so the fields are set when onBindViewHolder
            // first uses the holder.
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }
}
