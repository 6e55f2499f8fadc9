// Stand-in for the Baidu location SDK's fix result: a position with its type code, and the address when one was asked for.
package com.baidu.location;

public class BDLocation {

    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String street;

    BDLocation(int locType, double latitude, double longitude, String city, String street) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.street = street;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The fix is the configured point itself, so it has no error radius. */
    public float getRadius() {
        return 0f;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }
}
