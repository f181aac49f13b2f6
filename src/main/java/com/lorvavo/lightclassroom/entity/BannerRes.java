/*
 * Wraps a list of banners. The field is null until setBanner is called.
 */
package com.lorvavo.lightclassroom.entity;

import java.util.List;

/**
 * Banners of one ad position (home/advertisement).
 */
public class BannerRes {

    private List<BannerBean> banner;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }
}
