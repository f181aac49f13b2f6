/*
 * Carries one unread message total and makes it Parcelable by writing and reading that single int;
 * CREATOR rebuilds an instance from a parcel.
 */
package com.lorvavo.lightclassroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgCountBean implements Parcelable {

    /**
     * Package-private and 0 until set, so a freshly built bean reports no unread messages.
     */
    int unread_message_total;

    public int getUnread_message_total() {
        return unread_message_total;
    }

    public void setUnread_message_total(int unread_message_total) {
        this.unread_message_total = unread_message_total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This single writeInt is mirrored by the one readInt in the Parcel constructor; any new
        // field must be added to both in the same order.
        dest.writeInt(this.unread_message_total);
    }

    public MsgCountBean() {
    }

    protected MsgCountBean(Parcel in) {
        this.unread_message_total = in.readInt();
    }

    public static final Parcelable.Creator<MsgCountBean> CREATOR = new Parcelable.Creator<MsgCountBean>() {
        @Override
        public MsgCountBean createFromParcel(Parcel source) {
            return new MsgCountBean(source);
        }

        @Override
        public MsgCountBean[] newArray(int size) {
            return new MsgCountBean[size];
        }
    };
}
