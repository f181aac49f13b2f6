/*
 * Lists courses that have audio notes from AudioNoteBean items, each showing cover, title, lesson
 * count and note count. Tapping a row opens CourseAudioNoteListActivity for that course once the
 * user is logged in; otherwise it starts the login flow. A long press is passed to the inherited
 * onListItemCallBack. Holders are created from item_audionote_list and filled through ButterKnife
 * before onBindViewHolder sets their contents.
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.AudioNoteBean;
import com.lorvavo.lightclassroom.main.activity.CourseAudioNoteListActivity;

public class MyAudioNoteListAdapter extends ListBaseAdapter<AudioNoteBean> {
    Context mContext;

    public boolean isCourseDetail;

    public MyAudioNoteListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Cover request settings: center crop, with the default image shown both while loading and
     * when the load fails, at high priority.
     */
    public RequestOptions options_fz = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.icon_image_default_fz)
            .error(R.mipmap.icon_image_default_fz)
            .priority(Priority.HIGH);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_audionote_list, null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final AudioNoteBean bean = getItem(position);
        Holder mHolder = (Holder) holder;

        // With no cover URL the default image is set directly. This also clears a cover left by
        // the recycled row's previous item.
        if (!TextUtils.isEmpty(bean.getCover())) {
            Glide.with(mContext).asBitmap().apply(options_fz).load(bean.getCover()).into(mHolder.ivCourseCover);
        } else {
            mHolder.ivCourseCover.setImageResource(R.mipmap.icon_image_default_fz);
        }

        // An empty title hides the title view entirely instead of leaving a blank line. The else
        // branch must make it visible again for recycled rows.
        if (TextUtils.isEmpty(bean.getTitle())) {
            mHolder.tvCourtName.setVisibility(View.GONE);
        } else {
            mHolder.tvCourtName.setVisibility(View.VISIBLE);
            mHolder.tvCourtName.setText(bean.getTitle());
        }

        // The lesson count is wrapped as 共N节, so 12 becomes 共12节 ("12 lessons in all").
        mHolder.tvLessionsCount.setText("共" + bean.getLesson_number() + "节");

        // Note count followed by 个笔记 ("notes"), for example 3个笔记.
        mHolder.tvNoteCount.setText(bean.getTotal_notebook() + "个笔记");


        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users go to login instead of the note list. goLogin needs an
                // Activity, so mContext must be an Activity here or the cast throws
                // ClassCastException.
                if (!UserUtils.isLogined(mContext)) {
                    UserUtils.goLogin((Activity) mContext);
                    return;
                }
                Intent intent = new Intent(mContext, CourseAudioNoteListActivity.class);
                intent.putExtra("course_id", bean.getCid());
                mContext.startActivity(intent);

            }
        });

        // The holder and the position from this bind are handed to onListItemCallBack when one is
        // set. Returning true consumes the long press even when no callback is set, so a normal
        // click does not also fire.
        mHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(onListItemCallBack!=null){
                    onListItemCallBack.onItemLongClick(mHolder,position);
                }
                return true;
            }
        });
    }

    /**
     * The widget fields are filled by MyAudioNoteListAdapter$Holder_ViewBinding when
     * ButterKnife.bind runs in the constructor, so they stay package-visible.
     */
    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_course_cover)
        RoundCornerImageView ivCourseCover;
        @BindView(R.id.tv_court_name)
        TextView tvCourtName;
        @BindView(R.id.tv_lessions_count)
        TextView tvLessionsCount;
        @BindView(R.id.tv_note_count)
        TextView tvNoteCount;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }
}
