package com.evtetec.khatmya.model;

import java.util.List;

/**
 * One wrd of the backend's Awrad list: either a section with children (nested to any depth) or a
 * leaf with a PDF.
 */
public class Wrd {
    private String name;
    private String pdf;
    private List<Wrd> child;

    public String getName() {
        return name;
    }

    public String getPdf() {
        return pdf;
    }

    public List<Wrd> getChild() {
        return child;
    }
}
