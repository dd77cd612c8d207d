/*
 * After a session exercise is created, renumbers every session exercise of that session by its
 * position in the repository's result and stores each one.
 */
package com.evsabex.dpt.model.handlers;

import com.annimon.stream.Stream;
import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.model.eventprocessing.EventHandler;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;
import com.evsabex.dpt.model.sessionexercise.SessionExerciseRepository;
import com.evsabex.dpt.model.sessionexercise.events.SessionExerciseCreated;

import java.util.List;

public class SessionExerciseOrder implements EventHandler<SessionExerciseCreated> {
  private SessionExerciseRepository sessionExerciseRepository;

  public SessionExerciseOrder(DrumPracticeTrackerDbHelper dbHelper) {
    this.sessionExerciseRepository = new SessionExerciseRepository(dbHelper);
  }

  @Override
  public void handle(SessionExerciseCreated event) {
    List<SessionExercise> exercises = sessionExerciseRepository.findAllBySession(event.sessionUuid);
    // Order becomes the list index, so three exercises get 0, 1 and 2 whatever they held before;
    // all are stored even if unchanged.
    Stream.range(0, exercises.size()).forEach(i ->
        exercises.get(i).setOrder(i)
    );
    Stream.of(exercises).forEach(sessionExerciseRepository::store);
  }
}
