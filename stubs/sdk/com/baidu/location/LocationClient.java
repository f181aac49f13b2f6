/*
 * Stand-in for Baidu LocSDK's client (com.baidu.location), which no registry serves; there is no
 * positioning here. The place is the setting lightclassroom.location.city (a system property), as
 * "province,city[,district]" in Chinese, e.g. "广东省,深圳市" or "北京市,北京市,海淀区"; a missing city
 * or district is taken from the name before it. When the setting is unset the fix fails (no address).
 * start() reports on a thread of its own, once, or every scanSpan ms from 1000 on until stop() or for as
 * long as the registered listeners are in use (they are held weakly).
 */
package com.baidu.location;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String CITY_PROPERTY = "lightclassroom.location.city";

    private final List<WeakReference<BDLocationListener>> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean stopped;

    public LocationClient(Context context) {
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    public synchronized void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        stopped = false;
        Thread reporter = new Thread(new Runnable() {
            @Override
            public void run() {
                report();
            }
        }, "LocationClient");
        reporter.setDaemon(true);
        reporter.start();
    }

    private void report() {
        while (true) {
            List<BDLocationListener> alive = aliveListeners();
            if (alive.isEmpty() || stopped) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : alive) {
                listener.onReceiveLocation(location);
            }
            alive = null; // not held while sleeping, so a listener can be collected
            int span;
            synchronized (this) {
                span = option.scanSpan;
            }
            if (span < 1000) {
                return;
            }
            try {
                Thread.sleep(span);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void stop() {
        stopped = true;
    }

    private synchronized List<BDLocationListener> aliveListeners() {
        List<BDLocationListener> alive = new ArrayList<>();
        for (WeakReference<BDLocationListener> reference : listeners) {
            BDLocationListener listener = reference.get();
            if (listener != null) {
                alive.add(listener);
            }
        }
        return alive;
    }

    private synchronized BDLocation locate() {
        String place = System.getProperty(CITY_PROPERTY);
        if (TextUtils.isEmpty(place) || !option.isNeedAddress) {
            return new BDLocation(null, null, null);
        }
        String[] names = place.split(",");
        String province = names[0].trim();
        String city = names.length > 1 ? names[1].trim() : province;
        String district = names.length > 2 ? names[2].trim() : city;
        return new BDLocation(province, city, district);
    }
}
