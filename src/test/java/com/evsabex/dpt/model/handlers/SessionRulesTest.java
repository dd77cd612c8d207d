/*
 * Checks the repository-level rules for practice sessions, exercises, session links and attempts
 * on a Robolectric database. It covers which sessions count as active, how a session's exercises
 * are filtered and sorted, what deleting an exercise or a session removes, and how link order is
 * renumbered. Changes to an entity, such as start, complete or delete, are stored through its
 * repository before the effects are checked.
 */
package com.evsabex.dpt.model.handlers;

import android.database.Cursor;

import com.evsabex.dpt.DrumPracticeTrackerContract.Exercise.Sorting;
import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.model.attempt.Attempt;
import com.evsabex.dpt.model.attempt.AttemptRepository;
import com.evsabex.dpt.model.exercise.Exercise;
import com.evsabex.dpt.model.exercise.ExerciseRepository;
import com.evsabex.dpt.model.practicesession.PracticeSession;
import com.evsabex.dpt.model.practicesession.PracticeSessionRepository;
import com.evsabex.dpt.model.sessionexercise.SessionExercise;
import com.evsabex.dpt.model.sessionexercise.SessionExerciseRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {
    /**
     * One database helper is shared by the four repositories, so each one sees the others' writes.
     */
    DrumPracticeTrackerDbHelper db = new DrumPracticeTrackerDbHelper(RuntimeEnvironment.getApplication());
    ExerciseRepository exercises = new ExerciseRepository(db);
    PracticeSessionRepository sessions = new PracticeSessionRepository(db);
    SessionExerciseRepository links = new SessionExerciseRepository(db);
    AttemptRepository attempts = new AttemptRepository(db);

    /**
     * Creates and stores an exercise at tempo 100 in 4/4 with the given priority.
     */
    Exercise exercise(String title, long priority) {
        Exercise e = Exercise.create(title, 100, 4, 4, priority);
        exercises.store(e);
        return e;
    }

    /**
     * The created time set here orders the session lists: 3000, 2000, 1000 list as Done, Started,
     * Planned.
     */
    PracticeSession session(String title, long created) {
        PracticeSession s = PracticeSession.create();
        s.edit(title, created);
        sessions.store(s);
        return s;
    }

    /** Links as the add dialogs do: each takes the session's last order. */
    SessionExercise link(PracticeSession s, Exercise e) {
        SessionExercise l = SessionExercise.create(s.uuid, e.uuid);
        l.setOrder(links.lastSessionExerciseOrder(s.uuid));
        links.store(l);
        return l;
    }

    static String titles(Cursor c) {
        List<String> r = new ArrayList<>();
        // Rewinds to before the first row so the whole cursor is read, then closes it.
        for (c.moveToPosition(-1); c.moveToNext(); ) r.add(c.getString(c.getColumnIndex("title")));
        c.close();
        return String.join(",", r);
    }

    /**
     * Active sessions leave out finished ones, newest first; a session's exercises are filtered by
     * session and title and sorted by each choice.
     */
    @Test
    public void sessionAndExerciseQueries() {
        PracticeSession done = session("Done", 3000), started = session("Started", 2000);
        session("Planned", 1000);
        // State changes only reach the database once the session is stored again.
        done.complete();
        sessions.store(done);
        started.start();
        sessions.store(started);
        // The active list leaves out the completed Done; the full list keeps it.
        assertEquals("Started,Planned", titles(sessions.fetchAllActivePracticesCursor()));
        assertEquals("Done,Started,Planned", titles(sessions.fetchAllPracticesCursor()));

        Exercise para = exercise("Paradiddle", 1), drag = exercise("Drag", 2), roll = exercise("Roll", 3);
        exercise("Flam", 4);
        link(started, para);
        link(started, roll);
        link(started, drag);
        // Only Drag has an attempt, so BY_LAST_PLAYED is checked only for its first title; the
        // order of the unplayed two is not asserted.
        attempts.store(Attempt.create(drag.uuid, 0, 1000, 90, 1, ""));
        // BY_ORDER follows the link order (Paradiddle, Roll, Drag); Flam has no link and is absent
        // under every sort.
        assertEquals("Paradiddle,Roll,Drag", titles(exercises.fetchAllExercisesBySessionId("", Sorting.BY_ORDER, started.uuid)));
        assertEquals("Drag,Paradiddle,Roll", titles(exercises.fetchAllExercisesBySessionId("", Sorting.BY_NAME, started.uuid)));
        assertEquals("Roll,Drag,Paradiddle", titles(exercises.fetchAllExercisesBySessionId("", Sorting.BY_CREATED, started.uuid)));
        assertEquals("Drag", titles(exercises.fetchAllExercisesBySessionId("", Sorting.BY_LAST_PLAYED, started.uuid)).substring(0, 4));
        // Filter "A" matches the lowercase a in Drag and Paradiddle, so the title match ignores
        // case; Roll has no a.
        assertEquals("Drag,Paradiddle", titles(exercises.fetchAllExercisesBySessionId("A", Sorting.BY_NAME, started.uuid)));
        // A session with no links gives an empty result, not an error.
        assertEquals("", titles(exercises.fetchAllExercisesBySessionId("", Sorting.BY_ORDER, done.uuid)));
    }

    /**
     * Deleting an exercise deletes its attempts and its links in every session, and each
     * session's summary (first three titles) follows; deleting a session deletes only its links.
     */
    @Test
    public void deletesCascadeAndSummariesFollow() {
        PracticeSession a = session("A", 1), b = session("B", 2);
        Exercise x = exercise("X", 4), y = exercise("Y", 3), z = exercise("Z", 2), w = exercise("W", 1);
        // Links are made in W, X, Y, Z order, yet the summary below reads X, Y, Z, so it does not
        // follow link order.
        for (Exercise e : new Exercise[]{w, x, y, z}) link(a, e);
        link(b, x);
        link(b, y);
        attempts.store(Attempt.create(x.uuid, 0, 1000, 90, 1, ""));
        attempts.store(Attempt.create(x.uuid, 1, 1000, 95, 1, ""));
        attempts.store(Attempt.create(y.uuid, 2, 1000, 80, 1, ""));
        assertEquals("[{\"title\":\"X\"},{\"title\":\"Y\"},{\"title\":\"Z\"}]", sessions.find(a.uuid).exercisesJson);

        Exercise gone = exercises.find(x.uuid);
        // Marking the exercise deleted does nothing until it is stored; storing removes its
        // attempts and its links in both sessions.
        gone.delete();
        exercises.store(gone);
        assertEquals(0, attempts.findAllByExercise(x.uuid).size());
        // Y's attempt survives: only attempts of the deleted exercise go.
        assertEquals(1, attempts.findAllByExercise(y.uuid).size());
        assertEquals(0, links.findAllByExercise(x.uuid).size());
        // With X gone, W moves into the first three titles of session A.
        assertEquals("[{\"title\":\"Y\"},{\"title\":\"Z\"},{\"title\":\"W\"}]", sessions.find(a.uuid).exercisesJson);
        assertEquals("[{\"title\":\"Y\"}]", sessions.find(b.uuid).exercisesJson);

        PracticeSession deleted = sessions.find(a.uuid);
        deleted.delete();
        sessions.store(deleted);
        // The session row is gone and its links with it, while B's one remaining link to Y stays.
        assertEquals(false, sessions.has(a.uuid));
        assertEquals(0, links.findAllBySession(a.uuid).size());
        assertEquals(1, links.findAllBySession(b.uuid).size());
    }

    /**
     * A new link renumbers the session 0..n-1, closing the gap a removed one left; the new link
     * goes last.
     */
    @Test
    public void newLinkRenumbersSession() {
        PracticeSession s = session("S", 1);
        Exercise p = exercise("P", 1), q = exercise("Q", 2), r = exercise("R", 3), t = exercise("T", 4);
        link(s, p);
        // Q takes the middle place; deleting its link leaves a gap between P and R.
        SessionExercise removed = link(s, q);
        link(s, r);
        removed.delete();
        links.store(removed);
        link(s, t);
        StringBuilder order = new StringBuilder();
        for (SessionExercise l : links.findAllBySession(s.uuid)) {
            order.append(exercises.find(l.exerciseUuid).title).append(l.order);
        }
        // R closes the gap by moving to 1, and T goes last with 2.
        assertEquals("P0R1T2", order.toString());
    }
}
