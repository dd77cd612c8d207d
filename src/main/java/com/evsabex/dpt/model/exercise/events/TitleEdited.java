/*
 * Event carrying a new exercise title, stored as given, null included, and tied to Exercise
 * through getEntityClass.
 */
package com.evsabex.dpt.model.exercise.events;

import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.exercise.Exercise;

import java.util.UUID;

public class TitleEdited extends Event {
  public final String title;

  public TitleEdited(UUID uuid, String title) {
    super(EXERCISE_TITLE_EDITED, uuid);
    this.title = title;
  }

  @Override
  public Class<Exercise> getEntityClass() {
    return Exercise.class;
  }
}
