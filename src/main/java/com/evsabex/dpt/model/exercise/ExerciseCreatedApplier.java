package com.evsabex.dpt.model.exercise;

import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.eventprocessing.EventStream;
import com.evsabex.dpt.model.exercise.events.ExerciseCreated;

final class ExerciseCreatedApplier implements EventStream.Applier {
  private final Object exercise;

  public ExerciseCreatedApplier(Object exercise) {
    this.exercise = exercise;
  }

  /**
   * A wrong exercise object or event type goes unchecked until here, where it fails with
   * ClassCastException.
   */
  private void applyEvent(Event event) {
    ((Exercise) exercise).apply((ExerciseCreated) event);
  }

  @Override
  public final void apply(Event event) {
    applyEvent(event);
  }
}
