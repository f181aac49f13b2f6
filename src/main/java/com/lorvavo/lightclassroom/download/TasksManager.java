/*
 * Keeps a user's lesson downloads as models loaded from a database controller and runs their files
 * through FileDownloader one at a time. Each unfinished lesson gets a task stored in
 * taskSparseArray under its id. currentDownloadTask is the single active task, and the others are
 * flagged with isWaitingState. When the active task completes or fails, the shared listener starts
 * the next waiting task; pauseTask does the same after a pause. Every start is gated on a
 * Wi-Fi-only preference read through mContext. The usual order is onCreate to bind the service,
 * getAllTasks to load, initTask to build tasks, then startAllTask; magazine and course records and
 * save paths are also managed here.
 */
package com.lorvavo.lightclassroom.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.DownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.lorvavo.baseutilslibrary.utils.NetworkUtils;
import com.lorvavo.commonui.utils.AppLocalUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.download.adapter.TaskItemViewHolder;
import com.lorvavo.lightclassroom.download.db.TasksManagerDBController;
import com.lorvavo.lightclassroom.download.fragment.FragmentDownloading;
import com.lorvavo.lightclassroom.download.model.CourseDownloadModel;
import com.lorvavo.lightclassroom.download.model.LessonDownloadModel;
import com.lorvavo.lightclassroom.download.model.MagazineDownloadModel;
import com.lorvavo.lightclassroom.entity.CourseLesson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class TasksManager {

    /**
     * modelList holds lessons still to download, and completed moves a lesson from here to
     * modelDoneList. addTask appends new lessons both here and to modelAllList, which is the list
     * get(type, lesson_id) searches.
     */
    public List<LessonDownloadModel> modelList = new ArrayList<>();
    public List<LessonDownloadModel> modelDoneList = new ArrayList<>();
    public List<LessonDownloadModel> modelAllList = new ArrayList<>();
    public static LessonDownloadModel lessonDownloadModel;

    /**
     * Read by the Wi-Fi checks in startAllTask, startTask and addTask; no code here assigns it, so
     * it must be set from outside before any of them run.
     */
    public static Context mContext;
    /**
     * Refreshed after starts and pauses; every use checks it for null, so the manager works
     * without a visible list.
     */
    public FragmentDownloading.TaskItemAdapter adapter;
    FileDownloadQueueSet fileDownloadQueueSet;
    /**
     * At most one task is active at a time. A null value means idle, and then addTask starts a new
     * lesson at once instead of queueing it.
     */
    private DownloadTask currentDownloadTask;  //用来管理队列的

    /**
     * The service-connection listener; registerServiceConnectionListener replaces it, and
     * onDestroy removes it.
     */
    private FileDownloadConnectListener listener;
    /**
     * Returns the holder only while it is still bound to this task. Until updateViewHolder runs
     * the tag is the model id set at creation (an Integer), so callbacks for tasks with no visible
     * row update no row.
     */
    private TaskItemViewHolder checkCurrentHolder(final BaseDownloadTask task) {
        TaskItemViewHolder tag = null;
        if (task.getTag() == null) {
            tag = null;
        } else if (task.getTag() instanceof Integer) {
            tag = null;
        } else if (task.getTag() instanceof TaskItemViewHolder) {
            tag = (TaskItemViewHolder) task.getTag();
            // 如果TaskItemViewHolder之前绑定的不是当前的task, 则scrap old task的Holder
            if (tag.id != task.getId()) {
                tag = null;
            }
        }
        return tag;
    }


    /**
     * Every task built here shares this listener, so pauseAll can pause all of them by passing it
     * to FileDownloader. Callbacks set holder.state to 1 on pending, 2 while started, connected or
     * downloading, 0 on error or pause, and 3 on completion.
     */
    private FileDownloadListener taskDownloadListener = new FileDownloadSampleListener() {

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
            final TaskItemViewHolder holder = checkCurrentHolder(task);
            if (holder == null) {
                return;
            }

            holder.state = 1;
            holder.updateDownloading(FileDownloadStatus.pending,soFarBytes,totalBytes);
        }

        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);
            final TaskItemViewHolder holder = checkCurrentHolder(task);
            if (holder == null) {
                return;
            }

            holder.state = 2;
            holder.taskStatusTv.setText(R.string.tasks_manager_demo_status_started);
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            System.out.print("connected==" + soFarBytes + "/" + totalBytes);
            final TaskItemViewHolder holder = checkCurrentHolder(task);
            if (holder == null) {
                return;
            }

            holder.state = 2;
            holder.updateDownloading(FileDownloadStatus.connected,soFarBytes, totalBytes);
            holder.taskStatusTv.setText(R.string.tasks_manager_demo_status_started);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            System.out.print("progress==" + soFarBytes + "/" + totalBytes);
            final TaskItemViewHolder holder = checkCurrentHolder(task);
            if (holder == null) {
                return;
            }
            holder.state = 2;
            holder.updateDownloading(FileDownloadStatus.progress,soFarBytes, totalBytes);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            final TaskItemViewHolder holder = checkCurrentHolder(task);
            if (holder != null) {
                holder.state = 0;
                // The error callback carries no byte counts, so the row shows the task's own
                // large-file progress.
                holder.updateNotDownloaded(FileDownloadStatus.error, task.getLargeFileSoFarBytes(),task.getLargeFileTotalBytes());
            }

            //继续下载
            DownloadTask failedTask = currentDownloadTask;
            // Cleared before choosing the next task so that startTask does not call pause on the
            // failed task.
            currentDownloadTask = null;
            // The next task is picked before the failed one is flagged as waiting again, so
            // getNextTask cannot hand back the same failing task straight away. The failed task
            // rejoins the queue for a later turn.
            DownloadTask nextTask = getNextTask();
            if (failedTask!=null){
                failedTask.isWaitingState = true;
            }
            if (nextTask!=null){

              startTask(nextTask);
            }else {
                // With nothing waiting, the manager goes idle, and the next addTask call will
                // start its lesson immediately.
                setCurrentDownloadTask(null);
            }

        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            // A pause does not start the next task here; pauseTask does that.
            final TaskItemViewHolder holder = checkCurrentHolder(task);
            if (holder == null) {
                return;
            }
            holder.state = 0;

            holder.updateNotDownloaded(FileDownloadStatus.paused, soFarBytes,totalBytes);
            holder.taskStatusTv.setText(R.string.tasks_manager_demo_status_paused);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            final TaskItemViewHolder holder = checkCurrentHolder(task);
            if (holder != null) {
                holder.state = 3;
            }
            // Dropping the task means getNextTask and startAllTask stop seeing a finished
            // download.
            getImpl().removeTaskForViewHolder(task.getId());

            // The model is removed from modelList by the task's id; the completion event is
            // posted only when a model was actually removed.
            LessonDownloadModel rmodel = TasksManager.getImpl().removeModel(task.getId());
            if (rmodel!=null) {
                modelDoneList.add(rmodel);
                EventBus.getDefault().post("DownLoadTaskCompleted");
            }
            // Cleared before advancing so startTask does not pause the task that just finished.
            currentDownloadTask = null;
            DownloadTask nextTask = getNextTask();
            if (nextTask!=null){
                startTask(nextTask);
            }else {
                setCurrentDownloadTask(null);
            }


        }

    };
    /**
     * Holder-class singleton: INSTANCE is built on the first getImpl call, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    private static final class HolderClass {
        private static final TasksManager INSTANCE = new TasksManager();
    }

    public static TasksManager getImpl() {
        return HolderClass.INSTANCE;
    }
    private TasksManagerDBController dbController;
    public SparseArray<BaseDownloadTask> taskSparseArray = new SparseArray<>();

    /**
     * Empties the three model lists and the task map but leaves currentDownloadTask set. It
     * returns this so a call can chain, as in reset().getAllTasks(uid).
     */
    public TasksManager reset(){
        fileDownloadQueueSet = null;
        modelList.clear();
        modelDoneList.clear();
        modelAllList.clear();
        taskSparseArray.clear();
        return this;
    }


    private TasksManager() {

        dbController = new TasksManagerDBController();
    }



    /**
     * The controller fills all three lists for the user in one call; the result is chained so
     * initTask can follow.
     */
    public TasksManager getAllTasks(int uid) {
        dbController.getAllTasks(uid,modelAllList,modelList, modelDoneList);
        return this;
    }

    /**
     * Attaches each completed lesson to its course by course_id. For example, a course with two
     * done lessons gets both appended to its lesson list and is returned, while a course with none
     * is left out.
     */
    public List<CourseDownloadModel> getCourseRecord(int uid) {
        List<CourseDownloadModel> list = dbController.getAllCourseTasks(uid);
        List<CourseDownloadModel> newlist = new ArrayList();
        for (CourseDownloadModel courseDownloadModel:list){
            for (LessonDownloadModel lessonDownloadModel:modelDoneList){
                if (lessonDownloadModel.getCourse_id()==courseDownloadModel.getCourse_id()){
                    courseDownloadModel.getLessonList().add(lessonDownloadModel);
                }
            }
            if (courseDownloadModel.getLessonList().size() > 0 ){
                newlist.add(courseDownloadModel);
            }
        }
        return newlist;
    }

    public List<LessonDownloadModel> getLessonLoadedRecordByCorseid(int uid,int course_id) {
        return dbController.getLessonLoadedRecordByCorseid(uid,course_id);
    }

    public void initTask(){
        // Skips the work when tasks already exist, so repeated calls do not rebuild the map. Each
        // task's tag is the model id (an Integer) until updateViewHolder swaps in a row.
        if (taskSparseArray.size() > 0 || modelList == null) return;
        //添加到任务队列里面去
        for (int i = 0; i < modelList.size(); i++) {
            BaseDownloadTask task = FileDownloader.getImpl().create(modelList.get(i).getUrl())
                    .setPath(modelList.get(i).getPath())
                    .setCallbackProgressTimes(100)
                    .setListener(taskDownloadListener)
                    .setTag(modelList.get(i).getId());
            addTaskForViewHolder(task);
        }
    }

    /**
     * Builds one unstarted task for modelList at pos, exactly as initTask does for each entry. An
     * index outside the list makes List.get throw.
     */
    public BaseDownloadTask addTask(int pos) {
        BaseDownloadTask task = FileDownloader.getImpl().create(modelList.get(pos).getUrl())
                .setPath(modelList.get(pos).getPath())
                .setCallbackProgressTimes(100)
                .setListener(taskDownloadListener)
                .setTag(modelList.get(pos).getId());
        addTaskForViewHolder(task);

        return task;
    }

    public DownloadTask getCurrentDownloadTask() {
        return currentDownloadTask;
    }

    public void setCurrentDownloadTask(DownloadTask currentDownloadTask) {
        this.currentDownloadTask = currentDownloadTask;
    }

    /**
     * SparseArray walks its keys in ascending order, so the waiting task with the lowest id wins,
     * not the one added first. The cast assumes every stored task is a DownloadTask.
     */
    private DownloadTask getNextTask() {
        DownloadTask task =null;
        for (int i = 0; i < taskSparseArray.size(); i++) {
            task = (DownloadTask) taskSparseArray.valueAt(i);
            if (task.isWaitingState){
                return task;
            }
        }
        return null;
    }

    /**
     * Runs only when the Wi-Fi-only preference is off or Wi-Fi is connected. A task already
     * started, connected or in progress becomes current, and all other tasks are flagged waiting.
     * When none is running, the task for modelList's first entry is started.
     */
    public void startAllTask(){
        if ((!AppLocalUtils.getWifiDownTag(mContext)||NetworkUtils.isWifiConnected(mContext))){
            for (int i = 0; i < taskSparseArray.size(); i++) {
                DownloadTask task  = (DownloadTask) taskSparseArray.valueAt(i);

                if (task.getStatus()==FileDownloadStatus.progress||task.getStatus()==FileDownloadStatus.started||task.getStatus()==FileDownloadStatus.connected){
                    task.isWaitingState = false;
                    setCurrentDownloadTask(task);
                }else {
                    task.isWaitingState = true;
                }
            }
            if (currentDownloadTask == null && taskSparseArray.size()>0){
                setCurrentDownloadTask((DownloadTask) taskSparseArray.get(modelList.get(0).getId()));
                currentDownloadTask.isWaitingState = false;
                try {
                    // reuse resets a used task so start can run it again; any exception it throws
                    // is ignored and start is still called.
                    currentDownloadTask.reuse();
                }catch (Exception e){

                }
                currentDownloadTask.start();
            }
            if (adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * Switches the active download under the same Wi-Fi gate. For example, with A running and B
     * waiting, startTask(B) marks A not waiting, pauses it, then reuses and starts B. A's pause
     * callback does not advance the queue, and A will not be picked again by getNextTask.
     */
    public void startTask(DownloadTask downloadTask){
        if ((!AppLocalUtils.getWifiDownTag(mContext)||NetworkUtils.isWifiConnected(mContext))){
            if (currentDownloadTask!=null){
                currentDownloadTask.isWaitingState = false;
                currentDownloadTask.pause();
            }
            setCurrentDownloadTask(downloadTask);
            currentDownloadTask.isWaitingState = false;
            try {
                currentDownloadTask.reuse();
            }catch (Exception e){

            }
            try {
                currentDownloadTask.start();
            }catch (Exception e){

            }

            if (adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Clearing every waiting flag stops the queue from resuming on its own after the pause; the
     * pause itself goes through the shared listener.
     */
    public void pauseAll() {
        for (int i = 0; i < taskSparseArray.size(); i++) {
            DownloadTask task  = (DownloadTask) taskSparseArray.valueAt(i);
            task.isWaitingState = false;
        }
        FileDownloader.getImpl().pause(taskDownloadListener);
        setCurrentDownloadTask(null);
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Pauses one task, then moves on to the first waiting task if there is one. Otherwise it
     * clears currentDownloadTask only when the paused task was the active one, leaving any other
     * running task in place.
     */
    public void pauseTask(int id) {
        FileDownloader.getImpl().pause(id);
        DownloadTask task = getNextTask();
        if (task!=null){
            startTask(task);
        }else if (currentDownloadTask!=null && currentDownloadTask.getId()==id){
            setCurrentDownloadTask(null);
        }

    }

    /**
     * Removing inside the for-each is followed by an immediate return, so the loop never steps
     * past the change. Matching a model to task.getId() relies on model ids equalling download
     * ids, as addTask's check against generateId shows.
     */
    protected LessonDownloadModel removeModel(final int id) {
        if (modelList != null){
            for (LessonDownloadModel model:modelList){
                if (model.getId()==id){
                    modelList.remove(model);
                    return model;
                }
            }
        }
        return null;
    }

    public void addTaskForViewHolder(final BaseDownloadTask task) {
        // Keyed by download id, which is also the model id, so completion, deletion and row
        // binding all find the same entry.
        taskSparseArray.put(task.getId(), task);
    }

    public void removeTaskForViewHolder(final int id) {
        taskSparseArray.remove(id);
    }

    /**
     * Makes later callbacks for this task update the given row. checkCurrentHolder then compares
     * holder.id with the task id, so a row recycled for another task is ignored.
     */
    public void updateViewHolder(final int id, final TaskItemViewHolder holder) {
        final BaseDownloadTask task = taskSparseArray.get(id);
        if (task == null) {
            return;
        }

        task.setTag(holder);
    }

    /**
     * Only the tasks are dropped; the model lists stay, so initTask can rebuild the tasks from
     * modelList.
     */
    public void releaseTask() {
        taskSparseArray.clear();
    }


    /**
     * Any earlier listener is removed first, so at most one is registered. The weak reference lets
     * the fragment be collected, and both connect and disconnect trigger a list refresh.
     */
    private void registerServiceConnectionListener(final WeakReference<FragmentDownloading> activityWeakReference) {
        if (listener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(listener);
        }

        listener = new FileDownloadConnectListener() {

            @Override
            public void connected() {
                if (activityWeakReference == null
                        || activityWeakReference.get() == null) {
                    return;
                }

                activityWeakReference.get().postNotifyDataChanged();
            }

            @Override
            public void disconnected() {
                if (activityWeakReference == null
                        || activityWeakReference.get() == null) {
                    return;
                }

                activityWeakReference.get().postNotifyDataChanged();
            }
        };
        FileDownloader.getImpl().addServiceConnectListener(listener);
    }
    private void unregisterServiceConnectionListener() {
        FileDownloader.getImpl().removeServiceConnectListener(listener);
        listener = null;
    }

    /**
     * Binds the service only when it is not connected, and the listener is registered only in that
     * case, so an already-connected service gets no refresh listener.
     */
    public void onCreate(final WeakReference<FragmentDownloading> activityWeakReference) {
        if (!FileDownloader.getImpl().isServiceConnected()) {  //判断有没有建立链接
            FileDownloader.getImpl().bindService();  //建立链接
            registerServiceConnectionListener(activityWeakReference); // 注册链接监听器
        }

    }

    /**
     * Chainable variant that binds without registering any listener.
     */
    public TasksManager onCreate() {
        if (!FileDownloader.getImpl().isServiceConnected()) {  //判断有没有建立链接
            FileDownloader.getImpl().bindService();  //建立链接
        }
        return this;
    }

    /**
     * Unhooks the connection listener and drops the tasks, while the model lists remain.
     */
    public void onDestroy() {
        unregisterServiceConnectionListener();
        releaseTask();
    }

    public boolean isReady() {
        return FileDownloader.getImpl().isServiceConnected();
    }

    public LessonDownloadModel get(final int type,int lesson_id) {
        // Searches modelAllList, so both finished and pending lessons match. The first lesson with
        // the same type and lesson id is returned, or null when none matches.
        for (LessonDownloadModel model:modelAllList){
            if (model.getLesson_type()==type && model.getLesson_id() == lesson_id){
                return model;
            }
        }
        return null;
    }

    public LessonDownloadModel get(final int position) {
        return modelList.get(position);
    }

    public LessonDownloadModel remove(final int position) {
        LessonDownloadModel model = null;
        // A position at or past the end returns null instead of throwing.
        if (position < modelList.size()) {
            model = modelList.get(position);
            modelList.remove(model);
        }
        return model;
    }

    public LessonDownloadModel getById(final int id) {
        for (LessonDownloadModel model:modelList){
            if (model.getId()==id){
                return model;
            }
        }
        return null;
    }

    public boolean isDownloaded(final int status) {
        // Only the completed status counts; paused or errored files report false.
        return status == FileDownloadStatus.completed;
    }

    public int getStatus(final int id, final String path) {
        // Asks FileDownloader for the status of the download with this id and path.
        return FileDownloader.getImpl().getStatus(id, path);
    }

    public long getTotal(final int id) {
        return FileDownloader.getImpl().getTotal(id);
    }

    public long getSoFar(final int id) {
        return FileDownloader.getImpl().getSoFar(id);
    }

    public int getTaskCounts() {
        // Counts only unfinished lessons; completed ones live in modelDoneList.
        return modelList.size();
    }


    /*******************************************************************************************/
    /******大刊部具************************************************************************/
    /*******************************************************************************************/

    public List<MagazineDownloadModel> getMagazineRecord(int uid, String tag) {
        // Magazine records come straight from the controller for this user and tag, with no
        // in-memory list.
        return dbController.getMagazine(uid,tag);
    }
    /**
     * 添加一个大刊的下载
     * @param cover
     * @param url
     * @return
     */
    public MagazineDownloadModel addTask(int uid, String cover, String url) {
        // The file goes under the save root in a folder named by uid. An empty url gives a null
        // path, which is still passed to the controller.
        String path = createPath(uid,url);
        return dbController.addTask(uid,cover,url, path);
    }


    /**
     * 添加一个课程封面的记录到数据库
     * @param uid
     * @param cover
     * @param course_id
     * @param title
     * @param lesson_count
     * @return
     */
    public CourseDownloadModel addTask(int uid, String cover, int course_id, String title, int lesson_count) {
        // A zero uid or course_id is rejected before the database is touched.
        if (uid == 0 || course_id==0)return null;
        return dbController.addTask(uid,cover,course_id,title,lesson_count);
    }

    /**
     * 添加一个课程视频的下载 (请保证课程题目存在)
     * @param uid
     * @param course_id
     * @param lesson
     * @param lesson_type 0 视频, 1 音频
     * @return
     */
    public LessonDownloadModel addTask(int uid,int course_id, CourseLesson lesson, int lesson_type) {
        if (uid == 0 || course_id == 0|| lesson == null) return null;
        // Any lesson_type other than 0 or 1 leaves the url empty, so createPath returns null for
        // it.
        String url = "";
        LessonDownloadModel lesson_model = null;
        if (lesson_type == 0){
            url = lesson.getVideo_urls().getDownload_url();
        }else if (lesson_type == 1){
            url = lesson.getAudio_info().getAudio_url();
        }
        String path = createPath(uid,course_id,url);

        // This is the id FileDownloader gives the same url and path. Adding a lesson that is
        // already in modelList therefore returns the existing model and creates no second record
        // or task.
        final int tmpid = FileDownloadUtils.generateId(url, path);

        if ((lesson_model = getById(tmpid) )!= null){
            return lesson_model;
        }

        LessonDownloadModel newModel = dbController.addTask(uid,course_id,lesson,lesson_type,path);
        if (newModel != null){
            modelList.add(newModel);
            modelAllList.add(newModel);
            DownloadTask task = (DownloadTask) FileDownloader.getImpl().create(newModel.getUrl())
                    .setPath(newModel.getPath())
                    .setCallbackProgressTimes(100)
                    .setListener(taskDownloadListener)
                    .setTag(newModel.getId());
            addTaskForViewHolder(task);
            // When only Wi-Fi downloads are allowed and Wi-Fi is off, the model and task are
            // already stored but null is returned. The task is left unstarted until startAllTask
            // or startTask runs it.
            if ((AppLocalUtils.getWifiDownTag(mContext)&&!NetworkUtils.isWifiConnected(mContext))){
                return null;
            }
            // An idle manager starts the new task now; otherwise the task waits for getNextTask
            // after the active one ends.
            if (currentDownloadTask == null){
                task.isWaitingState = false;
                setCurrentDownloadTask(task);
                task.start();
            }else {
                task.isWaitingState = true;
            }
        }
        return newModel;
    }

    /**
     * Removes the lesson from the completed list, from modelAllList and from the database by uid,
     * lesson_id and lesson_type.
     */
    public boolean delete(LessonDownloadModel model) {
        if (model == null){
            return false;
        }
        if (modelDoneList.contains(model)){
            modelDoneList.remove(model);
        }
        modelAllList.remove(model);
        return dbController.delete(model.getUid(),model.getLesson_id(),model.getLesson_type());
    }

    /**
     * Same as delete, but for the lesson list that is still downloading; the lesson also leaves
     * modelAllList, and its task leaves taskSparseArray.
     */
    public boolean deleteDownloading(LessonDownloadModel model) {
        if (model == null){
            return false;
        }
        if (modelList.contains(model)){
            modelList.remove(model);
        }
        modelAllList.remove(model);
        removeTaskForViewHolder(model.getId());
        return dbController.delete(model.getUid(),model.getLesson_id(),model.getLesson_type());
    }

    public String createPath(int uid, int course_id, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // For example, uid 5 and course 12 give the folder root/5/12, and the library picks the
        // file name inside it from the url.
        final String targetFilepath = FileDownloadUtils.getSaveRootPath() +
                "/" + uid + "/" + course_id;
        return FileDownloadUtils.getDefaultSaveFilePath(targetFilepath, url);
    }

    public String createPath(int uid,String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Same as the course variant but one level shallower, giving root/uid; an empty url
        // returns null.
        final String targetFilepath = FileDownloadUtils.getSaveRootPath() +
                "/" + uid ;
        return FileDownloadUtils.getDefaultSaveFilePath(targetFilepath, url);
    }


}
