/*
 * Forwards each ExerciseCreated event that an EventStream hands it to the apply overload of the
 * one Exercise given at construction; the applier adds no logic of its own.
 */
package com.evsabex.dpt.model.exercise;

import com.evsabex.dpt.model.eventprocessing.EventStream;
import com.evsabex.dpt.model.exercise.events.ExerciseCreated;

final class ExerciseCreatedApplier implements EventStream.Applier<ExerciseCreated> {
  private final Exercise exercise;

  public ExerciseCreatedApplier(Exercise exercise) {
    this.exercise = exercise;
  }

  private void applyEvent(ExerciseCreated event) {
    exercise.apply(event);
  }

  @Override
  public final void apply(ExerciseCreated event) {
    applyEvent(event);
  }
}
