/*
 * Stores and reads download records in three tables of a local SQLite database, ziliao, course and
 * lesson, keyed by user id. The add methods build a model, derive its primary key with
 * FileDownloadUtils.generateId and insert it, returning null when the input is rejected or the
 * insert fails. The read methods query by uid and turn each row into a model, walking the cursor
 * from the last row to the first. getAllTasks also asks FileDownloader for each lesson's status
 * using the stored id and path, so those ids must match the ones the downloader uses.
 */
package com.lorvavo.lightclassroom.download.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.lorvavo.lightclassroom.ClassApplication;
import com.lorvavo.lightclassroom.download.model.CourseDownloadModel;
import com.lorvavo.lightclassroom.download.model.LessonDownloadModel;
import com.lorvavo.lightclassroom.download.model.MagazineDownloadModel;
import com.lorvavo.lightclassroom.entity.CourseLesson;

import java.util.ArrayList;
import java.util.List;

public class TasksManagerDBController {

    public static final String TABLE_NAME_ZILIAO = "ziliao";
    public static final String TABLE_NAME_COURSE = "course";
    public static final String TABLE_NAME_LESSON = "lesson";
    /**
     * Opened once in the constructor and shared by every method for the controller's lifetime.
     */
    private final SQLiteDatabase db;

    public TasksManagerDBController() {
        // getWritableDatabase runs the helper's onCreate or onUpgrade first when the file is new
        // or at an older version, so the tables exist before any query runs.
        db = new TasksManagerDBOpenHelper(ClassApplication.mIns).getWritableDatabase();
    }


