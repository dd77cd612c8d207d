/*
 * Event holding the tempo, feeling and comment of an exercise's last attempt, tied to Exercise
 * through getEntityClass.
 */
package com.evsabex.dpt.model.exercise.events;

import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.exercise.Exercise;

import java.util.UUID;

public class ExerciseLastAttemptEdited extends Event {
  public final int tempo;
  public final int feeling;
  public final String comment;

  /**
   * No range checks: any int tempo or feeling and a null comment are accepted.
   */
  public ExerciseLastAttemptEdited(UUID entityUuid, int tempo, int feeling, String comment) {
    super(EXERCISE_LAST_ATTEMPT_EDITED, entityUuid);
    this.tempo = tempo;
    this.feeling = feeling;
    this.comment = comment;
  }

  @Override
  public Class<Exercise> getEntityClass() {
    return Exercise.class;
  }
}
