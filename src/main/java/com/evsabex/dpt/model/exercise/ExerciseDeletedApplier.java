package com.evsabex.dpt.model.exercise;

import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.eventprocessing.EventStream;
import com.evsabex.dpt.model.exercise.events.ExerciseDeleted;

final class ExerciseDeletedApplier implements EventStream.Applier {
  private final Object exercise;

  public ExerciseDeletedApplier(Object exercise) {
    this.exercise = exercise;
  }

  /**
   * Both casts are unchecked until an event arrives; a wrong exercise or event type throws
   * ClassCastException here.
   */
  private void applyEvent(Event event) {
    ((Exercise) exercise).apply((ExerciseDeleted) event);
  }

  @Override
  public final void apply(Event event) {
    applyEvent(event);
  }
}
