/*
 * Stand-in for Baidu LocSDK's listener (com.baidu.location), which no registry serves. LocationClient
 * calls onReceiveLocation on its own thread.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
