package com.evtetec.khatmya.model.prayer;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The prayer-times service's month calendar: one entry a day under "data".
 */
public class GetTimes {
    @SerializedName("data")
    private List<PrayerTime> timeList;

    public List<PrayerTime> getTimeList() {
        return timeList;
    }
}
