/*
 * Passes each MetronomeEdited event, with its tempo, measure and note value, from an EventStream
 * straight to the matching apply overload of the Exercise given at construction.
 */
package com.evsabex.dpt.model.exercise;

import com.evsabex.dpt.model.eventprocessing.EventStream;
import com.evsabex.dpt.model.exercise.events.MetronomeEdited;

/**
 * Binds one Exercise to its MetronomeEdited handler.
 */
final class MetronomeEditedApplier implements EventStream.Applier<MetronomeEdited> {
  private final Exercise exercise;

  public MetronomeEditedApplier(Exercise exercise) {
    this.exercise = exercise;
  }

  private void applyEvent(MetronomeEdited event) {
    exercise.apply(event);
  }

  @Override
  public final void apply(MetronomeEdited event) {
    applyEvent(event);
  }
}
