package com.lorvavo.commonui.utils;

import com.lorvavo.commonui.entity.CityBean;

import java.util.Comparator;

/**
 * Orders regions by their pinyin, so names with the same first letter sit together.
 */
public class CityComparator implements Comparator<CityBean> {

    @Override
    public int compare(CityBean lhs, CityBean rhs) {
        return lhs.getPingyin().compareTo(rhs.getPingyin());
    }
}
