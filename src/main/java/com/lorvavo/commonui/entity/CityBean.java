package com.lorvavo.commonui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One record of assets/region.json: a province (region_type "1"), a city ("2") or a district
 * ("3"), linked to its parent by parent_id. pingyin, firstLetter and childList are filled in by
 * BaseApplication after parsing.
 */
public class CityBean implements Serializable {
    private String region_id;
    private String parent_id;
    private String region_name;
    private String region_type;
    private String pingyin;
    private String firstLetter;
    private List<CityBean> childList;

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getRegion_type() {
        return region_type;
    }

    public String getPingyin() {
        return pingyin;
    }

    public void setPingyin(String pingyin) {
        this.pingyin = pingyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public List<CityBean> getChildList() {
        return childList;
    }

    public void setChildList(List<CityBean> childList) {
        this.childList = childList;
    }
}
