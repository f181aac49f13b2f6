/*
 * Shows the logged-in user's downloaded courses in a plain list, with refresh and load-more turned
 * off. The list is rebuilt from the download records on every resume and whenever a
 * DownLoadTaskCompleted event arrives, so finished downloads appear without the user reloading.
 */
package com.lorvavo.lightclassroom.download.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvavo.baseuilibrary.activity.BaseListFragment;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.download.TasksManager;
import com.lorvavo.lightclassroom.download.adapter.CourseDownloadAdapter;
import com.lorvavo.lightclassroom.download.model.CourseDownloadModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentDownloaded extends BaseListFragment{

    CourseDownloadAdapter adapter;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_common_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(mView);
        buildUI();
    }

    @Override
    public boolean getRefreshEnabled() {
        return false;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return false;
    }

    @Override
    public void onRefreshing() {

    }

    @Override
    public void onLoadingMore() {

    }

    @Override
    public void onListScrollStateChange(RecyclerView view, int scrollState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {
        adapter = new CourseDownloadAdapter(mContext);
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        return null;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // The event is compared to this string, so events sent as any other object are ignored
        // here after the base class has handled them.
        if (mEvent.equals("DownLoadTaskCompleted")) {
            buildUI();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on each resume so that records added or deleted on another screen are shown when
        // the user returns.
        buildUI();
    }

    private void buildUI() {
        // The uid is parsed as an int, so a login uid that is not numeric throws
        // NumberFormatException.
        String loginInfo = UserUtils.getLoginInfo(mContext).getUid();
        List<CourseDownloadModel> allTabTasks = TasksManager.getImpl().getCourseRecord(Integer.parseInt(loginInfo));
        // Courses of type 1 are listed first
        Collections.sort(allTabTasks, new Comparator<CourseDownloadModel>() {
            @Override
            public int compare(CourseDownloadModel t1, CourseDownloadModel t2) {
                // Collections.sort is stable, so courses of other types keep their relative order.
                // For example, types 2, 1, 3, 1 become 1, 1, 2, 3.
                if (t1.getCourse_type() == 1) {
                    return t2.getCourse_type() == 1 ? 0 : -1;
                }

                if (t2.getCourse_type() == 1) {
                    return 1;
                }

                return 0;
            }
        });
        // Both branches clear the old rows before adding new ones, so rebuilding never duplicates
        // entries. An empty result shows the blank message instead of a list.
        if (allTabTasks.size() == 0) {
            clearListDat();
            onDataArrivedEmpty(getString(R.string.alert_blank));
        }else {
            clearListDat();
            onDataArrived();
            appendListData(allTabTasks);
        }
    }
}
