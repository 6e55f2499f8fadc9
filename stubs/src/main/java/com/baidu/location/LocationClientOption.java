// Stand-in for the Baidu location SDK's request options: keeps the values that a LocationClient reads.
package com.baidu.location;

public class LocationClientOption {

    /**
     * This stub has only Battery_Saving; the Baidu enum also has Hight_Accuracy and
     * Device_Sensors.
     */
    public enum LocationMode { Battery_Saving }

    private boolean openGps;
    /**
     * This stub starts it as null, whereas the Baidu option defaults to gcj02.
     */
    private String coorType;
    private int scanSpan;
    private String addrType;
    private LocationMode locationMode;
    private boolean needLocationDescribe;
    private boolean needAddress;

    public boolean isOpenGps() {
        return openGps;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public String getAddrType() {
        return addrType;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public boolean isNeedLocationDescribe() {
        return needLocationDescribe;
    }

    public void setNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    boolean wantsAddress() {
        return needAddress || "all".equals(addrType);
    }
}