    public List<CourseDownloadModel> getAllCourseTasks(int uid) {
        Cursor c = db.query(TABLE_NAME_COURSE,null,"uid=?",new String[]{uid+""},null,null,null);
        List<CourseDownloadModel> list = new ArrayList<>();
        try {
            // moveToLast returns false on an empty result, which yields an empty list. Walking
            // backward puts the models in the reverse of the order the query returns the rows.
            if (!c.moveToLast()) {
                return list;
            }
            do {
                CourseDownloadModel model = new CourseDownloadModel();
                model.setId(c.getInt(c.getColumnIndex("id")));
                model.setUid(c.getInt(c.getColumnIndex("uid")));
                model.setCourse_id(c.getInt(c.getColumnIndex("course_id")));
                model.setCourse_name(c.getString(c.getColumnIndex("course_name")));
                model.setCourse_cover(c.getString(c.getColumnIndex("course_cover")));
                model.setCourse_type(c.getInt(c.getColumnIndex("course_type")));

                list.add(model);
            } while (c.moveToPrevious());
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return list;
    }

    /**
     * Returns every lesson record of one user within one course. The progress fields are copied
     * from the stored columns and are not checked against FileDownloader.
     */
    public List<LessonDownloadModel> getLessonLoadedRecordByCorseid(int uid,int course_id) {
        Cursor c = db.query(TABLE_NAME_LESSON,null,"uid=? and course_id=?",new String[]{uid+"",course_id+""},null,null,null);
        List<LessonDownloadModel> list = new ArrayList<>();
        try {
            if (!c.moveToLast()) {
                return list;
            }
            do {
                LessonDownloadModel model = new LessonDownloadModel();
                model.setId(c.getInt(c.getColumnIndex("id")));
                model.setUid(c.getInt(c.getColumnIndex("uid")));
                model.setUrl(c.getString(c.getColumnIndex("url")));
                model.setPath(c.getString(c.getColumnIndex("path")));
                model.setCourse_id(c.getInt(c.getColumnIndex("course_id")));
                model.setChaper_id(c.getInt(c.getColumnIndex("chaper_id")));
                model.setChaper_name(c.getString(c.getColumnIndex("chaper_name")));
                model.setLesson_id(c.getInt(c.getColumnIndex("lesson_id")));
                model.setLesson_name(c.getString(c.getColumnIndex("lesson_name")));
                model.setLesson_type(c.getInt(c.getColumnIndex("lesson_type")));
                model.setLesson_length(c.getInt(c.getColumnIndex("lesson_length")));

                model.setCurrent_size(c.getInt(c.getColumnIndex("current_size")));
                model.setTotal_size(c.getInt(c.getColumnIndex("total_size")));
                model.setState(c.getInt(c.getColumnIndex("state")));

                list.add(model);
            } while (c.moveToPrevious());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Appends to the caller's lists from all of the user's lesson rows. Every row goes into
     * allList, and each row also goes into modelDoneList if FileDownloader reports it completed,
     * or into list otherwise. Items already in the lists are kept.
     */
    public void getAllTasks(int uid,List<LessonDownloadModel> allList,List<LessonDownloadModel> list,List<LessonDownloadModel> modelDoneList) {
        Cursor c = db.query(TABLE_NAME_LESSON,null,"uid=?",new String[]{uid+""},null,null,null);
        if (allList == null)
            allList = new ArrayList<>();
        if (list == null)
            list = new ArrayList<>();
        if (modelDoneList == null)
            modelDoneList = new ArrayList<>();
        try {
            if (!c.moveToLast()) {
                return;
            }
            do {
                LessonDownloadModel model = new LessonDownloadModel();
                model.setId(c.getInt(c.getColumnIndex("id")));
                model.setUid(c.getInt(c.getColumnIndex("uid")));
                model.setUrl(c.getString(c.getColumnIndex("url")));
                model.setPath(c.getString(c.getColumnIndex("path")));
                model.setCourse_id(c.getInt(c.getColumnIndex("course_id")));
                model.setChaper_id(c.getInt(c.getColumnIndex("chaper_id")));
                model.setChaper_name(c.getString(c.getColumnIndex("chaper_name")));
                model.setLesson_id(c.getInt(c.getColumnIndex("lesson_id")));
                model.setLesson_name(c.getString(c.getColumnIndex("lesson_name")));
                model.setLesson_type(c.getInt(c.getColumnIndex("lesson_type")));
                model.setLesson_length(c.getInt(c.getColumnIndex("lesson_length")));
                model.setCurrent_size(c.getInt(c.getColumnIndex("current_size")));
                model.setTotal_size(c.getInt(c.getColumnIndex("total_size")));
                model.setState(c.getInt(c.getColumnIndex("state")));
                model.setTotal_size(c.getInt(c.getColumnIndex("total_size")));
                // The split follows the downloader's live status, not the stored state column, so
                // a row is placed by what FileDownloader reports for its id and path.
                int status = getStatus(model.getId(), model.getPath());
                if (status != FileDownloadStatus.completed) {
                    list.add(model);
                }else {
                    modelDoneList.add(model);
                }
                allList.add(model);
            } while (c.moveToPrevious());
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Can return several records for one url, since the key is derived from url and path together
     * and the same url may be saved under different paths.
     */
    public List<MagazineDownloadModel> getMagazine(int uid,String url) {
        Cursor c = db.query(TABLE_NAME_ZILIAO,null,"uid=? and url=?",new String[]{uid+"",url+""},null,null,null);
        List<MagazineDownloadModel> list = new ArrayList<>();
        try {
            if (!c.moveToLast()) {
                return list;
            }
            do {
                MagazineDownloadModel model = new MagazineDownloadModel();
                model.setId(c.getInt(c.getColumnIndex("id")));
                model.setUid(c.getInt(c.getColumnIndex("uid")));
                model.setUrl(c.getString(c.getColumnIndex("url")));
                model.setPath(c.getString(c.getColumnIndex("path")));

                list.add(model);
            } while (c.moveToPrevious());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Delegates to FileDownloader. The id and path should be the pair the stored id was generated
     * from, so the status refers to the same task.
     */
    public int getStatus(final int id, final String path) {
            return FileDownloader.getImpl().getStatus(id, path);
    }

    public LessonDownloadModel addTask(int uid,int course_id,CourseLesson item,int lessonType,String path) {
        // A zero uid or course_id, or a null item, is rejected with null before anything is
        // written.
        if (uid == 0 || course_id == 0 || item == null) {
            return null;
        }
        LessonDownloadModel model = new LessonDownloadModel();
        String url = "";
        // Type 0 reads the video info and type 1 the audio info. Any other type leaves url empty
        // and length and size unset, but the row is still inserted.
        if (lessonType == 0) {
            url = item.getVideo_urls().getDownload_url();
            model.setLesson_length(item.getVideo_urls().getLength());
            // The size is multiplied by 1024 and truncated to int. For example, a download size of
            // 2.5 is stored as 2560.
            model.setTotal_size((int)(item.getVideo_urls().getDownload_size()*1024.0));
        }else if (lessonType == 1) {
            url = item.getAudio_info().getAudio_url();
            model.setLesson_length((int)item.getAudio_info().getLength());
            model.setTotal_size((int)(item.getAudio_info().getSize()*1024.0));
        }
        // The key depends only on url and path, so adding the same lesson file twice hits the
        // INTEGER PRIMARY KEY. insert then returns -1 and the method returns null.
        int id = FileDownloadUtils.generateId(url, path);
        model.setUrl(url);
        model.setId(id);
        model.setUid(uid);

        model.setChaper_id(item.getChapter_id());
        model.setChaper_name(item.getChapter_name());
        model.setCourse_id(course_id);
        model.setLesson_id(item.getLesson_id());
        model.setLesson_name(item.getLesson_name());
        model.setPath(path);
        model.setLesson_type(lessonType);
        ContentValues cv = model.toContentValues();
        boolean addSuccess = db.insert(TABLE_NAME_LESSON,null,cv) == -1 ? false : true;
        if (addSuccess) {
            return model;
        }else
            return null;
    }

    public CourseDownloadModel addTask(int uid,String courseCover,int course_id,String courseName,int course_type) {
        if (TextUtils.isEmpty(courseCover) || TextUtils.isEmpty(courseName)) {
            return null;
        }
        // The id is generated from uid and course_id as strings, so each user and course pair maps
        // to one row. Adding it again fails the insert and returns null.
        int id = FileDownloadUtils.generateId(String.valueOf(uid),String.valueOf(course_id));
        CourseDownloadModel model = new CourseDownloadModel();
        model.setId(id);
        model.setUid(uid);
        model.setCourse_cover(courseCover);
        model.setCourse_id(course_id);
        model.setCourse_name(courseName);
        model.setCourse_type(course_type);
        ContentValues cv = model.toContentValues();
        boolean addSuccess = db.insert(TABLE_NAME_COURSE,null,cv) == -1 ? false : true;
        return addSuccess ? model : null;
    }

    public MagazineDownloadModel addTask(int uid,String courseCover,final String url,final String path) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(path)) {
            return null;
        }
        // As with lessons, the key comes from url and path, so adding the same pair again fails
        // the insert and returns null.
        int id = FileDownloadUtils.generateId(url, path);
        MagazineDownloadModel model = new MagazineDownloadModel();
        model.setId(id);
        model.setUid(uid);
        model.setCover(courseCover);
        model.setUrl(url);
        model.setPath(path);
        ContentValues cv = model.toContentValues();
        boolean addSuccess = db.insert(TABLE_NAME_ZILIAO,null,cv) == -1 ? false : true;
        return addSuccess ? model : null;
    }

    /**
     * Removes every row for that user, lesson id and lesson type, and returns true if at least one
     * row was removed. Only the database row is touched; the downloaded file and the
     * FileDownloader task are left as they are.
     */
    public boolean delete(int uid, int lessonId, int lessonType) {
        String whereClause = "uid = ? and lesson_id = ? and lesson_type = ?";
        return db.delete(TABLE_NAME_LESSON,whereClause,new String[]{uid+"",lessonId+"",lessonType+""}) > 0;
    }
}
