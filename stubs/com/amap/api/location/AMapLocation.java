// Stand-in for the AMap (高德) location SDK, which no registry serves: one fix of the stand-in
// location device (AMapLocationClient), with the address parts when the option asks for them.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String province = "";
    private String city = "";
    private String district = "";
    private String address = "";

    AMapLocation(String provider, double latitude, double longitude) {
        super(provider);
        setLatitude(latitude);
        setLongitude(longitude);
    }

    void setAddressParts(String province, String city, String district, String address) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
    }

    /** 0 = 定位成功（替身设备总有定位结果） */
    public int getErrorCode() {
        return 0;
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

    public String getAddress() {
        return address;
    }
}
