package com.lorvavo.commonui.entity;

import java.util.List;

/**
 * The whole of assets/region.json: {"RECORDS": [ region records ]}.
 */
public class CityListRes {
    private List<CityBean> RECORDS;

    public List<CityBean> getRECORDS() {
        return RECORDS;
    }
}
