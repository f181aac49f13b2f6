/*
 * Carries one cart line and can be passed between Android components as a Parcelable:
 * writeToParcel flattens the six fields into a Parcel, and the protected constructor, reached
 * through CREATOR, reads them back. The write order and the read order must stay identical, since
 * a Parcel holds values by position, not by name.
 */
package com.lorvavo.lightclassroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cart line of ShopCarRes; check_status 1 means ticked.
 */
public class ShopCarBean implements Parcelable {

    private int cart_id;
    private int check_status;
    private String cover;
    private String title;
    private int lesson_number;
    private float price;

    public int getCart_id() {
        return cart_id;
    }

    public void setCart_id(int cart_id) {
        this.cart_id = cart_id;
    }

    public int getCheck_status() {
        return check_status;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLesson_number() {
        return lesson_number;
    }

    public void setLesson_number(int lesson_number) {
        this.lesson_number = lesson_number;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is int, int, String, String, int, float; a new field must be written here
        // and read in the constructor at the same position, or every later read picks up the wrong
        // value.
        dest.writeInt(this.cart_id);
        dest.writeInt(this.check_status);
        dest.writeString(this.cover);
        dest.writeString(this.title);
        dest.writeInt(this.lesson_number);
        dest.writeFloat(this.price);
    }

    /**
     * The empty constructor lets callers build a line and fill it with setters.
     */
    public ShopCarBean() {
    }

    protected ShopCarBean(Parcel in) {
        this.cart_id = in.readInt();
        this.check_status = in.readInt();
        this.cover = in.readString();
        this.title = in.readString();
        this.lesson_number = in.readInt();
        this.price = in.readFloat();
    }

    /**
     * Android looks up this static CREATOR field to rebuild single instances and arrays from a
     * Parcel, so it must stay public static final and keep this name.
     */
    public static final Parcelable.Creator<ShopCarBean> CREATOR = new Parcelable.Creator<ShopCarBean>() {
        @Override
        public ShopCarBean createFromParcel(Parcel source) {
            return new ShopCarBean(source);
        }

        @Override
        public ShopCarBean[] newArray(int size) {
            return new ShopCarBean[size];
        }
    };
}
