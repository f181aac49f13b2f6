/*
 * Adapter for one course's downloaded lessons, with an optional chapter grouping and an edit mode
 * that shows checkboxes. Selection state lives on the LessonDownloadModel objects themselves. Row
 * clicks flip those flags and every row is redrawn from them. Tapping a chapter header sets every
 * lesson in that chapter, and tapping a lesson updates its chapter's all-checked flag. After each
 * change the registered list callback is told which row was hit, and in normal mode a lesson tap
 * goes to onItemLongClick instead.
 */
package com.lorvavo.lightclassroom.download.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.download.model.LessonDownloadModel;

public class CourseDownloadDetailAdapter extends ListBaseAdapter<LessonDownloadModel> {

    Context mContext;
    /**
     * When false, checkboxes are hidden and header taps do nothing; whoever changes it must
     * trigger a redraw for the rows to update.
     */
    public boolean isEditMode = false;
    /**
     * Chooses the chaptered row layout and the chapter logic. Layout choice happens only when
     * holders are created, so set this before the list is first laid out.
     */
    public boolean isKurse = false;
    public CourseDownloadDetailAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (isKurse) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_course_download_detail_kurse, null, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_course_download_detail, null, false);
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final LessonDownloadModel bean = getItem(position);
        Holder mHolder = (Holder)holder;

        // Visibility is set on every bind because holders are recycled across modes.
        if (isEditMode) {
            mHolder.ivChaperCb.setVisibility(View.VISIBLE);
            mHolder.ivLessonCb.setVisibility(View.VISIBLE);
        } else {
            mHolder.ivChaperCb.setVisibility(View.GONE);
            mHolder.ivLessonCb.setVisibility(View.GONE);
        }

        // Both checkbox images are drawn from model flags, so a full notifyDataSetChanged after
        // any toggle makes every row reflect the shared state.
        if (bean.isAllChecked){
            mHolder.ivChaperCb.setImageResource(R.mipmap.icon_selected);
        }else{
            mHolder.ivChaperCb.setImageResource(R.mipmap.icon_unselected);
        }
        if (bean.isChecked){
            mHolder.ivLessonCb.setImageResource(R.mipmap.icon_selected);
        }else{
            mHolder.ivLessonCb.setImageResource(R.mipmap.icon_unselected);
        }

        if (isKurse) {
            // The chapter header is shown only on the first lesson of each chapter
            if (position - 1 >= 0) {
                // Chapters are compared by id, so lessons of one chapter must be adjacent.
                // Example: chapter ids [5, 5, 7] show headers at positions 0 and 2.
                if (getItem(position - 1).getChaper_id() ==
                        bean.getChaper_id()) {
                    mHolder.llChaperCb.setVisibility(View.GONE);
                }else{
                    mHolder.llChaperCb.setVisibility(View.VISIBLE);
                }
            } else {
                mHolder.llChaperCb.setVisibility(View.VISIBLE);
            }
            mHolder.tvChaperName.setText(bean.getChaper_name());
        } else {
            // Without chapters the header is always hidden, so it can never be tapped in this
            // mode.
            mHolder.llChaperCb.setVisibility(View.GONE);
        }
        mHolder.tvLessionName.setText(bean.getLesson_name());
        if (bean.getLesson_type() == 0) {
            mHolder.taskType.setText("视频");
        } else {
            mHolder.taskType.setText("音频");
        }
        // Rounds up to whole minutes: 90 gives 1.5, shown as "2分钟"; 60 gives "1分钟"; 0 gives "0分钟".
        int timeM = (int) Math.ceil(bean.getLesson_length() / 60f);
        mHolder.tvLessionviewTime.setText(timeM + "分钟");

        mHolder.llChaperCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEditMode) {
                    return;
                }
                // The chapter header shown belongs to the first lesson of the chapter, so its
                // isAllChecked is the flag that gets flipped and then copied to the rest.
                bean.isAllChecked = !bean.isAllChecked;
                resetChaperStatus(bean);
                // A full refresh is needed because lessons in other rows of the same chapter
                // changed too.
                notifyDataSetChanged();

                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemClick(mHolder, position);
                }
            }
        });

        mHolder.ll_lesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode a tap toggles selection. Outside it, the tap is reported through
                // onItemLongClick, which is the caller's signal for a normal open rather than a
                // selection change.
                if (isEditMode) {
                    if (isKurse) {
                        bean.isChecked = !bean.isChecked;
                        resetLessonStatus(bean);
                    } else {
                        // Without chapters there is no chapter flag to keep in sync, so only the
                        // lesson's own flag changes.
                        bean.isChecked = !bean.isChecked;
                    }

                    notifyDataSetChanged();

                    if (onListItemCallBack != null) {
                        onListItemCallBack.onItemClick(mHolder, position);
                    }
                } else {
                    if (onListItemCallBack != null) {
                        onListItemCallBack.onItemLongClick(mHolder, position);
                    }
                }
            }
        });

    }

    /**
     * Copies the header's new state onto both flags of every lesson whose chapter id matches,
     * including the bean itself.
     */
    private void resetChaperStatus(LessonDownloadModel bean) {
        for (LessonDownloadModel lesson : getmDataList()) {
            if (lesson.getChaper_id() == bean.getChaper_id()){
                lesson.isChecked = bean.isAllChecked;
                lesson.isAllChecked = bean.isAllChecked;
            }
        }
    }

    /**
     * Keeps the chapter flag consistent after one lesson toggles. Unchecking clears isAllChecked
     * for the whole chapter at once. Checking scans the chapter and sets isAllChecked on all its
     * lessons only if none remain unchecked. Example: a chapter with lessons A, B and C, where A
     * and B are checked. Checking C leaves no unchecked lesson, so all three become all-checked.
     * Unchecking B then clears the flag on all three.
     */
    private void resetLessonStatus(LessonDownloadModel bean) {
        boolean isCheckAll = true;
        if (!bean.isChecked) {
            isCheckAll = false;
            bean.isAllChecked = false;
            for (LessonDownloadModel model:getmDataList()) {
                if (model.getChaper_id() == bean.getChaper_id()) {
                    model.isAllChecked = false;
                }
            }
        }else{
            for (LessonDownloadModel model:getmDataList()) {
                if (model.getChaper_id() == bean.getChaper_id() && model.isChecked == false) {
                    isCheckAll = false;
                }
            }

        }

        if (isCheckAll){
            for (LessonDownloadModel model:getmDataList()) {
                if (model.getChaper_id() == bean.getChaper_id()){
                    model.isAllChecked = true;
                }
            }
        }
    }


    /**
     * Used with both row layouts; ButterKnife requires all eight ids below to be present in
     * whichever layout was inflated.
     */
    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_chaper_cb)
        ImageView ivChaperCb;
        @BindView(R.id.tv_chaper_name)
        TextView tvChaperName;
        @BindView(R.id.ll_chaper_cb)
        LinearLayout llChaperCb;
        @BindView(R.id.iv_lesson_cb)
        ImageView ivLessonCb;
        @BindView(R.id.tv_lession_name)
        TextView tvLessionName;
        @BindView(R.id.task_type)
        TextView taskType;
        @BindView(R.id.tv_lessionview_time)
        TextView tvLessionviewTime;
        @BindView(R.id.ll_lesson)
        LinearLayout ll_lesson;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }
}
