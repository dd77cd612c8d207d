/*
 * Seeds a database with one exercise, one practice session and one link row that joins them, each
 * stored through its own repository built on the same helper. The link is built from the uuids of
 * the exercise and session objects created just before it.
 */
package com.evsabex.dpt.migrations;

import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.model.exercise.Exercise;
import com.evsabex.dpt.model.exercise.ExerciseRepository;
import com.evsabex.dpt.model.practicesession.PracticeSession;
import com.evsabex.dpt.model.practicesession.PracticeSessionRepository;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;
import com.evsabex.dpt.model.sessionexercise.SessionExerciseRepository;

public class CreateDefaults {
    private ExerciseRepository exerciseRepository;
    private PracticeSessionRepository practiceSessionRepository;
    private SessionExerciseRepository sessionExerciseRepository;

    public CreateDefaults(DrumPracticeTrackerDbHelper helper) {
        this.exerciseRepository = new ExerciseRepository(helper);
        this.practiceSessionRepository = new PracticeSessionRepository(helper);
        this.sessionExerciseRepository = new SessionExerciseRepository(helper);
    }

    /**
     * Static entry point that builds the repositories and runs init in a single call.
     */
    static public void initFrom(DrumPracticeTrackerDbHelper helper) {
        CreateDefaults createDefaults = new CreateDefaults(helper);
        createDefaults.init();
    }

    public void init() {
        Exercise myExercise = Exercise.create("My First Exercise",100, 4, 4, 0L);
        exerciseRepository.store(myExercise);

        PracticeSession practiceSession = PracticeSession.create();
        practiceSessionRepository.store(practiceSession);

        // Takes the session and exercise uuids from the objects created above, so this step has to
        // come after both.
        SessionExercise sessionExercise = SessionExercise.create(practiceSession.uuid, myExercise.uuid);
        sessionExerciseRepository.store(sessionExercise);
    }
}
