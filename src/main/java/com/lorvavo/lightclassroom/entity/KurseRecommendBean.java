/*
 * Represents one recommended course entry and lets it be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the same nine fields in the same
 * order, and CREATOR calls that constructor to rebuild instances and creates arrays of the right
 * size. Keeping those two methods in step is what makes a round trip return the values that were
 * written.
 */
package com.lorvavo.lightclassroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class KurseRecommendBean implements Parcelable {

    private int cid;
    private int ccid;
    private String title;
    private String cover;
    /**
     * Price is a String here although CourseBaseInfo uses a float; it goes through writeString and
     * readString, so a null price survives the round trip as null.
     */
    private String price;
    private int joined_number;
    private float comment_starts;
    private int lesson_number;
    private int kurse_status;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getCcid() {
        return ccid;
    }

    public void setCcid(int ccid) {
        this.ccid = ccid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getJoined_number() {
        return joined_number;
    }

    public void setJoined_number(int joined_number) {
        this.joined_number = joined_number;
    }

    public float getComment_starts() {
        return comment_starts;
    }

    public void setComment_starts(float comment_starts) {
        this.comment_starts = comment_starts;
    }

    public int getLesson_number() {
        return lesson_number;
    }

    public void setLesson_number(int lesson_number) {
        this.lesson_number = lesson_number;
    }

    public int getKurse_status() {
        return kurse_status;
    }

    public void setKurse_status(int kurse_status) {
        this.kurse_status = kurse_status;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order int, int, String, String, String, int, float, int, int must match the reads in
        // the Parcel constructor exactly; adding a field means inserting it at the same position
        // in both.
        dest.writeInt(this.cid);
        dest.writeInt(this.ccid);
        dest.writeString(this.title);
        dest.writeString(this.cover);
        dest.writeString(this.price);
        dest.writeInt(this.joined_number);
        dest.writeFloat(this.comment_starts);
        dest.writeInt(this.lesson_number);
        dest.writeInt(this.kurse_status);
    }

    /**
     * The Parcel constructor is protected, so other code uses this no-arg constructor to create an
     * instance and then fills it with the setters.
     */
    public KurseRecommendBean() {
    }

    protected KurseRecommendBean(Parcel in) {
        this.cid = in.readInt();
        this.ccid = in.readInt();
        this.title = in.readString();
        this.cover = in.readString();
        this.price = in.readString();
        this.joined_number = in.readInt();
        this.comment_starts = in.readFloat();
        this.lesson_number = in.readInt();
        this.kurse_status = in.readInt();
    }

    /**
     * Android reads this static field by name when unparcelling; newArray is used when a whole
     * array of these beans is read back.
     */
    public static final Parcelable.Creator<KurseRecommendBean> CREATOR = new Parcelable.Creator<KurseRecommendBean>() {
        @Override
        public KurseRecommendBean createFromParcel(Parcel source) {
            return new KurseRecommendBean(source);
        }

        @Override
        public KurseRecommendBean[] newArray(int size) {
            return new KurseRecommendBean[size];
        }
    };
}
