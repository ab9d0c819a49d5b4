package com.evtetec.khatmya.model.prayer;

/**
 * A calendar day's date; readable is "dd MMM yyyy" in English, e.g. "01 Dec 2026".
 */
public class PrayerDate {
    private String readable;

    public String getReadable() {
        return readable;
    }
}
