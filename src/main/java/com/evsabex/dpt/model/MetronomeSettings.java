/*
 * Holds one metronome setup as public fields, built from fixed defaults, from a tempo, beats and
 * note-value triple, or from a Gson JSON string, and turned back into JSON with toJsonString. Each
 * nested enum pairs its constants with an int that the getters hand out. The static map turns a
 * plain note-value number into a NoteValue for create.
 */
package com.evsabex.dpt.model;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class MetronomeSettings {

    public int beatsPerMeasure;
    public int tempo;
    public NoteValue noteValue;
    public Subdivision subdivision;
    public int bars;
    public int barsSilence;

    public MetronomeSettings() {}

    /**
     * Starts from createDefault, so subdivision, bars and barsSilence keep their defaults. The
     * note-value number goes through noteValueMap: 8 gives EIGHT, both 0 and 4 give FOUR, and an
     * unmapped number such as 12 gives null.
     */
    public static MetronomeSettings create(int tempo, int beatsPerMeasure, int noteValue) {
        MetronomeSettings result = createDefault();
        result.tempo = tempo;
        result.beatsPerMeasure = beatsPerMeasure;
        result.noteValue = noteValueMap.get(noteValue);
        return result;
    }

    public static  MetronomeSettings createDefault() {
        MetronomeSettings result = new MetronomeSettings();
        result.beatsPerMeasure = 4;
        result.tempo = 100;
        result.noteValue = NoteValue.FOUR;
        result.subdivision = Subdivision.NO;
        result.bars = 1;
        result.barsSilence = 0;

        return result;
    }

    /**
     * Gson builds the object with the no-arg constructor and sets fields by name, so a field
     * absent from the JSON stays 0 or null rather than taking its createDefault value.
     */
    public static MetronomeSettings fromJsonString(String serializeSettings) {
        return new Gson().fromJson(serializeSettings, MetronomeSettings.class);
    }

    /**
     * Unboxes the enum's number, so noteValue must not be null; THIRTY_TWO gives 32.
     */
    public int getNoteValue() {
        return noteValue.getValue();
    }

    public int getSubdivisionValue() {
        return subdivision.getValue();
    }

    public static enum NoteValue {
        FOUR(4),
        EIGHT(8),
        SIXTEEN(16),
        THIRTY_TWO(32);

        private int value;

        NoteValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Subdivision {
        NO(1),
        DUPLET(2),
        TRIPLET(3),
        QUADRUPLET(4),
        QUINTUPLET(5),
        SIXTUPLET(6),
        SEPTUPLET(7);

        private int value;

        Subdivision(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final Map<Integer, MetronomeSettings.NoteValue> noteValueMap = new HashMap<>();
    private static final Map<Integer, MetronomeSettings.Subdivision> subdivisionMap = new HashMap<>();

    static
    {
        noteValueMap.put(0, NoteValue.FOUR);
        noteValueMap.put(4, NoteValue.FOUR);
        noteValueMap.put(8, NoteValue.EIGHT);
        noteValueMap.put(16, NoteValue.SIXTEEN);
        noteValueMap.put(32, NoteValue.THIRTY_TWO);

        subdivisionMap.put(1, Subdivision.NO);
        subdivisionMap.put(2, Subdivision.DUPLET);
        subdivisionMap.put(3, Subdivision.TRIPLET);
        subdivisionMap.put(4, Subdivision.QUADRUPLET);
        subdivisionMap.put(5, Subdivision.QUINTUPLET);
        subdivisionMap.put(6, Subdivision.SIXTUPLET);
        subdivisionMap.put(7, Subdivision.SEPTUPLET);
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
