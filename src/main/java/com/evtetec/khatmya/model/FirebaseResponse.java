package com.evtetec.khatmya.model;

/**
 * Answer of set_firebaseToken. The app reads nothing from it.
 */
public class FirebaseResponse {
    private boolean status;
}
