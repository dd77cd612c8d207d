/*
 * Event carrying an exercise's attempt list as a string and a last-played time, tied to Exercise
 * through getEntityClass.
 */
package com.evsabex.dpt.model.exercise.events;

import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.exercise.Exercise;

import java.util.UUID;

public class ExerciseAttemptListChanged extends Event {
  /**
   * Stored from lastPlayedEpochInSeconds without conversion.
   */
  public final long lastPlayed;
  public final String attemptsJson;
  public ExerciseAttemptListChanged(UUID entityUuid, long lastPlayedEpochInSeconds, String attemptsJson) {
    super(EXERCISE_ATTEMPT_LIST_CHANGED, entityUuid);
    this.lastPlayed = lastPlayedEpochInSeconds;
    this.attemptsJson = attemptsJson;
  }

  @Override
  public Class<Exercise> getEntityClass() {
    return Exercise.class;
  }
}
