/*
 * Base for stored entities. id holds the database row id and is null until stored, and deleted
 * tells Repository.store to delete the row instead of writing it.
 */
package com.evsabex.dpt.model.domain;

import android.content.ContentValues;

import com.evsabex.dpt.model.eventprocessing.EventStream;

public abstract class Entity extends EventStream {

    public Long id;
    protected boolean deleted = false;

    public Long getId() {
        return id;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public abstract ContentValues toContentValues();
}
