/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (the SDK is not
 * served here): what a LocationClient is asked for. The stand-in uses the scan span (repeat
 * every so many ms, 0 for once), whether an address is wanted, and the coordinate type it
 * reports back; the other settings are kept as given.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    String prodName;
    String addrType;
    int scanSpan;
    boolean isNeedAddress;
    boolean openGps;
    boolean ignoreKillProcess = true;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getProdName() {
        return prodName;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
        if (isNeedAddress && addrType == null) {
            addrType = "all";
        }
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
        isNeedAddress = "all".equals(addrType);
    }

    public String getAddrType() {
        return addrType;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }
}
