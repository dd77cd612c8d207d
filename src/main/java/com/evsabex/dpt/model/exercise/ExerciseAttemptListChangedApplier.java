package com.evsabex.dpt.model.exercise;

import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.eventprocessing.EventStream;
import com.evsabex.dpt.model.exercise.events.ExerciseAttemptListChanged;

/**
 * Binds one Exercise to its ExerciseAttemptListChanged handler; the held object is only cast to
 * Exercise when an event arrives.
 */
final class ExerciseAttemptListChangedApplier implements EventStream.Applier {
  private final Object exercise;

  public ExerciseAttemptListChangedApplier(Object exercise) {
    this.exercise = exercise;
  }

  private void applyEvent(Event event) {
    ((Exercise) exercise).apply((ExerciseAttemptListChanged) event);
  }

  @Override
  public final void apply(Event event) {
    applyEvent(event);
  }
}
