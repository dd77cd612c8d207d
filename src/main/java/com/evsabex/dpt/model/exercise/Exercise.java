/*
 * Models a practice exercise and maps it to and from database rows. Its state changes only through
 * event objects: create and each edit method wrap their arguments and the exercise uuid in an
 * event and pass it to applyChanges from Entity. registerAppliers pairs each event class with the
 * apply overload that copies the event's values into fields. fromCursor and listFromCursor set the
 * fields straight from columns, with no events, and toContentValues writes the same column names
 * back, so both lists must stay in step.
 */
package com.evsabex.dpt.model.exercise;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.evsabex.dpt.model.domain.Entity;
import com.evsabex.dpt.model.exercise.events.ExerciseAttemptListChanged;
import com.evsabex.dpt.model.exercise.events.ExerciseCreated;
import com.evsabex.dpt.model.exercise.events.ExerciseDeleted;
import com.evsabex.dpt.model.exercise.events.ExerciseLastAttemptEdited;
import com.evsabex.dpt.model.exercise.events.MetronomeEdited;
import com.evsabex.dpt.model.exercise.events.TempoEdited;
import com.evsabex.dpt.model.exercise.events.TitleEdited;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * State changes go through events: each edit method builds an event and passes it to applyChanges,
 * and the matching apply method then updates the fields.
 */
public class Exercise extends Entity {


	/**
	 * Identity that every event carries; it is stored as text in the uuid column.
	 */
	public UUID uuid;
	public String title;
	public int lastTempo;
	public int lastNoteValue;
	public int lastMeasure;
	/**
	 * Set only by ExerciseLastAttemptEdited; create leaves it 0.
	 */
	public int lastFeeling;
	public String lastComment;
	/**
	 * No event here sets this; it only goes to and comes back from the goalTempo column.
	 */
	public int goalTempo;
	/**
	 * Boxed so it can be handed straight to ContentValues.put; restoreFromCursor fills it from
	 * getLong.
	 */
	public Long priority;
	/**
	 * JSON array written by setAttemptList, for example [{"tempo":120,"feeling":3}] for one
	 * attempt.
	 */
	public String lastAttemptsData;
	/**
	 * Milliseconds since the epoch, taken from the clock when setAttemptList runs.
	 */
	public long lastPlayed;

	/**
	 * Gives the new exercise a random UUID. Until later events arrive, goalTempo, lastFeeling and
	 * lastPlayed stay 0, and lastComment and lastAttemptsData stay null.
	 */
	public static Exercise create(String title, int tempo, int measure, int noteValue, long priority) {
		Exercise exercise = new Exercise();
		exercise.applyChanges(new ExerciseCreated(UUID.randomUUID(), title,
				tempo, measure, noteValue, priority));
		return exercise;
	}

	public static Exercise fromCursor(Cursor cursor) {
		Exercise exercise = new Exercise();
		exercise.restoreFromCursor(cursor);
		return exercise;
	}

	/**
	 * Moves to the first row itself, so where the cursor starts does not matter. The cursor is
	 * closed after rows have been read, or at once when there are none.
	 */
	public static List<Exercise> listFromCursor(Cursor cursor) {
		List<Exercise> result = new ArrayList<>();

		if (0 >= cursor.getCount()) {
			cursor.close();
			return result;
		}
		cursor.moveToFirst();
		// The first row is read before the loop because moveToNext would move past it. Three rows
		// give one add here and two in the loop.
		result.add(fromCursor(cursor));
		while (cursor.moveToNext()) {
			result.add(fromCursor(cursor));
		}
		cursor.close();
		return result;
	}

	public void delete() {
		applyChanges(new ExerciseDeleted(uuid));
	}

	public void editLastAttempt(int tempo, int feeling, String comment) {
		applyChanges(new ExerciseLastAttemptEdited(uuid, tempo, feeling, comment));
	}

	public void editMetronome(int tempo, int measure, int noteValue) {
		applyChanges(new MetronomeEdited(uuid, tempo, measure, noteValue));
	}

	public void editTempo(int tempo) {
		applyChanges(new TempoEdited(uuid, tempo));
	}

