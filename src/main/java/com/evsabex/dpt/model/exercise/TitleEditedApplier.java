/*
 * Delivers each TitleEdited event from an EventStream to the apply overload of the one Exercise
 * fixed at construction, adding nothing of its own.
 */
package com.evsabex.dpt.model.exercise;

import com.evsabex.dpt.model.eventprocessing.EventStream;
import com.evsabex.dpt.model.exercise.events.TitleEdited;

final class TitleEditedApplier implements EventStream.Applier<TitleEdited> {
  private final Exercise exercise;

  public TitleEditedApplier(Exercise exercise) {
    this.exercise = exercise;
  }

  private void applyEvent(TitleEdited event) {
    exercise.apply(event);
  }

  @Override
  public final void apply(TitleEdited event) {
    applyEvent(event);
  }
}
