// Stand-in for Baidu's LocationClientOption (com.baidu.location, not served): the options are kept, the stand-in client reads scanSpan only.
package com.baidu.location;

/**
 * Setters only store values in package-visible fields; nothing here checks a value or acts on it.
 */
public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean isNeedAddress;
    boolean openGps;
    boolean needDeviceDirect;

    public void setLocationMode(LocationMode mode) { this.locationMode = mode; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setIsNeedAddress(boolean isNeedAddress) { this.isNeedAddress = isNeedAddress; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setNeedDeviceDirect(boolean needDeviceDirect) { this.needDeviceDirect = needDeviceDirect; }
}