	public void editTitle(String title) {
		applyChanges(new TitleEdited(uuid, title));
	}

	public void setAttemptList(List<ExerciseAttemptView> attempts) {
		// Stamps the time of the call as lastPlayed and stores the whole list as one Gson JSON
		// string, not row by row.
		applyChanges(new ExerciseAttemptListChanged(uuid, new Date().getTime(),
				new Gson().toJson(attempts)));
	}

	@Override
	protected void registerAppliers() {
		// Each method reference resolves to the apply overload whose parameter type matches the
		// registered class.
		registerApplier(ExerciseCreated.class, this::apply);
		registerApplier(TempoEdited.class, this::apply);
		registerApplier(TitleEdited.class, this::apply);
		registerApplier(MetronomeEdited.class, this::apply);
		registerApplier(ExerciseDeleted.class, this::apply);
		registerApplier(ExerciseLastAttemptEdited.class, this::apply);
		registerApplier(ExerciseAttemptListChanged.class, this::apply);
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		// id comes from Entity; uuid must already be set by create or restoreFromCursor before
		// this call.
		contentValues.put("_id", id);
		contentValues.put("uuid", uuid.toString());
		contentValues.put("title", title);
		contentValues.put("lastTempo", lastTempo);
		contentValues.put("lastMeasure", lastMeasure);
		contentValues.put("lastComment", lastComment);
		contentValues.put("lastFeeling", lastFeeling);
		contentValues.put("goalTempo", goalTempo);
		contentValues.put("priority", priority);
		contentValues.put("lastAttemptsData", lastAttemptsData);
		contentValues.put("lastNoteValue", lastNoteValue);
		contentValues.put("lastPlayed", lastPlayed);
		return contentValues;
	}

	void apply(ExerciseLastAttemptEdited event) {
		lastTempo = event.tempo;
		lastFeeling = event.feeling;
		lastComment = event.comment;
	}

	void apply(ExerciseCreated event) {
		uuid = event.entityUuid;
		title = event.title;
		lastTempo = event.tempo;
		lastMeasure = event.measure;
		lastNoteValue = event.noteValue;
		priority = event.priority;
	}

	void apply(TempoEdited event) {
		lastTempo = event.tempo;
	}

	/**
	 * Only marks the entity as deleted; the other fields keep their values.
	 */
	void apply(ExerciseDeleted exerciseDeleted) {
		deleted = true;
	}

	void apply(ExerciseAttemptListChanged exerciseAttemptListChanged) {
		lastPlayed = exerciseAttemptListChanged.lastPlayed;
		lastAttemptsData = exerciseAttemptListChanged.attemptsJson;
	}

	void apply(TitleEdited event) {
		title = event.title;
	}

	void apply(MetronomeEdited event) {
		lastTempo = event.tempo;
		lastMeasure = event.measure;
		lastNoteValue = event.noteValue;
	}

	/**
	 * Each named column must exist, or getColumnIndexOrThrow throws. The uuid column must hold a
	 * valid UUID string, or UUID.fromString throws.
	 */
	private void restoreFromCursor(Cursor cursor) {
		id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		uuid = UUID.fromString(cursor.getString(cursor.getColumnIndexOrThrow("uuid")));
		title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
		lastTempo = cursor.getInt(cursor.getColumnIndexOrThrow("lastTempo"));
		lastMeasure = cursor.getInt(cursor.getColumnIndexOrThrow("lastMeasure"));
		lastFeeling = cursor.getInt(cursor.getColumnIndexOrThrow("lastFeeling"));
		lastComment = cursor.getString(cursor.getColumnIndexOrThrow("lastComment"));
		goalTempo = cursor.getInt(cursor.getColumnIndexOrThrow("goalTempo"));
		priority = cursor.getLong(cursor.getColumnIndexOrThrow("priority"));
		lastAttemptsData = cursor.getString(cursor.getColumnIndexOrThrow("lastAttemptsData"));
		lastNoteValue = cursor.getInt(cursor.getColumnIndexOrThrow("lastNoteValue"));
		lastPlayed = cursor.getLong(cursor.getColumnIndexOrThrow("lastPlayed"));
	}


}
