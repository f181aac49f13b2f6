/*
 * Holds one lesson download record (owner, course, chapter and lesson ids and names, source url,
 * local path, sizes and state) and moves it in two ways. toContentValues turns it into a database
 * row, and the Parcelable methods pass it between Android components. Both ways carry the same
 * fourteen fields, but only uid, lesson_id and lesson_type decide equality and hash code. The
 * public isChecked and isAllChecked flags are outside all of these, so they are neither stored nor
 * compared.
 */
package com.lorvavo.lightclassroom.download.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class LessonDownloadModel  implements Parcelable {
    /**
     * Each constant is the ContentValues key under which toContentValues writes the matching
     * field.
     */
    public static final String CHAPER_ID = "chaper_id";
    public static final String CHAPER_NAME = "chaper_name";
    public static final String LESSON_ID = "lesson_id";
    public static final String LESSON_TYPE = "lesson_type";
    public static final String LESSON_Length="lesson_length";
    public static final String LESSON_NAME = "lesson_name";
    public static final String COURSE_ID = "course_id";
    public static final String UID = "uid";
    public static final String ID = "id";
    public static final String STATE = "state";
    public static final String TOTAL_SIZE = "total_size";
    public static final String CURRENT_SIZE = "current_size";
    public static final String PATH = "path";
    public static final String URL = "url";

    /**
     * Row id, written to ContentValues and the parcel but ignored by equals and hashCode.
     */
    private int id;
    private int uid;
    private int course_id;
    private int chaper_id;
    private String chaper_name;
    private int lesson_id;
    private String lesson_name;
    private int lesson_length;
    private int lesson_type;
    private String url;
    private String path;
    private int total_size;
    private int current_size;
    private int state;

    /**
     * Selection flags that are never written to ContentValues or the parcel, so a copy rebuilt
     * from a Parcel starts with both false.
     */
    public boolean isChecked;
    public boolean isAllChecked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public int getChaper_id() {
        return chaper_id;
    }

    public void setChaper_id(int chaper_id) {
        this.chaper_id = chaper_id;
    }

    public String getChaper_name() {
        return chaper_name;
    }

    public void setChaper_name(String chaper_name) {
        this.chaper_name = chaper_name;
    }

    public int getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(int lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public int getLesson_length() {
        return lesson_length;
    }

    public void setLesson_length(int lesson_length) {
        this.lesson_length = lesson_length;
    }

    public int getLesson_type() {
        return lesson_type;
    }

    public void setLesson_type(int lesson_type) {
        this.lesson_type = lesson_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTotal_size() {
        return total_size;
    }

    public void setTotal_size(int total_size) {
        this.total_size = total_size;
    }

    public int getCurrent_size() {
        return current_size;
    }

    public void setCurrent_size(int current_size) {
        this.current_size = current_size;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Puts one entry for every persisted field, id included, so a null chaper_name, lesson_name,
     * url or path is stored as a null value under its key.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(ID, id);
        cv.put(UID, uid);
        cv.put(COURSE_ID,course_id );
        cv.put(CHAPER_ID, chaper_id);
        cv.put(CHAPER_NAME, chaper_name);
        cv.put(LESSON_ID, lesson_id);
        cv.put(LESSON_NAME, lesson_name);
        cv.put(LESSON_Length, lesson_length);
        cv.put(LESSON_TYPE, lesson_type);
        cv.put(URL, url);
        cv.put(PATH, path);
        cv.put(TOTAL_SIZE, total_size);
        cv.put(CURRENT_SIZE, current_size);
        cv.put(STATE, state);


        return cv;
    }

    /**
     * The same lesson download when uid, lesson_id and lesson_type match, the key by which
     * TasksManagerDBController.delete removes it, so a copy read from the database equals the
     * listed one.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a null check.
        if (!(o instanceof LessonDownloadModel)) return false;
        LessonDownloadModel other = (LessonDownloadModel) o;
        return uid == other.uid && lesson_id == other.lesson_id && lesson_type == other.lesson_type;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields equals compares, so equal objects get equal hashes; for
        // example uid 2, lesson_id 5, lesson_type 1 gives (2*31+5)*31+1 = 2078.
        return (uid * 31 + lesson_id) * 31 + lesson_type;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, since a Parcel has
        // no field names; moving one line shifts every later field.
        dest.writeInt(this.id);
        dest.writeInt(this.uid);
        dest.writeInt(this.course_id);
        dest.writeInt(this.chaper_id);
        dest.writeString(this.chaper_name);
        dest.writeInt(this.lesson_id);
        dest.writeString(this.lesson_name);
        dest.writeInt(this.lesson_length);
        dest.writeInt(this.lesson_type);
        dest.writeString(this.url);
        dest.writeString(this.path);
        dest.writeInt(this.total_size);
        dest.writeInt(this.current_size);
        dest.writeInt(this.state);
    }

    public LessonDownloadModel() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected LessonDownloadModel(Parcel in) {
        this.id = in.readInt();
        this.uid = in.readInt();
        this.course_id=in.readInt();
        this.chaper_id = in.readInt();
        this.chaper_name = in.readString();
        this.lesson_id = in.readInt();
        this.lesson_name = in.readString();
        this.lesson_length = in.readInt();
        this.lesson_type = in.readInt();
        this.url = in.readString();
        this.path = in.readString();
        this.total_size = in.readInt();
        this.current_size = in.readInt();
        this.state = in.readInt();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances; newArray returns an array whose
     * slots are all null.
     */
    public static final Parcelable.Creator<LessonDownloadModel> CREATOR = new Parcelable.Creator<LessonDownloadModel>() {
        @Override
        public LessonDownloadModel createFromParcel(Parcel source) {
            return new LessonDownloadModel(source);
        }

        @Override
        public LessonDownloadModel[] newArray(int size) {
            return new LessonDownloadModel[size];
        }
    };
}
