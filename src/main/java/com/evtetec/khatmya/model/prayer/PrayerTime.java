package com.evtetec.khatmya.model.prayer;

/**
 * One day of the calendar: its timings and its date.
 */
public class PrayerTime {
    private Timings timings;
    private PrayerDate date;

    public Timings getTimings() {
        return timings;
    }

    public PrayerDate getDate() {
        return date;
    }
}
