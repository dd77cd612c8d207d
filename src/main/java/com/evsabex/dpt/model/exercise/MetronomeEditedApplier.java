package com.evsabex.dpt.model.exercise;

import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.eventprocessing.EventStream;
import com.evsabex.dpt.model.exercise.events.MetronomeEdited;

/**
 * Binds one Exercise to its MetronomeEdited handler. The constructor accepts any Object, so
 * mismatches surface only on apply.
 */
final class MetronomeEditedApplier implements EventStream.Applier {
  private final Object exercise;

  public MetronomeEditedApplier(Object exercise) {
    this.exercise = exercise;
  }

  private void applyEvent(Event event) {
    ((Exercise) exercise).apply((MetronomeEdited) event);
  }

  @Override
  public final void apply(Event event) {
    applyEvent(event);
  }
}
