/*
 * Entity linking one practice session to one exercise, with a goal, a played amount, a status and
 * a position within the session. Changes are issued as event objects through applyChanges, and
 * registerAppliers binds each of the three event classes to a private apply overload. Instances
 * come either from create or from a database cursor. toContentValues writes the same columns that
 * restoreFromCursor reads.
 */
package com.evsabex.dpt.model.sessionexercise;

import android.content.ContentValues;
import android.database.Cursor;

import com.evsabex.dpt.model.domain.Entity;
import com.evsabex.dpt.model.sessionexercise.events.SessionExerciseCreated;
import com.evsabex.dpt.model.sessionexercise.events.SessionExerciseDeleted;
import com.evsabex.dpt.model.sessionexercise.events.SessionExerciseOrderChanged;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SessionExercise extends Entity {
    public UUID uuid;
    public UUID sessionUuid;
    public UUID exerciseUuid;
    public long goal;
    public long played;
    public int status;
    public int order;

    @Override
    protected void registerAppliers() {
        // Each lambda calls the apply overload chosen at compile time from the lambda's parameter
        // type, so adding an event class needs both a new overload and a line here.
        registerApplier(SessionExerciseCreated.class, e -> apply(e));
        registerApplier(SessionExerciseDeleted.class, e -> apply(e));
        registerApplier(SessionExerciseOrderChanged.class, e -> apply(e));
    }

    /**
     * Only the three identifiers are set, so goal, played, status and order keep their Java
     * defaults of zero on a freshly created instance.
     */
    private void apply(SessionExerciseCreated event) {
        uuid = event.entityUuid;
        sessionUuid = event.sessionUuid;
        exerciseUuid = event.exerciseUuid;
    }

    private void apply(SessionExerciseDeleted event) {
        deleted = true;
    }

    private void apply(SessionExerciseOrderChanged event) {
        order = event.order;
    }

    public void delete() {
        applyChanges(new SessionExerciseDeleted(uuid, sessionUuid, exerciseUuid));
    }

    /**
     * A new random UUID is generated here and becomes the entity's uuid through the creation
     * event's entityUuid.
     */
    public static SessionExercise create(UUID sessionUuid, UUID exerciseUuid) {
        SessionExercise sessionExercise = new SessionExercise();
        sessionExercise.applyChanges(new SessionExerciseCreated(UUID.randomUUID(), sessionUuid, exerciseUuid));
        return sessionExercise;
    }

    public static SessionExercise fromCursor(Cursor cursor) {
        SessionExercise result = new SessionExercise();
        result.restoreFromCursor(cursor);
        return result;
    }

    /**
     * Loops from the cursor's current position with moveToNext, so a fresh cursor yields every
     * row. The cursor is closed here, and callers must not reuse it.
     */
    public static List<SessionExercise> listFromCursor(Cursor cursor) {
        List<SessionExercise> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            result.add(fromCursor(cursor));
        }
        cursor.close();
        return result;
    }

    /**
     * Only the uuid column is looked up with getColumnIndexOrThrow; the others use getColumnIndex.
     * The SQL column ordering maps to the field order, because ORDER is an SQL keyword.
     */
    private void restoreFromCursor(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        uuid = UUID.fromString(cursor.getString(cursor.getColumnIndexOrThrow("uuid")));
        sessionUuid = UUID.fromString(cursor.getString(cursor.getColumnIndex("sessionUuid")));
        exerciseUuid = UUID.fromString(cursor.getString(cursor.getColumnIndex("exerciseUuid")));
        goal = cursor.getLong(cursor.getColumnIndex("goal"));
        played = cursor.getLong(cursor.getColumnIndex("played"));
        status = cursor.getInt(cursor.getColumnIndex("status"));
        order = cursor.getInt(cursor.getColumnIndex("ordering"));
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("uuid", uuid.toString());
        values.put("sessionUuid", sessionUuid.toString());
        values.put("exerciseUuid", exerciseUuid.toString());
        values.put("goal", goal);
        values.put("played", played);
        values.put("status", status);
        values.put("ordering", order);
        return values;
    }

    /**
     * Moves are relative and unbounded: order 3 becomes 4 after moveDown, and order 0 becomes -1
     * after moveUp.
     */
    public void moveDown() {
        setOrder(order + 1);
    }

    public void moveUp() {
        setOrder(order - 1);
    }

    /**
     * The comparison unboxes newOrder, so passing null throws a NullPointerException. An unchanged
     * value emits no event.
     */
    public void setOrder(Integer newOrder) {
        if (this.order == newOrder) return;
        applyChanges(new SessionExerciseOrderChanged(uuid, newOrder));
    }
}
