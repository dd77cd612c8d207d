package com.evsabex.dpt.model.exercise;

import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.eventprocessing.EventStream;
import com.evsabex.dpt.model.exercise.events.TitleEdited;

final class TitleEditedApplier implements EventStream.Applier {
  private final Object exercise;

  public TitleEditedApplier(Object exercise) {
    this.exercise = exercise;
  }

  /**
   * Throws ClassCastException if the held object is not an Exercise or the event is not
   * TitleEdited.
   */
  private void applyEvent(Event event) {
    ((Exercise) exercise).apply((TitleEdited) event);
  }

  @Override
  public final void apply(Event event) {
    applyEvent(event);
  }
}
