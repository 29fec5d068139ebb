// Stand-in for Baidu's location SDK: the address parts of a location fix.
package com.baidu.location;

public final class Address {
    public final String address;
    public final String city;
    public final String district;
    public final String street;

    Address(String address, String city, String district, String street) {
        this.address = address;
        this.city = city;
        this.district = district;
        this.street = street;
    }
}
