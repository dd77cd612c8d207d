/*
 * Event carrying an exercise's starting title, tempo, measure, note value and priority, stored
 * unchanged from the constructor and bound to Exercise through getEntityClass.
 */
package com.evsabex.dpt.model.exercise.events;

import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.exercise.Exercise;

import java.util.UUID;

public class ExerciseCreated extends Event {
  public final String title;
  public final int tempo;
  public final int measure;
  public final int noteValue;
  public final long priority;

  public ExerciseCreated(UUID entityUuid, String title, int tempo, int measure, int noteValue, long priority) {
    super(EXERCISE_CREATED, entityUuid);
    this.title = title;
    this.tempo = tempo;
    this.measure = measure;
    this.noteValue = noteValue;
    this.priority = priority;
  }

  /**
   * This is the only event shown here that reports itself as a creation event; the others keep the
   * default from Event.
   */
  @Override
  public boolean isCreateEvent() {
    return true;
  }

  @Override
  public Class<Exercise> getEntityClass() {
    return Exercise.class;
  }
}
