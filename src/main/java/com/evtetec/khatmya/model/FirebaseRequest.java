package com.evtetec.khatmya.model;

/**
 * Body of set_firebaseToken: the device's push token.
 */
public class FirebaseRequest {
    private String token;

    public FirebaseRequest(String token) {
        this.token = token;
    }
}
