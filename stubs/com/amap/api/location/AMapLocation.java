/* Stand-in for AMap location's fix (com.amap.api.location.AMapLocation): a Location with an error */
/* code and the address parts the app reads; AMapLocationClient fills it. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;

    int errorCode = LOCATION_SUCCESS;
    String errorInfo = "success";
    String province = "";
    String city = "";
    String district = "";
    String street = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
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

    public String getStreet() {
        return street;
    }
}
