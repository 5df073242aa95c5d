package com.normerex.kiki.mvp.presenter;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.normerex.kiki.interfaces.LocationView;
import com.normerex.kiki.utils.LogUtil;

/**
 * Wraps an AMap location client and reports each fix to a LocationView. startLocation builds a
 * fresh client from getDefaultOption, switches single-shot mode on or off, registers
 * locationListener, and starts it. The listener forwards fixes with error code 0 to location(),
 * and sends all other fixes to locationError() after logging the code and info. destroyLocation
 * stops and releases the client and clears both fields. stopLocation needs a client that
 * startLocation has created and destroyLocation has not yet cleared.
 */
public class LocationPresenter {
    private final String TAG = "****LocationPresenter";
    private LocationView mLocationView;
    private Context mContext;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Runs on every fix the client delivers. It returns early when no view is set, so a null view
     * silently drops results.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // If the view is null, the fix is dropped before its error code is read.
            if (null == mLocationView) {
                return;
            }

            // An error code of 0 means a usable fix. The whole AMapLocation object, not the
            // extracted fields, is what reaches the view.
            if (location.getErrorCode() == 0){
                int locationType = location.getLocationType();

                double latitude = location.getLatitude();

                double longitude = location.getLongitude();

                float accuracy = location.getAccuracy();

                String address = location.getAddress();

                String country = location.getCountry();

                String province = location.getProvince();

                String city = location.getCity();

                String district = location.getDistrict();

                String street = location.getStreet();
                String streetNum = location.getStreetNum();

                String cityCode = location.getCityCode();
                String adCode = location.getAdCode();
                String aoiName = location.getAoiName();

                String buildingId = location.getBuildingId();

                String floor = location.getFloor();

                int gpsAccuracyStatus = location.getGpsAccuracyStatus();

                mLocationView.location(location);
            } else {
                mLocationView.locationError();
                LogUtil.loge(TAG, "AmapError location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
            }
        }
    };
    public LocationPresenter(Context context, LocationView locationView){
        mLocationView = locationView;
        mContext = context;
    }

    /**
     * Each call replaces locationClient and locationOption with new instances. The once flag
     * overrides the setOnceLocation(false) default from getDefaultOption.
     */
    private void initLocation(Context context, boolean once){
        locationClient = new AMapLocationClient(context.getApplicationContext());
        locationOption = getDefaultOption();
        locationOption.setOnceLocation(once);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
    }

    /**
     * Builds the base configuration: high-accuracy mode without GPS priority, a 30000 ms HTTP
     * timeout, a 2000 ms interval between continuous fixes, address lookup, Wi-Fi scanning and
     * cached locations.
     */
    private AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(false);
        mOption.setHttpTimeOut(30000);
        mOption.setInterval(2000);
        mOption.setNeedAddress(true);
        mOption.setOnceLocation(false);
        mOption.setOnceLocationLatest(false);
        // setLocationProtocol is static, so the HTTP protocol choice applies to every
        // AMapLocationClientOption in the process, not just this instance.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mOption.setSensorEnable(false);
        mOption.setWifiScan(true);
        mOption.setLocationCacheEnable(true);
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return mOption;
    }

    /**
     * Continuous mode: fixes keep arriving every 2000 ms until stopped.
     */
    public void startLocation(){
        initLocation(mContext, false);
        locationClient.startLocation();
    }

    /**
     * Passing true requests a single fix; passing false behaves like the no-argument overload.
     */
    public void startLocation(boolean isOnceLocation){
        initLocation(mContext, isOnceLocation);
        locationClient.startLocation();
    }

    public void stopLocation(){
        locationClient.stopLocation();
    }

    /**
     * Guarded by the null check, so repeated calls after the first do nothing. After this call,
     * stopLocation would dereference a null client.
     */
    public void destroyLocation(){
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }
    public void onDestory(){
        destroyLocation();
    }
}
