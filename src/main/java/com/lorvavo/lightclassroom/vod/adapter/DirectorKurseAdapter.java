/*
 * Shows a course's lessons as RecyclerView rows and decides, per row, which badges appear and what
 * a tap does. Public fields set by the caller (price, type, joined_status, course_id, forcetest,
 * test_io) choose between free, joined and not-joined behaviour. append records each lesson's
 * predecessor in lessonMap, so forced testing can keep a row closed until the previous lesson's
 * test_status is 1. A selecting tap clears the old selection's isView flag, marks the new lesson,
 * redraws both rows and posts a CourseDetailEvent on the default EventBus. curCourseLesson keeps
 * that selection across binds and also picks the row that shows the audio bar.
 */
package com.lorvavo.lightclassroom.vod.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.CourseLesson;
import com.lorvavo.lightclassroom.event.CourseDetailEvent;
import com.lorvavo.lightclassroom.main.activity.StudyCeshiH5;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class DirectorKurseAdapter extends ListBaseAdapter<CourseLesson> {

    /**
     * Used to inflate rows, read the name colours, start the test page and show the purchase
     * toast.
     */
    Context mContext;

    public DirectorKurseAdapter(Context context) {
        this.mContext = context;
    }

    //price==0为免费
    public float price;

    //为0时不显示音频控制栏
    public int type;


    //判断是否加入课程 0=未加入   1=已加入
    public int joined_status;


    /**
     * Copied into every CourseDetailEvent and into the test page intent.
     */
    public int             course_id;
    /**
     * Read only when joined_status is 1 and test_io is 1. A value of 0 lets every row be selected.
     * Any other value requires the previous lesson's test_status to be 1.
     */
    public int             forcetest;
    /**
     * At the badge step only 0 hides the test badges. At the click step only 1 turns on
     * forced-test gating, so other values show badges without gating.
     */
    public int             test_io;//是否开启课经测评 0为关闭 1为开启
    /**
     * Lesson the user last selected. It is null until the first selecting tap and drives both the
     * highlight reset and the audio bar.
     */
    public CourseLesson    curCourseLesson;
    //每节课对应的上一节课
    Map<CourseLesson, CourseLesson> lessonMap = new HashMap<>();

    @Override
    public void append(List<CourseLesson> data) {
        super.append(data);

        // Starts at 1 because the first lesson has no predecessor. The whole list is walked on
        // every append, so after appending [A, B] and then [C], the map holds B→A and C→B. Lookups
        // rely on CourseLesson's equals and hashCode.
        for (int i = 1; i < getmDataList().size(); i++) {
            lessonMap.put(getmDataList().get(i), getmDataList().get(i - 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent for its layout params but not attached, because
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_lession, parent, false);
        return new LessionHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final CourseLesson bean = getItem(position);
        LessionHolder mHolder = (LessionHolder) holder;

        // Holders are recycled across lessons, so each bind sets visibility, text and listeners
        // again for the lesson now shown.
        mHolder.rlRightControler.setVisibility(View.VISIBLE);
        mHolder.tvLessionName.setText(bean.getLesson_name());

        // isView is true only for the lesson set by the latest selecting tap, so just that row
        // gets the highlight colour.
        if (bean.isView) {
            mHolder.tvLessionName.setTextColor(mContext.getResources().getColor(R.color.color_1ababa));
        } else {
            mHolder.tvLessionName.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }

        if (TextUtils.equals(bean.getLesson_type(), "VIDEO")) {
            // The length is divided by 60 and rounded up, so 125 gives 2.08 and shows 3, while 120
            // shows 2. Lessons of any other type get an empty time label.
            int videoTime = (int) Math.ceil(bean.getVideo_urls().getLength() / 60d);
            mHolder.tvLessionviewTime.setText(videoTime + "分钟");
        } else {
            mHolder.tvLessionviewTime.setText("");
        }
        // Only exactly 100 counts as finished, so 99 still shows the unfinished label.
        if (bean.getStudy_percent() == 100) {
            mHolder.tvStudyState.setText("已完成");
        } else {
            mHolder.tvStudyState.setText("未完成");
        }


        // A price of 0 means free. The video bar is hidden and every row selects its lesson on
        // tap, with no join or test checks.
        if (price == 0) {
            mHolder.rl_video_controler.setVisibility(View.GONE);
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFastDoubleClick filters rapid repeat taps, so one tap does not post the
                    // event twice.
                    if (!BaseUtils.isFastDoubleClick()) {
                        // The old selection is cleared and redrawn before curCourseLesson is
                        // replaced. Otherwise two rows would keep the highlighted name colour.
                        if (curCourseLesson != null) {
                            curCourseLesson.isView = false;
                            notifyItemChanged(getmDataList().indexOf(curCourseLesson));
                        }
                        curCourseLesson = bean;
                        bean.isView = true;
                        notifyItemChanged(getmDataList().indexOf(curCourseLesson));
                        // The event carries the course id and the tapped lesson to whatever is
                        // registered on the default EventBus.
                        CourseDetailEvent event = new CourseDetailEvent();
                        event.course_id = course_id;
                        event.courseLesson = bean;
                        EventBus.getDefault().post(event);
                    }
                }
            });
        } else {

            mHolder.rl_video_controler.setVisibility(View.VISIBLE);


            // Joined users never see the try-view button. The test badges then depend on test_io
            // and the lesson's test_status.
            if (joined_status == 1) {
                mHolder.tvTryView.setVisibility(View.GONE);
                if (test_io == 0) {
                    mHolder.tvCeping.setVisibility(View.GONE);
                    mHolder.tvCepinged.setVisibility(View.GONE);
                    mHolder.rlLock.setVisibility(View.GONE);
                } else {//test_status 为1 表示 已测评
                    // Status 1 shows the tested badge. Status 0 or 2 shows the test button. Any
                    // other status leaves these three views as they were.
                    if (bean.getTest_status() == 1) {
                        mHolder.tvCeping.setVisibility(View.GONE);
                        mHolder.tvCepinged.setVisibility(View.VISIBLE);
                        mHolder.rlLock.setVisibility(View.GONE);
                    } else if (bean.getTest_status() == 2 || bean.getTest_status() == 0) {//test_status 为2 表示 未测评

                        mHolder.tvCeping.setVisibility(View.VISIBLE);
                        mHolder.tvCepinged.setVisibility(View.GONE);
                        mHolder.rlLock.setVisibility(View.GONE);
                        mHolder.tvCeping.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the test page with the course and lesson ids and the
                                // lesson name. Its address is the server base from the
                                // lightclassroom.server system property, or a built-in default,
                                // followed by the course test route.
                                Intent intent = new Intent(mContext, StudyCeshiH5.class);//H5页面类
                                intent.putExtra("course_id", course_id);
                                intent.putExtra("lession_id", bean.getLesson_id());
                                intent.putExtra("url", System.getProperty("lightclassroom.server", "http://m.course-site.example/") + "#/courseTest");
                                intent.putExtra("title", "");
                                intent.putExtra("lession_name", bean.getLesson_name());
                                mContext.startActivity(intent);
                            }
                        });
                    }
                }


                // Only test_io equal to 1 reaches the forced-test logic. Any other value falls
                // through to the plain selecting listener below.
                if (test_io == 1) {//是否开启课经测评 0为关闭 1为开启
                    if (forcetest == 0) {//是否开启强制测评
                        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!BaseUtils.isFastDoubleClick()) {
                                    if (curCourseLesson != null) {
                                        curCourseLesson.isView = false;
                                        notifyItemChanged(getmDataList().indexOf(curCourseLesson));
                                    }
                                    curCourseLesson = bean;
                                    bean.isView = true;
                                    notifyItemChanged(getmDataList().indexOf(curCourseLesson));
                                    CourseDetailEvent event = new CourseDetailEvent();
                                    event.course_id = course_id;
                                    event.courseLesson = bean;
                                    EventBus.getDefault().post(event);
                                }
                            }
                        });
                    } else {
                        // Example with lessons A, B and C: B's entry is A, so B opens only once
                        // A's test_status is 1. If A's status is 2, B's row gets no listener and a
                        // tap does nothing.
                        CourseLesson tempLesson = lessonMap.get(bean);
                        // The first lesson has no entry in lessonMap and opens without a
                        // predecessor check. Any other row without an entry gets no click
                        // listener while forced testing is on.
                        if (tempLesson == null && position != 0) {

                            mHolder.itemView.setOnClickListener(null);

                        } else {

                            // A null predecessor here can only be position 0, which the check
                            // above lets through to open freely.
                            if (tempLesson == null || tempLesson.getTest_status() == 1) {
                                mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!BaseUtils.isFastDoubleClick()) {
                                            if (curCourseLesson != null) {
                                                curCourseLesson.isView = false;
                                                notifyItemChanged(getmDataList().indexOf(curCourseLesson));
                                            }
                                            curCourseLesson = bean;
                                            bean.isView = true;
                                            notifyItemChanged(getmDataList().indexOf(curCourseLesson));
                                            CourseDetailEvent event = new CourseDetailEvent();
                                            event.course_id = course_id;
                                            event.courseLesson = bean;
                                            EventBus.getDefault().post(event);
                                        }
                                    }
                                });
                            } else {
                                // The listener is cleared rather than left alone, because a
                                // recycled holder may still carry an opening listener from another
                                // lesson.
                                mHolder.itemView.setOnClickListener(null);
                            }

                        }
                    }
                } else {
                    // With testing off, every joined row selects its lesson on tap.
                    mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!BaseUtils.isFastDoubleClick()) {
                                if (curCourseLesson != null) {
                                    curCourseLesson.isView = false;
                                    notifyItemChanged(getmDataList().indexOf(curCourseLesson));
                                }
                                curCourseLesson = bean;
                                bean.isView = true;
                                notifyItemChanged(getmDataList().indexOf(curCourseLesson));
                                CourseDetailEvent event = new CourseDetailEvent();
                                event.course_id = course_id;
                                event.courseLesson = bean;
                                EventBus.getDefault().post(event);
                            }
                        }
                    });
                }
            }
            //joined_status==0未加入课程
            else {

                // Clearing first matters because the holder may come from a joined row. The
                // listener is replaced only in the locked case below.
                mHolder.itemView.setOnClickListener(null);
                mHolder.tvCeping.setVisibility(View.GONE);
                mHolder.tvCepinged.setVisibility(View.GONE);
                //is_preview==0不可试听
                if (bean.getIs_preview() == 0) {

                    mHolder.tvTryView.setVisibility(View.GONE);
                    mHolder.rlLock.setVisibility(View.VISIBLE);
                    mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(mContext, "购买后才能观看哦！", Toast.LENGTH_SHORT).show();
                        }
                    });

                    //is_preview==1可试听
                } else if (bean.getIs_preview() == 1) {

                    mHolder.tvTryView.setVisibility(View.VISIBLE);
                    mHolder.rlLock.setVisibility(View.GONE);
                    mHolder.tvTryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!BaseUtils.isFastDoubleClick()) {
                                if (curCourseLesson != null) {
                                    curCourseLesson.isView = false;
                                    notifyItemChanged(getmDataList().indexOf(curCourseLesson));
                                }
                                curCourseLesson = bean;
                                bean.isView = true;
                                notifyItemChanged(getmDataList().indexOf(curCourseLesson));
                                CourseDetailEvent event = new CourseDetailEvent();
                                event.course_id = course_id;
                                event.courseLesson = bean;
                                EventBus.getDefault().post(event);
                            }
                        }
                    });
                }
            }
        }
        // A type of 0 hides the audio bar on every row. Otherwise only the row whose lesson id
        // equals the selection's shows it, compared by id rather than by object.
        if (type == 0) {
            mHolder.rl_audio_controler.setVisibility(View.GONE);
        } else {
            if (curCourseLesson != null && curCourseLesson.getLesson_id() == bean.getLesson_id()) {
                mHolder.rl_audio_controler.setVisibility(View.VISIBLE);
            } else {
                mHolder.rl_audio_controler.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Holds the views of one lesson row. Its fields are filled by ButterKnife, so their ids must
     * exist in item_course_lession.
     */
    class LessionHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_try_view)
        TextView        tvTryView;//点击观看
        @BindView(R.id.tv_ceping)
        TextView        tvCeping;//测评
        @BindView(R.id.tv_cepinged)
        TextView        tvCepinged;//已测评
        @BindView(R.id.rl_lock)
        RelativeLayout  rlLock;//加锁
        @BindView(R.id.rl_right_controler)
        LinearLayout    rlRightControler;//播放栏右边的view
        @BindView(R.id.tv_lession_name)
        TextView        tvLessionName;//课程名
        @BindView(R.id.tv_lessionview_time)
        TextView        tvLessionviewTime;//时间
        @BindView(R.id.tv_study_state)
        TextView        tvStudyState;//学习状态
        @BindView(R.id.rl_audio_controler)
        RelativeLayout  rl_audio_controler;//播放栏右变的view
        @BindView(R.id.rl_video_controler)
        RelativeLayout  rl_video_controler;//播放栏右变的view

        public LessionHolder(View itemView) {
            super(itemView);
            // Binding must happen here, before onBindViewHolder reads any field. The row is then
            // passed to AutoUtils.auto.
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }
}
