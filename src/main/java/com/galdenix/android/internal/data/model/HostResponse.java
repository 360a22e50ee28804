/*
 * Gson model of the host reply: a device number under "dn", the host list under "hosts" and a
 * country code. The getDeviceNum/getmDeviceNum and getHostInfoList/getmHostInfoList pairs,
 * together with their setters, read and write the same two fields, so either name works.
 */
package com.galdenix.android.internal.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HostResponse {

    @SerializedName("dn")
    private String mDeviceNum;

    @SerializedName("hosts")
    private List<HostInfo> mHostInfoList;

    @SerializedName("countryCode")
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getDeviceNum() {
        return mDeviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        mDeviceNum = deviceNum;
    }

    public List<HostInfo> getHostInfoList() {
        return mHostInfoList;
    }

    public void setHostInfoList(List<HostInfo> hostInfoList) {
        mHostInfoList = hostInfoList;
    }

    public String getmDeviceNum() {
        return mDeviceNum;
    }

    public void setmDeviceNum(String mDeviceNum) {
        this.mDeviceNum = mDeviceNum;
    }

    public List<HostInfo> getmHostInfoList() {
        return mHostInfoList;
    }

    public void setmHostInfoList(List<HostInfo> mHostInfoList) {
        this.mHostInfoList = mHostInfoList;
    }
}
