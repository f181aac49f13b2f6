/*
 * Stand-in for Baidu LocSDK's options (com.baidu.location), which no registry serves. Only the repeat
 * interval and the address wish change what LocationClient does; GPS and coordinate system do not
 * apply to a fix that comes from a setting.
 */
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean isNeedAddress;

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes; below 1000 there is a single fix. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
