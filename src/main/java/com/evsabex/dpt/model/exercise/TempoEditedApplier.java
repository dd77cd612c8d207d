/*
 * Lets an EventStream deliver TempoEdited events to one Exercise: apply delegates through
 * applyEvent to that Exercise's apply overload for this event type.
 */
package com.evsabex.dpt.model.exercise;

import com.evsabex.dpt.model.eventprocessing.EventStream;
import com.evsabex.dpt.model.exercise.events.TempoEdited;

/**
 * Sends TempoEdited to the held Exercise.
 */
final class TempoEditedApplier implements EventStream.Applier<TempoEdited> {
  private final Exercise exercise;

  public TempoEditedApplier(Exercise exercise) {
    this.exercise = exercise;
  }

  private void applyEvent(TempoEdited event) {
    exercise.apply(event);
  }

  @Override
  public final void apply(TempoEdited event) {
    applyEvent(event);
  }
}
