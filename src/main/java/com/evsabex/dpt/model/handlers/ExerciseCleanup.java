/*
 * On an ExerciseDeleted event, marks each attempt and each session exercise that the repositories
 * find for that exercise's UUID as deleted and stores it; attempts go first, then session
 * exercises.
 */
package com.evsabex.dpt.model.handlers;

import com.annimon.stream.Stream;
import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.model.attempt.AttemptRepository;
import com.evsabex.dpt.model.eventprocessing.EventHandler;
import com.evsabex.dpt.model.exercise.events.ExerciseDeleted;
import com.evsabex.dpt.model.sessionexercise.SessionExerciseRepository;

public class ExerciseCleanup implements EventHandler<ExerciseDeleted> {
  private AttemptRepository attemptRepository;
  private SessionExerciseRepository sessionExerciseRepository;

  public ExerciseCleanup(DrumPracticeTrackerDbHelper dbHelper) {
    this.attemptRepository = new AttemptRepository(dbHelper);
    sessionExerciseRepository = new SessionExerciseRepository(dbHelper);
  }

  @Override
  public void handle(ExerciseDeleted event) {
    // Each entity is stored right after delete is called on it; an exercise with no attempts
    // leaves this loop empty.
    Stream.of(attemptRepository.findAllByExercise(event.entityUuid))
        .forEach(attempt -> {
          attempt.delete();
          attemptRepository.store(attempt);
        });
    Stream.of(sessionExerciseRepository.findAllByExercise(event.entityUuid))
        .forEach(exercise -> {
          exercise.delete();
          sessionExerciseRepository.store(exercise);
        });
  }
}
