/*
 * Holds the result of submitting an order (the amount to pay, a pay status, the user's balance and
 * a payment number) and passes them between components as a Parcelable. Values are written and
 * read in the order double, String, double, String, and the two methods must stay in that order.
 */
package com.lorvavo.lightclassroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderSubmitRes implements Parcelable {

    /**
     * Amounts are doubles, so for example 0.1 plus 0.2 gives 0.30000000000000004; round before
     * showing or comparing money.
     */
    private double order_amount;//需要支付的总金额
    /**
     * The status codes are Strings, so compare with equals, for example
     * "1".equals(getPay_status()), rather than as ints; a null status comes back null after
     * parcelling.
     */
    private String pay_status;//0 未支付,1 已经支付
    private double user_balance;//会员余额
    private String pay_sn;//支付编号

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
    }

    public double getUser_balance() {
        return user_balance;
    }

    public void setUser_balance(double user_balance) {
        this.user_balance = user_balance;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public OrderSubmitRes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.order_amount);
        dest.writeString(this.pay_status);
        dest.writeDouble(this.user_balance);
        dest.writeString(this.pay_sn);
    }

    protected OrderSubmitRes(Parcel in) {
        this.order_amount = in.readDouble();
        this.pay_status = in.readString();
        this.user_balance = in.readDouble();
        this.pay_sn = in.readString();
    }

    public static final Parcelable.Creator<OrderSubmitRes> CREATOR = new Parcelable.Creator<OrderSubmitRes>() {
        @Override
        public OrderSubmitRes createFromParcel(Parcel source) {
            return new OrderSubmitRes(source);
        }

        @Override
        public OrderSubmitRes[] newArray(int size) {
            return new OrderSubmitRes[size];
        }
    };
}
