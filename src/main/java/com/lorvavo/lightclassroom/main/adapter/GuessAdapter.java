/*
 * Shows recommended courses from KurseRecommendBean items as RecyclerView rows, and opens the
 * video player for the course that is tapped. onCreateViewHolder inflates item_guess_list and
 * wraps it in a Holder; the Holder's constructor fills the widget fields through ButterKnife.
 * onBindViewHolder then sets those widgets from getItem(position). The public isGuess flag changes
 * only which rows show the top spacer.
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.componentlibrary.view.RoundCornerImageView;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.KurseRecommendBean;
import com.lorvavo.lightclassroom.vod.activity.VodPlayerActivityNew;

public class GuessAdapter extends ListBaseAdapter<KurseRecommendBean>{
    Context mContext;

    /**
     * Chooses the spacer rule. When true, view_space shows on every even position; when false, it
     * shows only on position 0. Rows already drawn keep their old spacer until they are bound
     * again.
     */
    public boolean isGuess = false;

    public GuessAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with a null root, so the layout_ attributes on the item's root
        // view are not turned into layout parameters from the parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_guess_list,null,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final KurseRecommendBean bean = getItem(position);
        Holder mHolder = (Holder)holder;

        // Each branch sets visibility both ways because holders are recycled and would otherwise
        // keep the spacer from an earlier position. For example, with isGuess true, positions 0
        // and 2 show it and 1 and 3 hide it.
        if(isGuess){
            if(position%2==0){
                mHolder.view_space.setVisibility(View.VISIBLE);
            }else {
                mHolder.view_space.setVisibility(View.GONE);
            }
        }else {
            if(position==0){
                mHolder.view_space.setVisibility(View.VISIBLE);
            }else {
                mHolder.view_space.setVisibility(View.GONE);
            }
        }

        // A null or empty cover URL shows the default image without starting a Glide load. This
        // branch also replaces any cover left in the recycled row by its previous item.
        if(!TextUtils.isEmpty(bean.getCover())){
            Glide.with(mContext).asBitmap().apply(options).load(bean.getCover()).into(mHolder.ivCourseCover);
        }else{
            mHolder.ivCourseCover.setImageResource(R.mipmap.icon_image_default);
        }

        // The rating bar gets the score cast to int, so a fractional score such as 4.5 fills 4,
        // while tvCourseScore prints the full value.
        mHolder.star.setProgress((int) bean.getComment_starts());
        mHolder.tvCourtName.setText(bean.getTitle());
        mHolder.tvCourseScore.setText(String.valueOf(bean.getComment_starts()));

        // The learner count is hidden when it is zero or less. Its text, the count followed by 人在学
        // ("people studying"), is still set below.
        if(bean.getJoined_number()>0){
            mHolder.tvCourseStudyCount.setVisibility(View.VISIBLE);
        }else {
            mHolder.tvCourseStudyCount.setVisibility(View.GONE);
        }
        mHolder.tvCourseStudyCount.setText(bean.getJoined_number()+"人在学");

        mHolder.tvCoursePrice.setText("￥"+bean.getPrice());

        // A new listener is set on each bind and captures this bean, so a recycled row opens the
        // course it now shows. The course id goes to VodPlayerActivityNew under the extra key
        // course_id.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent playIntent = new Intent(mContext,VodPlayerActivityNew.class);
                    playIntent.putExtra("course_id",bean.getCid());
                    mContext.startActivity(playIntent);
            }
        });
    }

    /**
     * Field lookup happens in GuessAdapter$Holder_ViewBinding, which ButterKnife.bind runs from
     * the constructor. The fields must not be private so that class can assign them.
     */
    class Holder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_course_cover)
        RoundCornerImageView ivCourseCover;
        @BindView(R.id.tv_court_name)
        TextView tvCourtName;
        @BindView(R.id.star)
        RatingBar star;
        @BindView(R.id.tv_course_score)
        TextView tvCourseScore;
        @BindView(R.id.tv_course_study_count)
        TextView tvCourseStudyCount;
        @BindView(R.id.tv_course_price)
        TextView tvCoursePrice;
        @BindView(R.id.view_space)
        View view_space;


        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            AutoUtils.auto(itemView);
        }
    }
}
