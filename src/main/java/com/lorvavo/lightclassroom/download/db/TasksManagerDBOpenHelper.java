/*
 * Creates and versions the SQLite file used by TasksManagerDBController. It defines the ziliao,
 * course and lesson tables whose column names the controller reads back by name.
 */
package com.lorvavo.lightclassroom.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TasksManagerDBOpenHelper extends SQLiteOpenHelper {


    public static final String DATABASE_NAME = "tasksmanager.db";
    public static final int DATABASE_VERSION = 2;

    public TasksManagerDBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table keys on id as INTEGER PRIMARY KEY, so the ids the controller generates must
        // be unique within a table. IF NOT EXISTS leaves existing tables untouched.
        String sql = "CREATE TABLE IF NOT EXISTS "
                + TasksManagerDBController.TABLE_NAME_ZILIAO
                + String.format("(%s INTEGER PRIMARY KEY, %s INTEGER, %s VARCHAR, %s VARCHAR, %s VARCHAR )",
                "id", "uid", "cover", "url", "path");
        db.execSQL(sql);
        sql = "CREATE TABLE IF NOT EXISTS "
                + TasksManagerDBController.TABLE_NAME_COURSE
                + String.format("(%s INTEGER PRIMARY KEY, %s INTEGER, %s VARCHAR, %s VARCHAR, %s INTEGER, %s INTEGER )",
                "id", "uid", "course_cover", "course_name",
                "course_id", "course_type");
        db.execSQL(sql);
        sql = "CREATE TABLE IF NOT EXISTS "
                + TasksManagerDBController.TABLE_NAME_LESSON
                + String.format("(%s INTEGER PRIMARY KEY, %s INTEGER, %s INTEGER, %s INTEGER, %s VARCHAR, %s INTEGER, %s VARCHAR, %s INTEGER, %s INTEGER, %s VARCHAR, %s VARCHAR, %s INTEGER, %s INTEGER, %s INTEGER )",
                "id", "uid", "course_id", "chaper_id",
                "chaper_name", "lesson_id", "lesson_name", "lesson_length", "lesson_type", "url",
                "path", "total_size", "current_size", "state");
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the step from version 1 to 2 does any work, and it empties the ziliao table without
        // dropping or altering any table. Every other version pair leaves the data as it was.
        if (oldVersion == 1 && newVersion == 2) {
            db.delete(TasksManagerDBController.TABLE_NAME_ZILIAO, null, null);
        }
    }
}
