package com.evtetec.khatmya.model.prayer;

import com.google.gson.annotations.SerializedName;

/**
 * A day's timings, each "HH:mm" followed by the zone, e.g. "04:45 (EET)".
 */
public class Timings {
    @SerializedName("Fajr")
    private String fajr;
    @SerializedName("Isha")
    private String isha;

    public String getFajr() {
        return fajr;
    }

    public String getIsha() {
        return isha;
    }
}
