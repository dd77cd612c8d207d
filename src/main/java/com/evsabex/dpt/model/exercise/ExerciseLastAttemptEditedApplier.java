package com.evsabex.dpt.model.exercise;

import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.eventprocessing.EventStream;
import com.evsabex.dpt.model.exercise.events.ExerciseLastAttemptEdited;

/**
 * Binds one Exercise to its last-attempt handler. The constructor takes any Object, so a bad type
 * fails only on apply.
 */
final class ExerciseLastAttemptEditedApplier implements EventStream.Applier {
  private final Object exercise;

  public ExerciseLastAttemptEditedApplier(Object exercise) {
    this.exercise = exercise;
  }

  private void applyEvent(Event event) {
    ((Exercise) exercise).apply((ExerciseLastAttemptEdited) event);
  }

  @Override
  public final void apply(Event event) {
    applyEvent(event);
  }
}
