package com.evtetec.khatmya.model.studio;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * A studio group of voices. Gson fills name and voices; the expandable list reads the group's
 * title and items, which only the constructor sets.
 */
public class Studio extends ExpandableGroup<Voice> {
    private String name;
    private List<Voice> voices;

    public Studio(String name, List<Voice> voices) {
        super(name, voices);
        this.name = name;
        this.voices = voices;
    }

    public String getName() {
        return name;
    }

    public List<Voice> getVoices() {
        return voices;
    }
}
