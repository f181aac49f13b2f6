/*
 * Describes one banner as a type string and a nested content record, and lets both travel between
 * Android components as Parcelables. writeToParcel writes type and then content, and the Parcel
 * constructor reads them back in that same order. The nested ContentBean does the same for its
 * three strings. Android uses each class's CREATOR to rebuild it from a Parcel.
 */
package com.lorvavo.lightclassroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An ad of home/advertisement or of a category: type is "H5", "COURSE" or "LIVE".
 */
public class BannerBean implements Parcelable {

    private String type;
    private ContentBean content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        // Writes the content along with its class name so it can be rebuilt. A null content is
        // written as null and reads back as null.
        dest.writeParcelable(this.content, flags);
    }

    public BannerBean() {
    }

    protected BannerBean(Parcel in) {
        this.type = in.readString();
        // The ContentBean class loader is needed to find that class while reading. This read must
        // stay second to match writeToParcel.
        this.content = in.readParcelable(ContentBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<BannerBean> CREATOR = new Parcelable.Creator<BannerBean>() {
        @Override
        public BannerBean createFromParcel(Parcel source) {
            return new BannerBean(source);
        }

        @Override
        public BannerBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
            return new BannerBean[size];
        }
    };

    /**
     * image is the picture; url is the page for H5 and the course id for COURSE and LIVE.
     */
    public static class ContentBean implements Parcelable {

        private String image;
        private String url;
        private String name;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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
            // The order image, url, name must match the reads in the Parcel constructor below.
            // Swapping the order on either side mixes up the three fields.
            dest.writeString(this.image);
            dest.writeString(this.url);
            dest.writeString(this.name);
        }

        public ContentBean() {
        }

        protected ContentBean(Parcel in) {
            this.image = in.readString();
            this.url = in.readString();
            this.name = in.readString();
        }

        public static final Parcelable.Creator<ContentBean> CREATOR = new Parcelable.Creator<ContentBean>() {
            @Override
            public ContentBean createFromParcel(Parcel source) {
                return new ContentBean(source);
            }

            @Override
            public ContentBean[] newArray(int size) {
                return new ContentBean[size];
            }
        };
    }
}
