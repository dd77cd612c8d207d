/*
 * Checks that MetronomeSettings.create copies tempo and beats per measure, turns a stored note
 * value into its NoteValue constant and leaves subdivision at NO, with getNoteValue giving the
 * number back.
 */
package com.evsabex.dpt;

import com.evsabex.dpt.model.MetronomeSettings;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MetronomeSettingsTest {
    /** An exercise's stored note value maps to the enum (0, never set, to quarters); the rest default. */
    @Test
    public void createMapsNoteValues() {
        MetronomeSettings settings = MetronomeSettings.create(140, 7, 16);
        assertEquals(140, settings.tempo);
        assertEquals(7, settings.beatsPerMeasure);
        assertEquals(MetronomeSettings.NoteValue.SIXTEEN, settings.noteValue);
        assertEquals(MetronomeSettings.Subdivision.NO, settings.subdivision);
        assertEquals(4, MetronomeSettings.create(60, 4, 4).getNoteValue());
        assertEquals(8, MetronomeSettings.create(60, 4, 8).getNoteValue());
        assertEquals(32, MetronomeSettings.create(60, 4, 32).getNoteValue());
        assertEquals(4, MetronomeSettings.create(60, 4, 0).getNoteValue());
        // Unlike 0, a value that no constant matches, such as 3, gets no quarter-note fallback and
        // leaves noteValue null.
        assertNull(MetronomeSettings.create(60, 4, 3).noteValue);
    }
}
