/*
 * Wraps one private SharedPreferences file with a getter and setter per key. Setters use apply(),
 * so the in-memory value changes at once and the disk write is queued. Prayer timings are stored
 * as Gson JSON text and rebuilt on load.
 */
package com.evtetec.khatmya.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtetec.khatmya.model.prayer.Timings;
import com.google.gson.Gson;

/**
 * The app's saved settings: the user's location, today's prayer timings and the notification
 * switch.
 */
public class PrefsManger {
    private static final String PREFS_NAME = "KhatmyaPrefs";
    private static final String KEY_COUNTRY = "UserCountry";
    private static final String KEY_CITY = "UserCity";
    private static final String KEY_PRAYER_TIMING = "PrayerTiming";
    private static final String KEY_NOTIFICATION = "Notification";

    private SharedPreferences mPrefs;

    public PrefsManger(Context context) {
        // Every instance opens the same file by name, so they all see one set of values.
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setUserCountry(String country) {
        mPrefs.edit().putString(KEY_COUNTRY, country).apply();
    }

    public String getUserCountry() {
        // Null until a country has been stored.
        return mPrefs.getString(KEY_COUNTRY, null);
    }

    public void setUserCity(String city) {
        mPrefs.edit().putString(KEY_CITY, city).apply();
    }

    public String getUserCity() {
        return mPrefs.getString(KEY_CITY, null);
    }

    public void savePrayerTiming(Timings timings) {
        // The whole Timings object is stored as one JSON string under a single key.
        mPrefs.edit().putString(KEY_PRAYER_TIMING, new Gson().toJson(timings)).apply();
    }

    /**
     * Null until a day's timings have been saved.
     */
    public Timings loadPrayerTiming() {
        // Gson returns null for a null string, so a missing key gives null rather than throwing.
        return new Gson().fromJson(mPrefs.getString(KEY_PRAYER_TIMING, null), Timings.class);
    }

    public void setNotification(boolean enabled) {
        mPrefs.edit().putBoolean(KEY_NOTIFICATION, enabled).apply();
    }

    public boolean isNotificationEnabled() {
        // Defaults to true, so notifications count as on until the user turns them off.
        return mPrefs.getBoolean(KEY_NOTIFICATION, true);
    }
}
