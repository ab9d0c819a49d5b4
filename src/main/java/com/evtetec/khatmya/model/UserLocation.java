package com.evtetec.khatmya.model;

/**
 * The IP-location service's answer; only country and city are read.
 */
public class UserLocation {
    private String country;
    private String city;

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }
}
