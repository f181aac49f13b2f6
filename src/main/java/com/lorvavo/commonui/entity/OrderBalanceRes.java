/*
 * Parcelable holder for a single pay_status string, which lets the value travel between Android
 * components inside a Bundle or Intent.
 */
package com.lorvavo.commonui.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderBalanceRes implements Parcelable {
    String pay_status;

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }


    @Override
    public int describeContents() {
        // No special objects such as file descriptors are written, so the mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pay_status);
    }

    public OrderBalanceRes() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; any new field must be added to
     * both methods in the same position.
     */
    protected OrderBalanceRes(Parcel in) {
        this.pay_status = in.readString();
    }


    public static final Parcelable.Creator<OrderBalanceRes> CREATOR = new Parcelable.Creator<OrderBalanceRes>() {
        @Override
        public OrderBalanceRes createFromParcel(Parcel source) {
            return new OrderBalanceRes(source);
        }

        @Override
        public OrderBalanceRes[] newArray(int size) {
            return new OrderBalanceRes[size];
        }
    };
}
