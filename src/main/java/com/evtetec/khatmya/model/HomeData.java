package com.evtetec.khatmya.model;

/**
 * One home slider item as the backend's HomeSlider list sends it. pdf is a file URL, or null when
 * the item has nothing to read.
 */
public class HomeData {
    private String title;
    private String shortDescrption;
    private String image;
    private String pdf;

    public String getTitle() {
        return title;
    }

    public String getShortDescrption() {
        return shortDescrption;
    }

    public String getImage() {
        return image;
    }

    public String getPdf() {
        return pdf;
    }
}
