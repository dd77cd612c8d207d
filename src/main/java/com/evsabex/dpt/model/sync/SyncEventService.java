/*
 * Receives the Drive completion callback for a commit started by SyncService. When the commit did
 * not succeed, each tracking tag on the event is passed to EventStore.revertByTrackingTag, which
 * rolls back the events marked synced under that tag. In every case it clears the stored sync
 * status flag, broadcasts SYNC_STATUS_CHANGED and dismisses the event.
 */
package com.evsabex.dpt.model.sync;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.annimon.stream.Stream;
import com.google.android.gms.drive.events.CompletionEvent;
import com.google.android.gms.drive.events.DriveEventService;
import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.model.eventprocessing.EventStore;

public class SyncEventService extends DriveEventService {
    @Override
    public void onCompletion(CompletionEvent event) {
        Log.d("SyncEventService", "Action completed with status: " + event.getStatus());
        if (event.getStatus() != CompletionEvent.STATUS_SUCCESS) {
            // Failed commit: roll back the events that were marked as synced with these tags
            DrumPracticeTrackerDbHelper dbHelper = new DrumPracticeTrackerDbHelper(this);
            final EventStore eventStore = new EventStore(dbHelper);
            Stream.of(event.getTrackingTags()).forEach(eventStore::revertByTrackingTag);
        }
        // This repeats SyncService.syncCompleted, because after a commit is sent the flag stays
        // true until this callback runs.
        SharedPreferences sharedPreferences = getSharedPreferences(SyncService.SHARED_PREFERENCES_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SyncService.SHARED_PREFERENCES_STATUS, false);
        editor.apply();
        Intent syncStatusChangedIntent = new Intent(SyncService.SYNC_STATUS_CHANGED);
        LocalBroadcastManager.getInstance(this).sendBroadcast(syncStatusChangedIntent);
        // Dismissing tells Drive that this completion event has been handled.
        event.dismiss();
    }
}
