/*
 * Passes each ExerciseLastAttemptEdited event from an EventStream straight to the matching apply
 * overload of the Exercise held since construction.
 */
package com.evsabex.dpt.model.exercise;

import com.evsabex.dpt.model.eventprocessing.EventStream;
import com.evsabex.dpt.model.exercise.events.ExerciseLastAttemptEdited;

/**
 * Binds one Exercise to its last-attempt handler.
 */
final class ExerciseLastAttemptEditedApplier implements EventStream.Applier<ExerciseLastAttemptEdited> {
  private final Exercise exercise;

  public ExerciseLastAttemptEditedApplier(Exercise exercise) {
    this.exercise = exercise;
  }

  /**
   * Overload resolution on the event type picks the last-attempt handler of Exercise.
   */
  private void applyEvent(ExerciseLastAttemptEdited event) {
    exercise.apply(event);
  }

  @Override
  public final void apply(ExerciseLastAttemptEdited event) {
    applyEvent(event);
  }
}
