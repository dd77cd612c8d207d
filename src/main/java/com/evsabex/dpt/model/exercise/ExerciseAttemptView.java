/*
 * Holds one attempt's tempo and feeling, copied from an Attempt, as the immutable element that
 * Exercise.setAttemptList serializes to JSON.
 */
package com.evsabex.dpt.model.exercise;

import com.evsabex.dpt.model.attempt.Attempt;

public class ExerciseAttemptView {
	public final int tempo;
	public final int feeling;

	public ExerciseAttemptView(int tempo, int feeling) {
		this.tempo = tempo;
		this.feeling = feeling;
	}

	public static ExerciseAttemptView from(Attempt attempt) {
		return new ExerciseAttemptView(attempt.tempo, attempt.feeling);
	}
}
