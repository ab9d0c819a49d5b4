/*
 * Holds the contact values as strings with getters only; nothing in the class sets a field, so
 * values come from whatever fills the fields directly, and a field left out stays null.
 */
package com.evtetec.khatmya.model;

/**
 * The contact data of the backend's Setting call. Any field may be empty.
 */
public class Contact {
    private String address;
    private String phone;
    private String email;
    /**
     * The coordinates are kept as text, so a caller must parse them before using them as numbers.
     */
    private String lat;
    private String lng;
    private String facebook;
    private String twitter;
    private String instagram;
    private String youtube;
    private String sound;

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getYoutube() {
        return youtube;
    }

    public String getSound() {
        return sound;
    }
}
