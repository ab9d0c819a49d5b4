package com.evtetec.khatmya.model.studio;

/**
 * One recording of a studio group; voice is the audio URL.
 */
public class Voice {
    private String name;
    private String voice;

    public String getName() {
        return name;
    }

    public String getVoice() {
        return voice;
    }
}
