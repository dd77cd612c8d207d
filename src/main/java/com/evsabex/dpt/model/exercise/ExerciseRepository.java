/*
 * Queries the exercise table, for all exercises or only those linked to one session through
 * sessionExercise, with an optional title search and a chosen sort order. Methods that return a
 * Cursor leave it on its first row and leave closing it to the caller.
 * fetchFirstExercisesBySession and lastExercisePriority read their cursors and close them
 * themselves. Rows become Exercise objects through Exercise.fromCursor.
 */
package com.evsabex.dpt.model.exercise;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evsabex.dpt.DrumPracticeTrackerContract;
import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.model.domain.Repository;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ExerciseRepository extends Repository<Exercise> {

	public ExerciseRepository(DrumPracticeTrackerDbHelper dbHelper) {
		super(dbHelper, "exercise");
	}

	public Cursor fetchAllExercisesBySessionId(String search, DrumPracticeTrackerContract.Exercise.Sorting sorting, UUID uuid) {
		// A limit of 0 adds no LIMIT clause, so every linked exercise is returned.
		return fetchAllExercisesBySessionId(search, sorting, uuid, 0);
	}

	private Cursor fetchAllExercisesBySessionId(String search, DrumPracticeTrackerContract.Exercise.Sorting sorting, UUID uuid, int limit) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		String query = "SELECT e.*, se.ordering " +
				"FROM exercise e " +
				"INNER JOIN sessionExercise se " +
				"ON e.uuid = " +
				"se.exerciseUuid " +
				"WHERE se.sessionUuid = ?";
		List<String> args = new ArrayList<>();
		args.add(uuid.toString());
		// search must not be null. When it is empty, no title filter is added; "roll" becomes
		// "%roll%" and matches any title containing it.
		if (!search.isEmpty()) {
			query += " AND title LIKE ?";
			args.add("%" + search + "%");
		}
		query += " ORDER BY ";
		// BY_CREATED and the default both sort by priority, highest first. BY_ORDER uses the
		// ordering column that the session link row supplies.
		switch (sorting) {
			case BY_NAME:
				query += "title ASC";
				break;
			case BY_LAST_PLAYED:
				query += "lastPlayed DESC";
				break;
			case BY_CREATED:
				query += "priority DESC";
				break;
			case BY_ORDER:
				query += "se.ordering ASC";
				break;
			default:
				query += "priority DESC";
		}
		if (0 < limit) {
			// The limit is a bound argument, so a count of 5 adds " LIMIT ?" with "5" in args.
			query += " LIMIT ?";
			args.add(String.valueOf(limit));
		}
		Cursor cursor = db.rawQuery(query, args.toArray(new String[args.size()]));
		if (cursor != null) {
			// Puts the cursor on the first row before returning it; the caller owns closing it.
			cursor.moveToFirst();
		}
		return cursor;
	}

	public Cursor fetchAllExercisesCursorByQuery(String search, DrumPracticeTrackerContract.Exercise.Sorting sorting) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		String selection = null;
		String[] selectionArgs = null;
		if (!search.isEmpty()) {
			selection = "title LIKE ?";
			selectionArgs = new String[]{"%" + search + "%"};
		}
		String sortOrder = null;
		// There is no BY_ORDER case because this query has no session ordering column, so that
		// value falls to the default, priority DESC.
		switch (sorting) {
			case BY_NAME:
				sortOrder = "title ASC";
				break;
			case BY_LAST_PLAYED:
				sortOrder = "lastPlayed DESC";
				break;
			case BY_CREATED:
				sortOrder = "priority DESC";
				break;
			default:
				sortOrder = "priority DESC";
		}
		Cursor cursor = db.query("exercise", null, selection, selectionArgs, null, null, sortOrder);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	/**
	 * A count of 0 or less returns every linked exercise. listFromCursor closes the cursor.
	 */
	public List<Exercise> fetchFirstExercisesBySession(UUID sessionUuid, int count) {
		Cursor cursor = fetchAllExercisesBySessionId("", DrumPracticeTrackerContract.Exercise.Sorting.BY_CREATED, sessionUuid, count);
		return Exercise.listFromCursor(cursor);
	}

	/**
	 * Returns the highest stored priority, or 0 when the query yields no cursor or no rows.
	 */
	public long lastExercisePriority() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String[] projection = {
				"priority"
		};
		String sortOrder = "priority DESC";

		Cursor cursor = db.query(
				"exercise",
				projection,
				null,                   // The columns for the WHERE clause
				null,                   // The values for the WHERE clause
				null,                   // don't group the rows
				null,                   // don't filter by row groups
				sortOrder
		);
		if (cursor == null) {
			return 0;
		}
		try {
			if (!cursor.moveToFirst()) {
				return 0;
			}
			return cursor.getLong(0);
		} finally {
			// Runs on both the early return and the normal return, so the cursor is always closed
			// once it exists.
			cursor.close();
		}
	}

	@Override
	protected Exercise restoreFromCursor(Cursor cursor) {
		return Exercise.fromCursor(cursor);
	}

}
