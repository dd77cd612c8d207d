/*
 * Forwards each ExerciseAttemptListChanged event that an EventStream hands it to the apply
 * overload of the Exercise it was built with, so that one instance takes the change.
 */
package com.evsabex.dpt.model.exercise;

import com.evsabex.dpt.model.eventprocessing.EventStream;
import com.evsabex.dpt.model.exercise.events.ExerciseAttemptListChanged;

/**
 * Binds one Exercise to its ExerciseAttemptListChanged handler.
 */
final class ExerciseAttemptListChangedApplier implements EventStream.Applier<ExerciseAttemptListChanged> {
  /**
   * Set once; every event goes here.
   */
  private final Exercise exercise;

  public ExerciseAttemptListChangedApplier(Exercise exercise) {
    this.exercise = exercise;
  }

  private void applyEvent(ExerciseAttemptListChanged event) {
    exercise.apply(event);
  }

  @Override
  public final void apply(ExerciseAttemptListChanged event) {
    applyEvent(event);
  }
}
