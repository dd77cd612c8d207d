/*
 * Event marking an exercise deleted; it carries only the exercise UUID, which ExerciseCleanup
 * reads as entityUuid to delete that exercise's attempts and session exercises.
 */
package com.evsabex.dpt.model.exercise.events;

import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.exercise.Exercise;

import java.util.UUID;

public class ExerciseDeleted extends Event {
  public ExerciseDeleted(UUID entityUuid) {
    super(EXERCISE_DELETED, entityUuid);
  }

  @Override
  public Class<Exercise> getEntityClass() {
    return Exercise.class;
  }
}
