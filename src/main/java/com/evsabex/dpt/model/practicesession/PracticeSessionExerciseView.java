/*
 * Holds one exercise's title as an element of a session's exercise list, which PracticeSession
 * serializes to JSON.
 */
package com.evsabex.dpt.model.practicesession;

import com.evsabex.dpt.model.exercise.Exercise;

public class PracticeSessionExerciseView {
    public final String title;

    public PracticeSessionExerciseView(String title) {
        this.title = title;
    }

    public static PracticeSessionExerciseView from(Exercise exercise) {
        return new PracticeSessionExerciseView(exercise.title);
    }
}
