/*
 * Shows a course's chapters as expandable rows, each holding a nested list of its lessons, and
 * decides for each lesson which badges to show and whether a tap may open it. The outer adapter
 * keeps the course-wide flags that callers assign directly (price, joined_status, test_io,
 * forcetest, type, force_study_plan, course_id), along with the currently selected lesson and
 * chapter. The inner LessionAdapter reads all of these through the enclosing instance while
 * binding. Expanding a chapter attaches a fresh LessionAdapter to it. Selecting a lesson marks it
 * viewed, refreshes the affected chapter rows and posts a CourseDetailEvent on the default
 * EventBus. Flag changes show only on rows bound afterwards.
 */
package com.lorvavo.lightclassroom.vod.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.baseutilslibrary.utils.PageUtils;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.CourseChapter;
import com.lorvavo.lightclassroom.entity.CourseLesson;
import com.lorvavo.lightclassroom.event.CourseDetailEvent;
import com.lorvavo.lightclassroom.main.activity.StudyCeshiH5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class DirectoryAdapter extends ListBaseAdapter<CourseChapter> {
    Context mContext;
    /**
     * The lesson the user last selected, paired with the chapter below it. Selection handlers
     * replace both together and first use the old pair to clear the previous highlight. Both start
     * null, meaning nothing is selected yet.
     */
    public CourseLesson curCourseLesson;
    public CourseChapter curCourseChapter;
    /**
     * 1 means the course is joined; any other value sends lesson binding down the not-purchased
     * path.
     */
    public int joined_status;
    /**
     * For joined courses, 0 hides all test badges. Any non-zero value shows them based on each
     * lesson's test status. Only 1 also applies the test-gated click rules.
     */
    public int test_io;
    /**
     * Read only when test_io is 1. A value of 0 lets any lesson open; any other value opens a
     * lesson only after the lesson before it has test status 1.
     */
    public int forcetest;
    public int course_id;
    /**
     * A price of exactly 0 skips every purchase and test check, so any lesson can be selected. The
     * study-plan rule applied at the end of binding still overrides this.
     */
    public float price;
    public int type;//类型，0视频，1音频
    /**
     * When set to 1, each lesson that is not a preview gets a tap handler that only shows a toast.
     * This replaces whatever the earlier rules set.
     */
    public int force_study_plan = 0;//是否强制制定计划

    /**
     * Maps each lesson to the lesson just before it across all chapters in display order. The
     * first lesson has no entry, which forced-test gating treats as unlocked.
     */
    Map<CourseLesson, CourseLesson> lessonMap = new HashMap<>();
    /**
     * Every lesson of every chapter flattened in display order; it is rebuilt from scratch on each
     * append.
     */
    List<CourseLesson> lessonList = new ArrayList<>();

    public DirectoryAdapter(Context context) {
        mContext = context;
    }

    /**
     * After the base class adds the items, this rebuilds the flattened lesson list from the whole
     * data list, not just the new chapters, and then links each lesson to its predecessor. Each
     * chapter's lesson list must be non-null, or the inner loop throws.
     */
    @Override
    public void append(List<CourseChapter> items) {
        super.append(items);
        lessonList.clear();
        for (CourseChapter chapter : getmDataList()) {
            for (CourseLesson lesson : chapter.getLesson_list()) {
                lessonList.add(lesson);
            }
        }
        // Starting at 1 leaves the first lesson without a predecessor. For chapters [A, B] and
        // [C], the list is A, B, C and the map gains B→A and C→B.
        for (int i = 1; i < lessonList.size(); i++) {
            lessonMap.put(lessonList.get(i), lessonList.get(i - 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_course_chapter, null, false);
        return new Holder(rootView);
    }

    /**
     * Fills the chapter title. An expanded chapter shows the up arrow and gets a new
     * LessionAdapter for its lessons; a collapsed chapter shows the down arrow and hides the
     * lesson list. Because the nested adapter is rebuilt on every bind, notifying this chapter's
     * row is how its lesson rows pick up a new selection or highlight.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final CourseChapter bean = getItem(position);
        Holder mHolder = (Holder) holder;
        mHolder.tvChapterName.setText(bean.getChapter_name());
        if (bean.isIsExpanded()) {
            mHolder.iv_arraw.setImageResource(R.mipmap.icon_arraw_up);
            mHolder.rvLession.setVisibility(View.VISIBLE);
            LessionAdapter lessionAdapter = new LessionAdapter();
            lessionAdapter.setCourseChapter(bean);
            mHolder.rvLession.setAdapter(lessionAdapter);
            mHolder.rvLession.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        } else {
            mHolder.iv_arraw.setImageResource(R.mipmap.icon_arraw_down);
            mHolder.rvLession.setVisibility(View.GONE);
        }
        // A tap on the header flips the chapter's expanded flag and rebinds only this row, using
        // the position captured at bind time. Taps for which BaseUtils.isFastDoubleClick returns
        // true are ignored.
        mHolder.llClassChapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!BaseUtils.isFastDoubleClick()) {
                    bean.setIsExpanded(!bean.isIsExpanded());
                    notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * Views of one chapter row, bound by ButterKnife from the row layout before AutoUtils.auto
     * processes the row.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_class_chapter)
        LinearLayout llClassChapter;
        @BindView(R.id.tv_chapter_name)
        TextView tvChapterName;
        @BindView(R.id.rv_lession)
        RecyclerView rvLession;
        @BindView(R.id.iv_arraw)
        ImageView iv_arraw;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }

    /**
     * Lists the lessons of one chapter. setCourseChapter must be called before the adapter is
     * attached, because both the item list and the chapter reported in selection events come from
     * it.
     */
    class LessionAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_course_lession, parent, false);
            return new LessionHolder(rootView);
        }

        /**
         * Binds one lesson row in fixed stages: name and highlight, duration, completion text,
         * then the click rules chosen by price, purchase and test flags, then the audio controls,
         * and finally the study-plan override. The order matters because later stages replace the
         * click listener set by earlier ones. Since rows are recycled, each branch sets the
         * visibility of the views it handles explicitly.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final CourseLesson bean = list.get(position);
            LessionHolder mHolder = (LessionHolder) holder;
            mHolder.rlRightControler.setVisibility(View.VISIBLE);
            mHolder.tvLessionName.setText(bean.getLesson_name());
            // isView marks the selected lesson, which is drawn in the highlight colour; every
            // other lesson uses the normal text colour.
            if (bean.isView) {
                mHolder.tvLessionName.setTextColor(mContext.getResources().getColor(R.color.color_1ababa));
            } else {
                mHolder.tvLessionName.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }
            //显示时长
            if (TextUtils.equals(bean.getLesson_type(), "VIDEO")) {
                // The length is divided by 60 and rounded up, so 61 becomes ceil(1.017) = 2, 120
                // stays 2, and any length from 1 to 60 shows 1.
                int len = bean.getVideo_urls().getLength();
                len = (int) Math.ceil((len / 60.0));
                mHolder.tvLessionviewTime.setText(len + "分钟");
            }
            // Only exactly 100 counts as finished; 99 shows the unfinished text.
            if (bean.getStudy_percent() == 100) {
                mHolder.tvStudyState.setText("已完成");
            } else {
                mHolder.tvStudyState.setText("未完成");
            }
            //课程价格为0 没报名点击都可用观看
            if (price == 0) {
                mHolder.rl_video_controler.setVisibility(View.GONE);
                // Selection handler. It first clears isView on the previous lesson and rebinds
                // that lesson's chapter row so the old highlight goes away. It then records this
                // lesson and chapter, marks the lesson viewed, rebinds its chapter and posts a
                // CourseDetailEvent carrying course_id and the lesson. The reset must run before
                // curCourseLesson is overwritten, or the old lesson would stay highlighted. Every
                // branch below that lets a lesson open repeats this sequence.
                mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!BaseUtils.isFastDoubleClick()) {
                            if (curCourseLesson != null && curCourseChapter != null) {
                                curCourseLesson.isView = false;
                                DirectoryAdapter.this.notifyItemChanged(getmDataList().indexOf(curCourseChapter));
                            }
                            curCourseLesson = bean;
                            curCourseChapter = courseChapter;
                            bean.isView = true;
                            DirectoryAdapter.this.notifyItemChanged(getmDataList().indexOf(curCourseChapter));
                            CourseDetailEvent changeLessionEvent = new CourseDetailEvent();
                            changeLessionEvent.course_id = course_id;
                            changeLessionEvent.courseLesson = bean;
                            EventBus.getDefault().post(changeLessionEvent);
                        }
                    }
                });
            } else {//购买课程
                // A paid course shows the video controls; what a tap does from here depends on
                // whether the course is joined.
                mHolder.rl_video_controler.setVisibility(View.VISIBLE);
                //点击是否能播放课程
                if (joined_status == 1) {
                    // Joined users never see the trial badge.
                    mHolder.tvTryView.setVisibility(View.GONE);
                    if (test_io == 0) {
                        mHolder.tvCeping.setVisibility(View.GONE);
                        mHolder.tvCepinged.setVisibility(View.GONE);
                        mHolder.rlLock.setVisibility(View.GONE);
                    } else {
                        // Test status 1 shows the already-tested marker, while 0 or 2 show the
                        // test button; the lock stays hidden in both cases.
                        if (bean.getTest_status() == 1) {
                            mHolder.tvCeping.setVisibility(View.GONE);
                            mHolder.tvCepinged.setVisibility(View.VISIBLE);
                            mHolder.rlLock.setVisibility(View.GONE);
                        } else if (bean.getTest_status() == 2 || bean.getTest_status() == 0) {
                            CourseLesson last = lessonMap.get(bean);
                            mHolder.tvCeping.setVisibility(View.VISIBLE);
                            mHolder.tvCepinged.setVisibility(View.GONE);
                            mHolder.rlLock.setVisibility(View.GONE);
                            // The test button opens StudyCeshiH5 for this lesson. The page URL is
                            // the lightclassroom.server system property, or the built-in default,
                            // with the courseTest fragment appended. The displayed name joins the
                            // chapter and lesson names with a space.
                            mHolder.tvCeping.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mContext, StudyCeshiH5.class);
                                    intent.putExtra("course_id", course_id);
                                    intent.putExtra("lession_id", bean.getLesson_id());
                                    intent.putExtra("url", System.getProperty("lightclassroom.server", "http://m.course-site.example/") + "#/courseTest");
                                    intent.putExtra("title", "");
                                    intent.putExtra("lession_name", bean.getChapter_name() + " " + bean.getLesson_name());
                                    mContext.startActivity(intent);
                                }
                            });
                        }
                    }
                    if (test_io == 1) {//需要测评
                        if (forcetest == 0) {//不强制测评
                            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!BaseUtils.isFastDoubleClick()) {
                                        if (curCourseLesson != null && curCourseChapter != null) {
                                            curCourseLesson.isView = false;
                                            DirectoryAdapter.this.notifyItemChanged(getmDataList().indexOf(curCourseChapter));
                                        }
                                        curCourseLesson = bean;
                                        curCourseChapter = courseChapter;
                                        bean.isView = true;
                                        DirectoryAdapter.this.notifyItemChanged(getmDataList().indexOf(curCourseChapter));
                                        CourseDetailEvent changeLessionEvent = new CourseDetailEvent();
                                        changeLessionEvent.course_id = course_id;
                                        changeLessionEvent.courseLesson = bean;
                                        EventBus.getDefault().post(changeLessionEvent);
                                    }
                                }
                            });
                        } else {//强制测评
                            // Forced test: a lesson opens only when the lesson before it in the
                            // flattened order has test status 1. The very first lesson has no
                            // predecessor, so it always opens.
                            CourseLesson last = lessonMap.get(bean);
                            if (last != null && last.getTest_status() != 1) {
                                // Clearing the listener makes a locked row ignore taps instead of
                                // keeping a listener left over from a recycled row.
                                mHolder.itemView.setOnClickListener(null);
                            } else {
                                if (last == null || last.getTest_status() == 1) {//最近一单元通过
                                    mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (!BaseUtils.isFastDoubleClick()) {
                                                if (curCourseLesson != null && curCourseChapter != null) {
                                                    curCourseLesson.isView = false;
                                                    DirectoryAdapter.this.notifyItemChanged(getmDataList().indexOf(curCourseChapter));
                                                }
                                                curCourseLesson = bean;
                                                curCourseChapter = courseChapter;
                                                bean.isView = true;
                                                DirectoryAdapter.this.notifyItemChanged(getmDataList().indexOf(curCourseChapter));
                                                CourseDetailEvent changeLessionEvent = new CourseDetailEvent();
                                                changeLessionEvent.course_id = course_id;
                                                changeLessionEvent.courseLesson = bean;
                                                EventBus.getDefault().post(changeLessionEvent);
                                            }
                                        }
                                    });
                                } else {
                                    mHolder.itemView.setOnClickListener(null);
                                }
                            }
                        }
                    } else {//无需测评，点击都可用观看
                        // Reached for every test_io other than 1, so those values leave all
                        // lessons of a joined course selectable.
                        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!BaseUtils.isFastDoubleClick()) {
                                    if (curCourseLesson != null && curCourseChapter != null) {
                                        curCourseLesson.isView = false;
                                        DirectoryAdapter.this.notifyItemChanged(getmDataList().indexOf(curCourseChapter));
                                    }
                                    curCourseLesson = bean;
                                    curCourseChapter = courseChapter;
                                    bean.isView = true;
                                    DirectoryAdapter.this.notifyItemChanged(getmDataList().indexOf(curCourseChapter));
                                    CourseDetailEvent changeLessionEvent = new CourseDetailEvent();
                                    changeLessionEvent.course_id = course_id;
                                    changeLessionEvent.courseLesson = bean;
                                    EventBus.getDefault().post(changeLessionEvent);
                                }
                            }
                        });
                    }
                } else {//未购买课程
                    // Starting from a null listener and hidden test badges means an is_preview
                    // value other than 0 or 1 leaves the row without any tap action.
                    mHolder.itemView.setOnClickListener(null);
                    mHolder.tvCeping.setVisibility(View.GONE);
                    mHolder.tvCepinged.setVisibility(View.GONE);
                    if (bean.getIs_preview() == 0) {//不可以试听
                        mHolder.tvTryView.setVisibility(View.GONE);
                        mHolder.rlLock.setVisibility(View.VISIBLE);
                        // Locked lesson: a logged-in user gets a toast asking them to buy the
                        // course, and anyone else is sent to the login screen through a PageUtils
                        // action.
                        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (UserUtils.isLogined(mContext)) {
                                    Toast.makeText(mContext, "购买后才能观看哦！", Toast.LENGTH_SHORT).show();
                                } else {
                                    PageUtils.startActivityByAction(mContext, "com.lorvavo.qxt.login", null);
                                }
                            }
                        });
                    } else if (bean.getIs_preview() == 1) {//可以试听
                        mHolder.tvTryView.setVisibility(View.VISIBLE);
                        mHolder.rlLock.setVisibility(View.GONE);
                        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!BaseUtils.isFastDoubleClick()) {
                                    if (curCourseLesson != null && curCourseChapter != null) {
                                        curCourseLesson.isView = false;
                                        DirectoryAdapter.this.notifyItemChanged(getmDataList().indexOf(curCourseChapter));
                                    }
                                    curCourseLesson = bean;
                                    curCourseChapter = courseChapter;
                                    bean.isView = true;
                                    DirectoryAdapter.this.notifyItemChanged(getmDataList().indexOf(curCourseChapter));
                                    CourseDetailEvent changeLessionEvent = new CourseDetailEvent();
                                    changeLessionEvent.course_id = course_id;
                                    changeLessionEvent.courseLesson = bean;
                                    EventBus.getDefault().post(changeLessionEvent);
                                }
                            }
                        });
                    }
                }
            }
            //是否是音频课程
            if (type == 0) {//视频课程
                // Video courses never show the audio controls. For audio courses, only the row
                // whose lesson id matches the selected lesson shows them.
                mHolder.rl_audio_controler.setVisibility(View.GONE);
            } else {
                if (curCourseLesson != null && curCourseLesson.getLesson_id() == bean.getLesson_id()) {
                    mHolder.rl_audio_controler.setVisibility(View.VISIBLE);
                } else {
                    mHolder.rl_audio_controler.setVisibility(View.GONE);
                }
            }
            //是否需要制定学习计划(1，强制制定 0，不限制)
            if (force_study_plan == 1) {
                // This runs last, so for every lesson that is not a preview it replaces any
                // listener set above, including a null one, with the toast. Preview lessons keep
                // the listener they were given.
                if (bean.getIs_preview() != 1) {
                    mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(mContext, "制定学习计划后才能观看哦！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }

        /**
         * Lessons of courseChapter; this is null until setCourseChapter runs, and until then the
         * adapter reports no items.
         */
        private List<CourseLesson> list;
        /**
         * Selection handlers store this as curCourseChapter so its row can be found and refreshed
         * later.
         */
        CourseChapter courseChapter;

        public CourseChapter getCourseChapter() {
            return courseChapter;
        }

        /**
         * Takes the chapter's lesson list directly rather than copying it; a null chapter throws
         * here.
         */
        public void setCourseChapter(CourseChapter courseChapter) {
            this.courseChapter = courseChapter;
            this.list = courseChapter.getLesson_list();
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        /**
         * Views of one lesson row, bound by ButterKnife from item_course_lession; the binding code
         * above switches their visibility per lesson.
         */
        class LessionHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_try_view)
            TextView tvTryView;
            @BindView(R.id.tv_ceping)
            TextView tvCeping;
            @BindView(R.id.tv_cepinged)
            TextView tvCepinged;
            @BindView(R.id.rl_lock)
            RelativeLayout rlLock;
            @BindView(R.id.rl_right_controler)
            LinearLayout rlRightControler;
            @BindView(R.id.tv_lession_name)
            TextView tvLessionName;
            @BindView(R.id.tv_lessionview_time)
            TextView tvLessionviewTime;
            @BindView(R.id.tv_study_state)
            TextView tvStudyState;
            @BindView(R.id.rl_audio_controler)
            RelativeLayout rl_audio_controler;
            @BindView(R.id.rl_video_controler)
            RelativeLayout rl_video_controler;

            public LessionHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                AutoUtils.auto(itemView);
            }
        }
    }
}
