/*
 * Holds a top category with its name, an ad banner and its sub-categories, and parcels them so the
 * category can be handed between screens. writeToParcel writes name, ad and the group list in that
 * order, and the Parcel constructor reads them in the same order. Each GroupListBean parcels its
 * own id and name. Because isChecked is left out of the parcel, a rebuilt copy always starts with
 * it false.
 */
package com.lorvavo.lightclassroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A top category of course/category with its ad and sub-categories. isChecked is not parcelled.
 */
public class CategoryBean implements Parcelable {

    private String name;
    private BannerBean ad;
    private List<GroupListBean> group_list;
    /**
     * UI state: the category shown on the category screen.
     */
    public boolean isChecked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BannerBean getAd() {
        return ad;
    }

    public void setAd(BannerBean ad) {
        this.ad = ad;
    }

    public List<GroupListBean> getGroup_list() {
        return group_list;
    }

    public void setGroup_list(List<GroupListBean> group_list) {
        this.group_list = group_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeParcelable(this.ad, flags);
        // writeTypedList writes each GroupListBean through its own writeToParcel. A null list is
        // written as null, and createTypedArrayList then returns null.
        dest.writeTypedList(this.group_list);
    }

    public CategoryBean() {
    }

    protected CategoryBean(Parcel in) {
        this.name = in.readString();
        this.ad = in.readParcelable(BannerBean.class.getClassLoader());
        // Uses GroupListBean.CREATOR instead of a class loader, because the list was written as a
        // typed list without class names.
        this.group_list = in.createTypedArrayList(GroupListBean.CREATOR);
    }

    public static final Parcelable.Creator<CategoryBean> CREATOR = new Parcelable.Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel source) {
            return new CategoryBean(source);
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };

    /**
     * A sub-category; ccid is the category_id of course/lists.
     */
    public static class GroupListBean implements Parcelable {

        private int ccid;
        private String name;

        public int getCcid() {
            return ccid;
        }

        public void setCcid(int ccid) {
            this.ccid = ccid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // ccid is written as an int before name. The constructor below reads with readInt and
            // then readString, in that order.
            dest.writeInt(this.ccid);
            dest.writeString(this.name);
        }

        public GroupListBean() {
        }

        protected GroupListBean(Parcel in) {
            this.ccid = in.readInt();
            this.name = in.readString();
        }

        public static final Parcelable.Creator<GroupListBean> CREATOR = new Parcelable.Creator<GroupListBean>() {
            @Override
            public GroupListBean createFromParcel(Parcel source) {
                return new GroupListBean(source);
            }

            @Override
            public GroupListBean[] newArray(int size) {
                return new GroupListBean[size];
            }
        };
    }
}
