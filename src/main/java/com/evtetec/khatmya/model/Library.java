/*
 * Read-only book record of four strings; with no setters or constructor, each field is null unless
 * filled directly.
 */
package com.evtetec.khatmya.model;

/**
 * One book of the backend's Librarie list.
 */
public class Library {
    private String name;
    private String description;
    private String image;
    private String pdf;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getPdf() {
        return pdf;
    }
}
