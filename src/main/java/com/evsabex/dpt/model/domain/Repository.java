/*
 * Gives a table-backed store for one entity type. find and has look up rows by the uuid column,
 * and store writes or deletes the entity's row before passing its pending events on. Subclasses
 * supply the table name and restoreFromCursor, which turns a row into an entity. Each repository
 * instance creates its own event store and dispatcher on the same database helper.
 */
package com.evsabex.dpt.model.domain;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.annimon.stream.Stream;
import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.model.eventprocessing.EventDispatcher;
import com.evsabex.dpt.model.eventprocessing.EventStore;
import com.evsabex.dpt.model.eventprocessing.EventStream;

import java.util.UUID;

public abstract class Repository<TEntity extends Entity> {

    protected DrumPracticeTrackerDbHelper dbHelper;
    protected EventDispatcher eventDispatcher;
    protected EventStore eventStore;

    protected final String tableName;

    public Repository(DrumPracticeTrackerDbHelper dbHelper, String tableName) {
        this.dbHelper = dbHelper;
        this.eventDispatcher = new EventDispatcher(dbHelper);
        this.eventStore = new EventStore(dbHelper);
        this.tableName = tableName;
    }

    /**
     * Reads the first row that matches the UUID, and the cursor is closed even if
     * restoreFromCursor throws.
     */
    public TEntity find(UUID uuid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(
                tableName,
                null,
                "uuid = ?",
                new String[]{uuid.toString()},
                null,
                null,
                null
        );
        try {
            cursor.moveToFirst();
            return restoreFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    public boolean has(UUID uuid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(
                tableName,
                null,
                "uuid = ?",
                new String[]{uuid.toString()},
                null,
                null,
                null
        );
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    protected abstract TEntity restoreFromCursor(Cursor cursor);

    /**
     * The row change comes first, so each event is stored and dispatched only once the table
     * already reflects the entity.
     */
    public void store(TEntity entity) {
        if (entity.isDeleted()) {
            delete(entity);
        } else {
            replace(entity);
        }
        dispatchEvents(entity);
    }

    private void delete(TEntity entity) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String[] whereArgs = {
                String.valueOf(entity.getId())
        };
        db.delete(
                tableName,
                "_id = ?",
                whereArgs
        );
    }

    /**
     * Each pending event is saved to the event store before it is dispatched. Clearing afterwards
     * keeps a later store of the same entity from sending those events again.
     */
    private void dispatchEvents(EventStream entity) {
        Stream.of(entity.getPendingEvents())
                .forEach(ev -> {
                    eventStore.store(ev);
                    eventDispatcher.dispatch(ev);
                });
        entity.clearEvents();
    }

    private void replace(TEntity entity) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id = db.replace(
                tableName,
                null,
                entity.toContentValues()
        );
        // Writes back the row id the database returned, so a new entity gets the _id that a later
        // delete matches on.
        entity.setId(id);
    }
}
