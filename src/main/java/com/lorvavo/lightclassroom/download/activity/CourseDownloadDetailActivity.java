/*
 * Lists the downloaded lessons of one course for the logged-in user and lets them be opened or
 * deleted. Loading and deleting each run on a plain thread and post to the handler: message 1
 * builds the list, message 0 reports a deletion and reloads. The right title text doubles as the
 * edit state: "删除" enters edit mode with a bottom select-all and delete bar, "取消" leaves it, and
 * every non-empty reload resets to normal mode. Long-pressing an item opens the local video or
 * audio player by lesson type, and a summary line shows downloaded size and free space.
 */
package com.lorvavo.lightclassroom.download.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.lorvavo.baseuilibrary.activity.BaseListActivity;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.baseutilslibrary.utils.FileUtils;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.download.TasksManager;
import com.lorvavo.lightclassroom.download.adapter.CourseDownloadDetailAdapter;
import com.lorvavo.lightclassroom.download.model.LessonDownloadModel;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 下载管理的分类：互动课程或者普通课程
 */
public class CourseDownloadDetailActivity extends BaseListActivity implements View.OnClickListener,OnListItemCallBack {


    @BindView(R.id.iv_cb_all)
    ImageView iv_cb_all;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_cb_all)
    LinearLayout llCbAll;
    @BindView(R.id.view_bottom_line)
    View viewBottomLine;

    TextView tv_action;

    /**
     * Mirror of whether every item is checked, kept in step by resetAllCbStatus and flipped by
     * resetListCbState.
     */
    private boolean isCheckedAll;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_download_course_detail;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.white;
    }

    @Override
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_1ababa;
    }

    @Override
    public String getRightString() {
        return "删除";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public String getTitleString() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return true;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button's text is the only record of the mode, so each branch rewrites
                // it to the other word along with the adapter flag and bar visibility.
                if(!BaseUtils.isFastDoubleClick()){
                    if(TextUtils.equals("删除",tv_action.getText().toString())){

                        llBottom.setVisibility(View.VISIBLE);
                        viewBottomLine.setVisibility(View.VISIBLE);
                        tv_extra_space.setVisibility(View.GONE);
                        tv_action.setText("取消");
                        adapter.isEditMode = true;

                        notifyDataSetChanged();

                        // Entering edit mode syncs the select-all icon with the items' current
                        // check flags.
                        resetAllCbStatus();

                    }else if(TextUtils.equals("取消",tv_action.getText().toString())){

                        llBottom.setVisibility(View.GONE);
                        viewBottomLine.setVisibility(View.GONE);
                        tv_extra_space.setVisibility(View.VISIBLE);
                        tv_action.setText("删除");
                        adapter.isEditMode = false;

                        notifyDataSetChanged();
                    }
                }
            }
        };
    }

    /**
     * Counts as all checked unless some item is unchecked, so an empty list shows the selected
     * icon.
     */
    protected void resetAllCbStatus(){
        boolean isAllChecked = true;
        for(LessonDownloadModel model:adapter.getmDataList()){
            if(!model.isChecked){
                isAllChecked=false;
            }
        }

        isCheckedAll=isAllChecked;

        if(isAllChecked){
            iv_cb_all.setImageResource(R.mipmap.icon_selected);
        }else{
            iv_cb_all.setImageResource(R.mipmap.icon_unselected);
        }
    }

    /**
     * Flips the select-all flag and writes it into every item's isChecked and isAllChecked, then
     * refreshes the rows and the icon.
     */
    protected void resetListCbState(){
        isCheckedAll= !isCheckedAll;
        for(LessonDownloadModel model:adapter.getmDataList()){
            model.isChecked=isCheckedAll;
            model.isAllChecked=isCheckedAll;
        }

        notifyDataSetChanged();

        if(isCheckedAll){
            iv_cb_all.setImageResource(R.mipmap.icon_selected);
        }else{
            iv_cb_all.setImageResource(R.mipmap.icon_unselected);
        }
    }

    @BindView(R.id.tv_extra_space)
    TextView tv_extra_space;
    @BindView(R.id.tv_chaper_name)
    TextView tvChaperName;

    String title;
    /**
     * Handed to the adapter on each build; read from extras with false as default.
     */
    boolean kurse;
    int course_id;
    String cover;

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // Only a null saved state falls back to launch extras; onSaveInstanceState writes the same
        // four keys, so either source supplies them.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        title = savedInstanceState.getString("title");
        kurse = savedInstanceState.getBoolean("kurse",false);
        // A missing course_id reads as 0.
        course_id = savedInstanceState.getInt("course_id");
        cover = savedInstanceState.getString("cover");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("title",title);
        outState.putInt("course_id",course_id);
        outState.putBoolean("kurse",kurse);
        outState.putString("cover",cover);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        super.initViews();

        ButterKnife.bind(this);

        AutoUtils.auto(this);

        // The base list activity's right title view; its text holds the edit mode.
        tv_action = (TextView) findViewById(R.id.tv_right);

        getLessonInfo();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        llCbAll.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_cb_all:
                if(!BaseUtils.isFastDoubleClick()){
                    resetListCbState();
                }
                break;

            case R.id.tv_delete:
                delete();
                break;
        }
    }

    /**
     * Shows the loading state, queries this user's downloaded lessons for course_id off the main
     * thread, stores them in list and posts message 1 so buildUI runs on the handler's thread.
     */
    private void getLessonInfo() {

        onDataLoading();

        new Thread(new Runnable() {
            @Override
            public void run() {
                String uid = UserUtils.getLoginInfo(mContext).getUid();
                // The login uid string is parsed as an int for the query.
                list = TasksManager.getImpl().getLessonLoadedRecordByCorseid(Integer.parseInt(uid), course_id);
                handler.sendEmptyMessage(1);
            }
        }).start();
    }


    /**
     * Created with the activity on the main thread, so messages sent from the worker threads are
     * handled where views may be changed.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:

                    // After a delete, reports success in the dialog and reloads, which also leaves
                    // edit mode through buildUI when items remain.
                    dialog.onSuccessed("删除成功");

                    getLessonInfo();

                    break;

                case 1:
                    buildUI();
                    break;
            }
        }
    };

    /**
     * Deletes every checked item through TasksManager on a worker thread after showing the dialog;
     * message 0 is sent only once the whole loop finishes.
     */
    private void delete() {

        dialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                for(LessonDownloadModel model:adapter.getmDataList()){
                    if(model.isChecked){
                        TasksManager.getImpl().delete(model);
                    }
                }
                handler.sendEmptyMessage(0);
            }
        }).start();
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
    public void onListScrollStateChange(RecyclerView recyclerChatList, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerChatList, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {
        // Stores the adapter in the field that edit mode, check handling and deletion read.
        adapter = new CourseDownloadDetailAdapter(mContext);
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        return this;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }


    List<LessonDownloadModel> list;

    CourseDownloadDetailAdapter adapter;

    /**
     * At most one decimal and no trailing zero: 1.5 formats as "1.5", 2.0 as "2".
     */
    DecimalFormat decimalFormat=new DecimalFormat("##.#");

    /**
     * A null or empty result shows the blank-state text; otherwise edit mode is reset, the list
     * contents are replaced rather than appended to, and the space summary is refreshed.
     */
    private void buildUI(){
        if(list==null||list.size()==0){
            onDataArrivedEmpty(getString(R.string.alert_blank));
        }else {

            onDataArrived();
            adapter.isKurse=kurse;
            adapter.isEditMode=false;
            llBottom.setVisibility(View.GONE);
            viewBottomLine.setVisibility(View.GONE);
            tv_extra_space.setVisibility(View.VISIBLE);
            tv_action.setText("删除");

            clearListDat();
            appendListData(list);

            tv_extra_space.setText("已下载课程"+getDownloadedSpace()+",可用空间"+getTotalSpace());
        }

    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {

        // A tap only re-syncs the select-all icon with the items' check flags.
        resetAllCbStatus();
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder holder, int position) {
        LessonDownloadModel model = (LessonDownloadModel) getListItem(position);

        // Type 0 opens the video player with the lesson alone; type 1 opens the audio player with
        // the course id and cover too; any other type does nothing.
        if(model.getLesson_type()==0){
            Intent intent = new Intent(mContext, VodPlayerLocalFileActivity.class);
            intent.putExtra("data",model);
            startActivity(intent);

        }else if(model.getLesson_type()==1){
            Intent intent = new Intent(mContext, AudioPlayerLocalFileActivity.class);
            intent.putExtra("data",model);
            intent.putExtra("course_id",course_id);
            intent.putExtra("cover",cover);
            startActivity(intent);
        }
    }

    @Override
    public void onItemInnerClick(View view, Object data, int position) {

    }


    /**
     * Returns free space, not total space, of the data directory's file system, formatted by the
     * platform Formatter into a readable size.
     */
    public String getTotalSpace(){
        String path= Environment.getDataDirectory().getAbsolutePath();
        long totalSpace=getAvailSpace(path);
        return Formatter.formatFileSize(this,totalSpace);
    }

    /**
     * Measures the download folder for the current uid under the downloader's root. The size is
     * treated as megabytes: above 1024 it is divided by 1024 and shown in G (1536 gives "1.5G"),
     * otherwise truncated to whole M (300.7 gives "300M").
     */
    public String getDownloadedSpace(){
        String path=FileDownloadUtils.getSaveRootPath()+"/"+UserUtils.getLoginInfo(mContext).getUid();
        File file =new File(path);
        FileUtils fileUtils =new FileUtils();
        double downloadedSpace=fileUtils.getDirSize(file);
        if(downloadedSpace>1024){
           return  decimalFormat.format((1f*downloadedSpace)/1024)+"G";
        }else{
            return ((int)downloadedSpace)+"M";
        }
    }

    /**
     * Free bytes as available blocks times block size, e.g. 1000 blocks of 4096 bytes give
     * 4096000.
     */
    private long getAvailSpace(String path){
        StatFs statFs=new StatFs(path);
        long availableBlocks=statFs.getAvailableBlocks();
        long blockSize=statFs.getBlockSize();
        long total=availableBlocks*blockSize;
        return total;
    }
}
