/*
 * Event holding new metronome settings for an exercise, tempo, measure and note value, tied to
 * Exercise through getEntityClass; the values are stored without any checks.
 */
package com.evsabex.dpt.model.exercise.events;

import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.exercise.Exercise;

import java.util.UUID;

public class MetronomeEdited extends Event {
  public final int tempo;
  public final int measure;
  public final int noteValue;

  public MetronomeEdited(UUID entityUuid, int tempo, int measure, int noteValue) {
    super(EXERCISE_METRONOME_EDITED, entityUuid);
    this.tempo = tempo;
    this.measure = measure;
    this.noteValue = noteValue;
  }

  @Override
  public Class<Exercise> getEntityClass() {
    return Exercise.class;
  }
}
