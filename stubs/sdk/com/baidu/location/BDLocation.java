/*
 * Stand-in for Baidu LocSDK's location fix (com.baidu.location), which no registry serves: the address
 * of a fix. A failed fix has no address (all null).
 */
package com.baidu.location;

public class BDLocation {
    private final String province;
    private final String city;
    private final String district;

    BDLocation(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
