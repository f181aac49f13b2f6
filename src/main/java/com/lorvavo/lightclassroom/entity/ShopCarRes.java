/*
 * Holds a cart's total price and its list of ShopCarBean entries and parcels both, the double
 * first and the list second.
 */
package com.lorvavo.lightclassroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShopCarRes implements Parcelable {
    /**
     * Set independently of cart_list; nothing here recomputes it from the entries, so the two can
     * disagree if only one is updated.
     */
    double total_price;
    List<ShopCarBean> cart_list;

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public List<ShopCarBean> getCart_list() {
        return cart_list;
    }

    public void setCart_list(List<ShopCarBean> cart_list) {
        this.cart_list = cart_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.total_price);
        // writeTypedList writes each ShopCarBean through its own writeToParcel; a null list is
        // written as a -1 marker, and createTypedArrayList then returns null.
        dest.writeTypedList(this.cart_list);
    }

    public ShopCarRes() {
    }

    protected ShopCarRes(Parcel in) {
        this.total_price = in.readDouble();
        this.cart_list = in.createTypedArrayList(ShopCarBean.CREATOR);
    }

    public static final Parcelable.Creator<ShopCarRes> CREATOR = new Parcelable.Creator<ShopCarRes>() {
        @Override
        public ShopCarRes createFromParcel(Parcel source) {
            return new ShopCarRes(source);
        }

        @Override
        public ShopCarRes[] newArray(int size) {
            return new ShopCarRes[size];
        }
    };
}
