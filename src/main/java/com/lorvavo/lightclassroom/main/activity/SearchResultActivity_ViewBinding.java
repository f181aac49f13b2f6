/*
 * Connects each @BindView field of SearchResultActivity to its view and later clears them. The
 * one-argument constructor searches the activity window's decor view. The two-argument one
 * searches the given source view and fails for any id that is missing or has the wrong type,
 * naming the field in the error. unbind sets every field back to null.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvavo.lightclassroom.R;

public class SearchResultActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that is how a repeated unbind is detected.
     */
    private SearchResultActivity target;

    @UiThread
    public SearchResultActivity_ViewBinding(SearchResultActivity target) {
        // Searches the whole window, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
        this.target = target;

        target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        target.tvSearchCondition = Utils.findRequiredViewAsType(source, R.id.tv_search_condition, "field 'tvSearchCondition'", TextView.class);
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        target.rvCourseList = Utils.findRequiredViewAsType(source, R.id.rv_course_list, "field 'rvCourseList'", RecyclerView.class);
        target.llCourseViewall = Utils.findRequiredViewAsType(source, R.id.ll_course_viewall, "field 'llCourseViewall'", LinearLayout.class);
        target.rvLiveList = Utils.findRequiredViewAsType(source, R.id.rv_live_list, "field 'rvLiveList'", RecyclerView.class);
        target.llLiveViewall = Utils.findRequiredViewAsType(source, R.id.ll_live_viewall, "field 'llLiveViewall'", LinearLayout.class);
        target.rvTeacherList = Utils.findRequiredViewAsType(source, R.id.rv_teacher_list, "field 'rvTeacherList'", RecyclerView.class);
        target.llTeacherViewall = Utils.findRequiredViewAsType(source, R.id.ll_teacher_viewall, "field 'llTeacherViewall'", LinearLayout.class);
        // The three spacers are bound as plain View, so no type check is applied to them.
        target.viewCourselistSpace = Utils.findRequiredView(source, R.id.view_courselist_space, "field 'viewCourselistSpace'");
        target.viewLivelistSpace = Utils.findRequiredView(source, R.id.view_livelist_space, "field 'viewLivelistSpace'");
        target.viewTeacherlistSpace = Utils.findRequiredView(source, R.id.view_teacherlist_space, "field 'viewTeacherlistSpace'");
        target.llTitleCourse = Utils.findRequiredViewAsType(source, R.id.ll_title_course, "field 'llTitleCourse'", LinearLayout.class);
        target.llTitleLive = Utils.findRequiredViewAsType(source, R.id.ll_title_live, "field 'llTitleLive'", LinearLayout.class);
        target.llTitleTeacher = Utils.findRequiredViewAsType(source, R.id.ll_title_teacher, "field 'llTitleTeacher'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchResultActivity target = this.target;
        // A second unbind on the same binding throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBack = null;
        target.tvSearchCondition = null;
        target.llSearch = null;
        target.rvCourseList = null;
        target.llCourseViewall = null;
        target.rvLiveList = null;
        target.llLiveViewall = null;
        target.rvTeacherList = null;
        target.llTeacherViewall = null;
        target.viewCourselistSpace = null;
        target.viewLivelistSpace = null;
        target.viewTeacherlistSpace = null;
        target.llTitleCourse = null;
        target.llTitleLive = null;
        target.llTitleTeacher = null;
    }
}
