/*
 * Shows the download task list kept by the TasksManager singleton in a RecyclerView. Each row
 * shows its status, and tapping a row pauses or resumes that download. An edit mode lets the user
 * check rows and delete them. initViews binds the views, builds the adapter and registers this
 * fragment and the adapter with TasksManager. The adapter reads TasksManager's model list and task
 * array on every bind, so the list data lives there and not in this fragment. Events switch edit
 * mode or refresh the list. Deletion collects the checked rows on a worker thread and finishes on
 * the handler's thread.
 */
package com.lorvavo.lightclassroom.download.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import butterknife.Unbinder;

import com.liulishuo.filedownloader.DownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.lorvavo.baseuilibrary.activity.BaseFragment;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.baseutilslibrary.utils.NetworkUtils;
import com.lorvavo.commonui.utils.AppLocalUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.download.TasksManager;
import com.lorvavo.lightclassroom.download.activity.TasksManagerActivity;
import com.lorvavo.lightclassroom.download.adapter.TaskItemViewHolder;
import com.lorvavo.lightclassroom.download.model.LessonDownloadModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Acts as the click listener for the select-all, delete, start-all and pause-all controls
 * registered in initEvents.
 */
public class FragmentDownloading extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.iv_cb_all)
    ImageView ivCbAll;
    @BindView(R.id.tv_chaper_name)
    TextView tvChaperName;
    @BindView(R.id.ll_cb_all)
    LinearLayout llCbAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_bottom_cb)
    LinearLayout llBottomCb;
    @BindView(R.id.tv_all_start)
    TextView tvAllStart;
    @BindView(R.id.tv_all_pause)
    TextView tvAllPause;
    @BindView(R.id.ll_bottom_action)
    LinearLayout llBottomAction;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    /**
     * Set to null in onDestroy, which is why postNotifyDataChanged checks it both before posting
     * and again inside the posted runnable.
     */
    private TaskItemAdapter adapter;
    /**
     * Set in onAttach by casting the host activity, and used by initViews to show or hide the
     * host's delete control; a host of any other type makes the cast throw ClassCastException.
     */
    TasksManagerActivity tasksManagerActivity;
    /**
     * Select-all state: resetListCbState flips it, and resetAllCbStatus recomputes it from the
     * models after each row tap in edit mode.
     */
    boolean isCheckedAll;


    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_downloading_list;
    }

    @BindView(R.id.rv_data)
    RecyclerView recyclerView;

    /**
     * Kept so onDestroy can release the Butter Knife bindings.
     */
    Unbinder unbinder;

    @Override
    protected void initViews() {
        super.initViews();
        // Must run before any view field is touched, since the bound fields are null until then.
        unbinder = ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new TaskItemAdapter();
        // Only row taps matter here: a tap in edit mode has already flipped that model's
        // isChecked, so the select-all icon is recomputed to match.
        adapter.onListItemCallBack = new OnListItemCallBack() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                resetAllCbStatus();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position) {
            }

            @Override
            public void onItemInnerClick(View view, Object data, int tag) {

            }
        };
        recyclerView.setAdapter(adapter);
        // TasksManager gets only a weak reference, which on its own does not keep this fragment
        // from being garbage collected.
        TasksManager.getImpl().onCreate(new WeakReference<FragmentDownloading>(this));

        // An empty model list shows the blank alert and hides the host's delete control; otherwise
        // the list is shown and the delete control is visible.
        if (TasksManager.getImpl().modelList.size() == 0) {
            onDataArrivedEmpty(getString(R.string.alert_blank));
            tasksManagerActivity.setDeleteVisiable(View.GONE);
        } else {
            onDataArrived();
            tasksManagerActivity.setDeleteVisiable(View.VISIBLE);
        }
        // Cleared again in onDetach and onDestroyView, so TasksManager only holds the adapter
        // while this view exists.
        TasksManager.getImpl().adapter = adapter;
    }

    /**
     * Built with no Looper argument, so it uses the looper of the thread that creates this
     * fragment. delete() sends it message 0, with the list of checked models as msg.obj.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The checked items that delete() collected leave the list here, on the main
                    // thread, before the adapter is told.
                    for (LessonDownloadModel lessonDownloadModel : (List<LessonDownloadModel>) msg.obj) {
                        TasksManager.getImpl().deleteDownloading(lessonDownloadModel);
                    }
                    dialog.onSuccessed("删除成功");
                    // If rows remain, they are redrawn; otherwise the blank alert is shown. Either
                    // way the completion event is then posted.
                    if (TasksManager.getImpl().modelList.size() > 0) {
                        adapter.notifyDataSetChanged();
                    } else {
                        onDataArrivedEmpty(getString(R.string.alert_blank));
                    }
                    EventBus.getDefault().post("DownLoadTaskCompleted");
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Static and holds no list of its own: rows, their order and the count all come from
     * TasksManager, so changes there need a notify call to show up.
     */
    public static class TaskItemAdapter extends RecyclerView.Adapter<TaskItemViewHolder> {
        /**
         * Toggled by the edit events in onEventReceive. It controls whether the checkbox column
         * shows and which click listener each row gets.
         */
        public boolean isEditMode = false;
        public OnListItemCallBack onListItemCallBack;

        @Override
        public TaskItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final TaskItemViewHolder holder = new TaskItemViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_tasks_manager, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(TaskItemViewHolder holder, int position) {

            final LessonDownloadModel model = TasksManager.getImpl().get(position);
            // The holder is bound to this model's id and then registered with TasksManager under
            // that id, so TasksManager can reach the row by task id.
            holder.update(model.getId(), position);
            holder.itemView.setTag(holder);
            holder.taskNameTv.setText(model.getLesson_name());
            TasksManager.getImpl().updateViewHolder(holder.id, holder);
            holder.itemView.setEnabled(true);

            if (model.getLesson_type() == 0) {
                holder.task_type.setText(R.string.video);


            } else if (model.getLesson_type() == 1) {
                holder.task_type.setText(R.string.audio);
            }

            // The order of the checks decides what a row shows. For example, a task reported as
            // paused whose file and temp file are both missing hits the file check first and shows
            // as not downloaded with 0 and 0. A waiting task, or a pending one, shows progress
            // even without a file.
            if (TasksManager.getImpl().isReady()) {
                final DownloadTask task = (DownloadTask) TasksManager.getImpl().taskSparseArray.get(model.getId());
                final int status = TasksManager.getImpl().getStatus(model.getId(), model.getPath());
                if (task != null && task.isWaitingState) {
                    // waiting tasks are shown with a dedicated status value
                    holder.updateDownloading(100,
                            TasksManager.getImpl().getSoFar(model.getId()), model.getTotal_size());
                } else if (status == FileDownloadStatus.pending) {
                    holder.updateDownloading(status, TasksManager.getImpl().getSoFar(model.getId()), model.getTotal_size());
                } else if (!new File(model.getPath()).exists() &&
                        !new File(FileDownloadUtils.getTempPath(model.getPath())).exists()) {
                    holder.updateNotDownloaded(status, 0, 0);
                } else if (TasksManager.getImpl().isDownloaded(status)) {
                    holder.updateDownloaded();
                } else if (status == FileDownloadStatus.started ||
                        status == FileDownloadStatus.connected ||
                        status == FileDownloadStatus.progress) {
                    holder.updateDownloading(status, TasksManager.getImpl().getSoFar(model.getId()), model.getTotal_size());
                } else if (status == FileDownloadStatus.paused) {
                    holder.updateDownloading(status, TasksManager.getImpl().getSoFar(model.getId()), model.getTotal_size());
                } else {
                    // 未下载
                    holder.updateNotDownloaded(status, TasksManager.getImpl().getSoFar(model.getId()), model.getTotal_size());
                }
            } else {
                // While TasksManager is not ready, every row shows the paused text and is
                // disabled.
                holder.taskStatusTv.setText(R.string.tasks_manager_demo_status_paused);
                holder.itemView.setEnabled(false);
            }

            // Visibility is set in both branches because holders are recycled and keep the state
            // of their previous row.
            if (isEditMode) {
                holder.ll_lesson_cb.setVisibility(View.VISIBLE);
            } else {
                holder.ll_lesson_cb.setVisibility(View.GONE);
            }

            if (model.isChecked) {
                holder.iv_lesson_cb.setImageResource(R.mipmap.icon_selected);
            } else {
                holder.iv_lesson_cb.setImageResource(R.mipmap.icon_unselected);
            }

            // The listener is replaced on every bind, so a change of edit mode takes effect once
            // notifyDataSetChanged rebinds the rows. Each listener keeps the model and position
            // from its own bind.
            if (isEditMode) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The model is flipped first and all rows are redrawn; the callback then
                        // recomputes the select-all icon from the updated models.
                        model.isChecked = !model.isChecked;
                        notifyDataSetChanged();
                        onListItemCallBack.onItemClick(holder, position);
                    }
                });
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignores taps that come too soon after the previous one.
                        if (BaseUtils.isFastDownloadClick()) {
                            return;
                        }
                        // With the wifi-only setting on and no wifi connection, a toast is shown
                        // and the tap does nothing.
                        if (AppLocalUtils.getWifiDownTag(TasksManager.mContext) &&
                                !NetworkUtils.isWifiConnected(TasksManager.mContext)) {
                            Toast.makeText(TasksManager.mContext, "当前设置仅wifi下载，请先连接wifi！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The status is read again at tap time, not taken from the bind. Active
                        // tasks are paused; error, paused and invalid ones are started; any other
                        // status, such as pending or completed, is ignored.
                        final int status = TasksManager.getImpl().getStatus(model.getId(), model.getPath());
                        if (status == FileDownloadStatus.started || status == FileDownloadStatus.connected || status == FileDownloadStatus.progress) {
                            TasksManager.getImpl().pauseTask(holder.id);
                        } else if (status == FileDownloadStatus.error || status == FileDownloadStatus.paused
                                || status == FileDownloadStatus.INVALID_STATUS) {
                            final DownloadTask task = (DownloadTask) TasksManager.getImpl().taskSparseArray.get(model.getId());
                            // The holder is registered again before starting, so TasksManager has
                            // the current holder for this id.
                            TasksManager.getImpl().updateViewHolder(holder.id, holder);
                            TasksManager.getImpl().startTask(task);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return TasksManager.getImpl().getTaskCounts();
        }
    }

    /**
     * Can be called from any thread: the notify call is posted to the UI thread through the host
     * activity.
     */
    public void postNotifyDataChanged() {
        if (adapter != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        tasksManagerActivity = (TasksManagerActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the adapter reference held by TasksManager. onDestroyView does the same, so it is
        // cleared whichever of the two runs.
        TasksManager.getImpl().adapter = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TasksManager.getImpl().adapter = null;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tvAllPause.setOnClickListener(this);
        tvAllStart.setOnClickListener(this);
        llCbAll.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    /**
     * Events are compared as strings with equals, so a null event would throw a
     * NullPointerException here.
     */
    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent.equals("DownLoadTaskCompleted")) {
            postNotifyDataChanged();
        } else if (mEvent.equals("DownListEditIng")) {
            // Edit mode swaps the start/pause bar for the select/delete bar and redraws every row
            // with its checkbox.
            llBottomCb.setVisibility(View.VISIBLE);
            llBottomAction.setVisibility(View.GONE);
            adapter.isEditMode = true;
            adapter.notifyDataSetChanged();
        } else if (mEvent.equals("DownListEditCancel")) {
            llBottomCb.setVisibility(View.GONE);
            llBottomAction.setVisibility(View.VISIBLE);
            adapter.isEditMode = false;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Drops the adapter and unbinds the views before the superclass teardown; after this the
        // bound view fields are null.
        adapter = null;
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Any click arriving too soon after the previous one is dropped before the switch.
        if (BaseUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_cb_all:
                resetListCbState();
                break;
            case R.id.tv_delete:
                this.delete();
                break;
            case R.id.tv_all_start:
                if (AppLocalUtils.getWifiDownTag(TasksManager.mContext) &&
                        !NetworkUtils.isWifiConnected(TasksManager.mContext)) {
                    Toast.makeText(TasksManager.mContext, "当前设置仅wifi下载，请先连接wifi！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The start and pause buttons are swapped right after the calls, without checking
                // what TasksManager did.
                TasksManager.getImpl().startAllTask();
                tvAllStart.setVisibility(View.GONE);
                tvAllPause.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_all_pause:
                TasksManager.getImpl().pauseAll();
                tvAllStart.setVisibility(View.VISIBLE);
                tvAllPause.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    protected void resetListCbState() {
        // Flips the flag and applies it to every model. For example, with 3 of 5 rows checked and
        // the flag false, all 5 become checked, because the flag is applied rather than the
        // current checks.
        isCheckedAll = !isCheckedAll;
        for (LessonDownloadModel lessonDownloadModel : TasksManager.getImpl().modelList) {
            lessonDownloadModel.isChecked = isCheckedAll;
        }
        adapter.notifyDataSetChanged();
        if (isCheckedAll) {
            ivCbAll.setImageResource(R.mipmap.icon_selected);
        } else {
            ivCbAll.setImageResource(R.mipmap.icon_unselected);
        }
    }

    public void resetAllCbStatus() {
        // Starts from true and clears it on the first unchecked model; an empty list therefore
        // counts as all checked and shows the selected icon.
        boolean isAllChecked = true;
        for (LessonDownloadModel lessonDownloadModel : TasksManager.getImpl().modelList) {
            if (!lessonDownloadModel.isChecked) {
                isAllChecked = false;
            }
        }
        isCheckedAll = isAllChecked;
        if (isAllChecked) {
            ivCbAll.setImageResource(R.mipmap.icon_selected);
        } else {
            ivCbAll.setImageResource(R.mipmap.icon_unselected);
        }
    }

    /**
     * The dialog is shown on the UI thread, the checked items are collected on a worker thread, and
     * handler message 0 deletes them and updates the UI. With nothing checked, success is still
     * reported.
     */
    private void delete() {
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker only reads modelList and builds a new list; the models are removed
                // later by the handler, not on this thread.
                List<LessonDownloadModel> checkedList = new ArrayList<>();
                for (LessonDownloadModel lessonDownloadModel : TasksManager.getImpl().modelList) {
                    if (lessonDownloadModel.isChecked) {
                        checkedList.add(lessonDownloadModel);
                    }
                }
                handler.obtainMessage(0, checkedList).sendToTarget();
            }
        }).start();
    }
}
