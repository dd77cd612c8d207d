/*
 * Event carrying only a new tempo for an exercise, stored unchecked and tied to Exercise through
 * getEntityClass.
 */
package com.evsabex.dpt.model.exercise.events;

import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.exercise.Exercise;

import java.util.UUID;

public class TempoEdited extends Event {
  public final int tempo;

  public TempoEdited(UUID entityUuid, int tempo) {
    super(EXERCISE_TEMPO_EDITED, entityUuid);
    this.tempo = tempo;
  }

  @Override
  public Class<Exercise> getEntityClass() {
    return Exercise.class;
  }
}
