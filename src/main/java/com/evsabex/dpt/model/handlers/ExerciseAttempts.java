/*
 * Keeps an exercise's attempt summary current when an attempt is created: it loads the exercise,
 * records the new attempt's tempo, feeling and comment as its last attempt, replaces its attempt
 * list with views of recent attempts from the attempt repository, then stores it once.
 */
package com.evsabex.dpt.model.handlers;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.model.attempt.AttemptRepository;
import com.evsabex.dpt.model.attempt.events.AttemptCreated;
import com.evsabex.dpt.model.eventprocessing.EventHandler;
import com.evsabex.dpt.model.exercise.Exercise;
import com.evsabex.dpt.model.exercise.ExerciseAttemptView;
import com.evsabex.dpt.model.exercise.ExerciseRepository;

import java.util.List;
import java.util.UUID;

public class ExerciseAttempts implements EventHandler<AttemptCreated> {
  private ExerciseRepository exerciseRepository;
  private AttemptRepository attemptRepository;

  public ExerciseAttempts(DrumPracticeTrackerDbHelper dbHelper) {
    this.exerciseRepository = new ExerciseRepository(dbHelper);
    this.attemptRepository = new AttemptRepository(dbHelper);
  }

  /**
   * Asks the repository for the latest attempts with a limit of 3 and maps each to an
   * ExerciseAttemptView.
   */
  private List<ExerciseAttemptView> lastAttempts(UUID exerciseUuid) {
    return Stream.of(attemptRepository.findLast(exerciseUuid, 3))
        .map(ExerciseAttemptView::from)
        .collect(Collectors.toList());
  }

  @Override
  public void handle(AttemptCreated event) {
    Exercise exercise = exerciseRepository.find(event.exerciseUuid);
    exercise.editLastAttempt(event.tempo, event.feeling, event.comment);
    exercise.setAttemptList(lastAttempts(event.exerciseUuid));
    // Both edits above are persisted only by this single store.
    exerciseRepository.store(exercise);
  }
}
