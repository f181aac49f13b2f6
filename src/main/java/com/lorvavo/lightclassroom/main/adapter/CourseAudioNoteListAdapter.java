/*
 * Shows a course's voice notes as rows of lesson name, creation time and minutes-and-seconds
 * length. Each bound row gets its own listeners: a tap hands the note's audio URL to the
 * activity's music service, and a long press goes to the base adapter's item callback.
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.content.Context;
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
import com.lorvavo.lightclassroom.entity.CourseAudioNoteBean;
import com.lorvavo.lightclassroom.main.activity.CourseAudioNoteListActivity;

/**
 * Voice notes of one course. A tap plays the note through the MusicService bound by
 * CourseAudioNoteListActivity (mContext must be that activity); a long press goes to
 * onItemLongClick, which offers deletion.
 */
public class CourseAudioNoteListAdapter extends ListBaseAdapter<CourseAudioNoteBean> {

    Context mContext;

    public CourseAudioNoteListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_audionote, null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // bean is final so the click listener below can send this row's audio URL when the row is
        // tapped.
        final CourseAudioNoteBean bean = getItem(position);
        Holder mHolder = (Holder) holder;
        mHolder.tvLessonName.setText(bean.getLesson_name());
        mHolder.tvTime.setText(bean.getCreate_timestamp());
        // Seconds as m:ss, for example 75 gives "1:15".
        mHolder.tvLength.setText(bean.getLength() / 60 + ":" + String.format("%02d", bean.getLength() % 60));
        // The cast to CourseAudioNoteListActivity happens inside the listener. A context of
        // another type therefore throws ClassCastException only on the first tap, not when rows
        // are built.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service is bound asynchronously; until it is connected a tap does nothing.
                CourseAudioNoteListActivity activity = (CourseAudioNoteListActivity) mContext;
                if (activity.musicService != null) {
                    activity.musicService.setNoteVideoSource(bean.getAudio_url());
                }
            }
        });
        mHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no callback registered, a long press is still consumed but does nothing.
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemLongClick(holder, position);
                }
                // Returning true consumes the long press, so the row's click listener does not
                // also fire and start playback.
                return true;
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_lesson_name)
        TextView tvLessonName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_length)
        TextView tvLength;

        public Holder(View itemView) {
            super(itemView);
            // ButterKnife.bind resolves CourseAudioNoteListAdapter$Holder_ViewBinding for this
            // class and fills the three fields before AutoUtils is applied to the view.
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }
}
