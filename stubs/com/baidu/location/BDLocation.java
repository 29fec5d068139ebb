// Stand-in for Baidu's location SDK: a location fix (coordinates, accuracy, direction, address, description).
package com.baidu.location;

public class BDLocation {
    private static final int TYPE_NETWORK_LOCATION = 161;

    private final double mLatitude;
    private final double mLongitude;
    private final Address mAddress;
    private final String mLocationDescribe;

    BDLocation(double latitude, double longitude, Address address, String locationDescribe) {
        mLatitude = latitude;
        mLongitude = longitude;
        mAddress = address;
        mLocationDescribe = locationDescribe;
    }

    /**
     * Always 161, the network location type, and radius and direction are always 0; real results
     * vary in all three.
     */
    public int getLocType() {
        return TYPE_NETWORK_LOCATION;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return 0f;
    }

    public float getDirection() {
        return 0f;
    }

    public Address getAddress() {
        return mAddress;
    }

    public String getLocationDescribe() {
        return mLocationDescribe;
    }
}
