/*
 * Keeps each practice session's stored exercise list in step with its session exercises. Creating,
 * deleting or reordering a session exercise reloads the session and replaces its list with views
 * of the first exercises the exercise repository returns for it, while deleting a session marks
 * all its session exercises deleted and stores them. One instance serves four event types through
 * overloaded handle methods, and the on-prefixed methods hand these out as EventHandler objects.
 */
package com.evsabex.dpt.model.handlers;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.model.eventprocessing.EventHandler;
import com.evsabex.dpt.model.exercise.ExerciseRepository;
import com.evsabex.dpt.model.practicesession.PracticeSession;
import com.evsabex.dpt.model.practicesession.PracticeSessionExerciseView;
import com.evsabex.dpt.model.practicesession.PracticeSessionRepository;
import com.evsabex.dpt.model.practicesession.events.PracticeSessionDeleted;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;
import com.evsabex.dpt.model.sessionexercise.SessionExerciseRepository;
import com.evsabex.dpt.model.sessionexercise.events.SessionExerciseCreated;
import com.evsabex.dpt.model.sessionexercise.events.SessionExerciseDeleted;
import com.evsabex.dpt.model.sessionexercise.events.SessionExerciseOrderChanged;

import java.util.List;
import java.util.UUID;

public class SessionExercises {

  private ExerciseRepository exerciseRepository;

  private PracticeSessionRepository practiceSessionRepository;

  private SessionExerciseRepository sessionExerciseRepository;

  public SessionExercises(DrumPracticeTrackerDbHelper dbHelper) {
    this.exerciseRepository = new ExerciseRepository(dbHelper);
    this.practiceSessionRepository = new PracticeSessionRepository(dbHelper);
    this.sessionExerciseRepository = new SessionExerciseRepository(dbHelper);
  }

  /**
   * Passes a limit of 3 to the repository and maps each returned exercise to a
   * PracticeSessionExerciseView.
   */
  private List<PracticeSessionExerciseView> firstExercises(UUID sessionUuid) {
    return Stream.of(exerciseRepository.fetchFirstExercisesBySession(sessionUuid, 3))
        .map(PracticeSessionExerciseView::from)
        .collect(Collectors.toList());
  }

  private void updateSessionExercises(UUID sessionUuid) {
    // A session missing from the repository is skipped, so find and store only run for a session
    // it has.
    if (!practiceSessionRepository.has(sessionUuid)) {
      return;
    }
    PracticeSession session = practiceSessionRepository.find(sessionUuid);
    session.setExerciseList(firstExercises(sessionUuid));
    practiceSessionRepository.store(session);
  }

  public void handle(PracticeSessionDeleted event) {
    Stream.of(sessionExerciseRepository.findAllBySession(event.entityUuid))
        .forEach(exercise -> {
          exercise.delete();
          sessionExerciseRepository.store(exercise);
        });
  }

  public void handle(SessionExerciseCreated event) {
    updateSessionExercises(event.sessionUuid);
  }

  public void handle(SessionExerciseDeleted event) {
    updateSessionExercises(event.sessionUuid);
  }

  /**
   * The event carries the session exercise's UUID, not the session's, so the session exercise is
   * loaded first to get its sessionUuid.
   */
  public void handle(SessionExerciseOrderChanged event) {
    SessionExercise exercise = sessionExerciseRepository.find(event.entityUuid);
    updateSessionExercises(exercise.sessionUuid);
  }

  /**
   * The method reference binds to the handle overload whose parameter matches the returned
   * EventHandler type.
   */
  public EventHandler<PracticeSessionDeleted> onPracticeSessionDeleted() {
    return this::handle;
  }

  public EventHandler<SessionExerciseCreated> onSessionExerciseCreated() {
    return this::handle;
  }

  public EventHandler<SessionExerciseDeleted> onSessionExerciseDeleted() {
    return this::handle;
  }

  public EventHandler<SessionExerciseOrderChanged> onSessionExerciseOrderChanged() {
    return this::handle;
  }
}
