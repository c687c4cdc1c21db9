/*
 * Stand-in for the Baidu location SDK's result (the SDK is not served by any registry). Result
 * codes as the SDK documents them: 61 GPS fix, 161 network fix, 62 no fix, 167 no address.
 */
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final android.location.Location fix;
    private final Address address;

    BDLocation(int locType, android.location.Location fix, Address address) {
        this.locType = locType;
        this.fix = fix;
        this.address = address;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return fix == null ? 0 : fix.getLatitude();
    }

    public double getLongitude() {
        return fix == null ? 0 : fix.getLongitude();
    }

    public boolean hasAltitude() {
        return fix != null && fix.hasAltitude();
    }

    public double getAltitude() {
        return hasAltitude() ? fix.getAltitude() : 0;
    }

    public Address getAddress() {
        return address;
    }

    public String getCity() {
        return address == null ? null : address.city;
    }
}
