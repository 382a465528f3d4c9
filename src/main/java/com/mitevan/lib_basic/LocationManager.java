/*
 * Keeps at most one AMap location client in a static field. getLocation stops any previous client,
 * then starts a new one that looks up the address every 2 seconds; stop ends that client and
 * destroys it.
 */
package com.mitevan.lib_basic;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位，同一时间只有一个定位在跑
 */
public class LocationManager {

    private static AMapLocationClient mLocationClient;

    /**
     * 开始连续定位，结果回调给listener，直到stop
     */
    public static void getLocation(Context context, AMapLocationListener listener) {
        stop();
        try {
            // If construction throws, the field stays null after the earlier stop, so no location
            // callbacks arrive and a later stop does nothing.
            mLocationClient = new AMapLocationClient(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setNeedAddress(true);
        option.setInterval(2000);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(listener);
        mLocationClient.startLocation();
    }

    public static void stop() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}
