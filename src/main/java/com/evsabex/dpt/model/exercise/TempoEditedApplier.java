package com.evsabex.dpt.model.exercise;

import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.eventprocessing.EventStream;
import com.evsabex.dpt.model.exercise.events.TempoEdited;

/**
 * Sends TempoEdited to the held Exercise. Storing it as Object means mismatches only show up on
 * apply.
 */
final class TempoEditedApplier implements EventStream.Applier {
  private final Object exercise;

  public TempoEditedApplier(Object exercise) {
    this.exercise = exercise;
  }

  private void applyEvent(Event event) {
    ((Exercise) exercise).apply((TempoEdited) event);
  }

  @Override
  public final void apply(Event event) {
    applyEvent(event);
  }
}
