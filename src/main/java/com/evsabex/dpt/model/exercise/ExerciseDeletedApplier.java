/*
 * Forwards each ExerciseDeleted event from an EventStream to the apply overload of the Exercise
 * given at construction, with no checks or logic of its own.
 */
package com.evsabex.dpt.model.exercise;

import com.evsabex.dpt.model.eventprocessing.EventStream;
import com.evsabex.dpt.model.exercise.events.ExerciseDeleted;

final class ExerciseDeletedApplier implements EventStream.Applier<ExerciseDeleted> {
  private final Exercise exercise;

  public ExerciseDeletedApplier(Exercise exercise) {
    this.exercise = exercise;
  }

  private void applyEvent(ExerciseDeleted event) {
    exercise.apply(event);
  }

  @Override
  public final void apply(ExerciseDeleted event) {
    applyEvent(event);
  }
}
