/*
 * Holds one downloaded material file as plain fields and turns them into ContentValues under the
 * five column-name constants.
 */
package com.lorvavo.lightclassroom.download.model;

import android.content.ContentValues;

/**
 * One downloaded course material file (PDF), a row of the ziliao table. The string constants are
 * the column keys used by toContentValues.
 */
public class MagazineDownloadModel {
    public static final String ID = "id";
    public static final String UID = "uid";
    public static final String COVER = "cover";
    public static final String URL = "url";
    public static final String PATH = "path";

    /**
     * id is written as is by toContentValues, so an id that was never set goes out as 0.
     */
    private int id;
    private int uid;
    private String cover;
    private String url;
    private String path;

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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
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

    /**
     * Writes all five fields, id included. Null strings go in as null column values, since
     * ContentValues.put accepts a null String.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(ID, id);
        cv.put(UID, uid);
        cv.put(COVER, cover);
        cv.put(URL, url);
        cv.put(PATH, path);
        return cv;
    }
}
