/*
 * Background service that synchronizes the local event log with one text file of JSON event
 * records in the Drive root folder. For each intent it connects the Google API client
 * synchronously, finds or creates the file, reads the events past the saved byte position and
 * hands them to EventMerger, then appends the store's unsynced events, marks them synced under a
 * fresh tracking tag and commits the contents. The status flag and the read position live in
 * shared preferences. The flag set at the start is cleared here on error or when nothing needs
 * writing; otherwise SyncEventService clears it after the commit completes.
 */
package com.evsabex.dpt.model.sync;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.annimon.stream.Stream;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.ExecutionOptions;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.evsabex.dpt.DrumPracticeTrackerDbHelper;
import com.evsabex.dpt.SyncActivity;
import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.eventprocessing.EventMerger;
import com.evsabex.dpt.model.eventprocessing.EventStore;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SyncService extends IntentService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Byte offset in the Drive file up to which events have already been merged; it is reset to 0
     * whenever a new file is created.
     */
    private static final String SHARED_PREFERENCES_POSITION = "position";
    private static final String FILE_NAME = "DrumPracticeTracker.db";
    public static final String SYNC_STATUS_CHANGED = "syncStatusChanged";
    public static final String SHARED_PREFERENCES_KEY = "com.evsabex.dpt.SYNC_SERVICE_PREFERENCE";
    public static final String SHARED_PREFERENCES_STATUS = "status";

    /**
     * Set in onCreate and used only from onHandleIntent on the IntentService worker thread.
     */
    private GoogleApiClient googleApiClient;
    private DriveId fileDriveId;
    private EventStore eventStore;
    private EventMerger eventMerger;

    public SyncService() {
        super("SyncService");
    }

    /**
     * Makes fileDriveId point at a file whose contents can be opened. It reuses the cached id when
     * its contents still open; otherwise it searches the root for FILE_NAME and takes the first
     * match, and failing that it creates an empty file. Every step blocks with await.
     */
    private void initFileDriveId() {
        if (fileDriveId != null && hasContents()) {
            return;
        }
        // Refreshes the local Drive metadata before the title query, so the query sees the current
        // remote state.
        Drive.DriveApi.requestSync(googleApiClient).await();
        final DriveApi.MetadataBufferResult queryChildrenResult = Drive.DriveApi.getRootFolder(googleApiClient)
                .queryChildren(googleApiClient, new Query.Builder()
                        .addFilter(Filters.eq(SearchableField.TITLE, FILE_NAME))
                        .build())
                .await();
        if (queryChildrenResult.getMetadataBuffer().getCount() > 0) {
            Log.d("SyncService", String.format("Found %s files", queryChildrenResult.getMetadataBuffer().getCount()));
            // With several matches only the first is used; for example, of three files with this
            // title the other two are ignored.
            fileDriveId = queryChildrenResult.getMetadataBuffer().get(0).getDriveId();
            if (hasContents()) {
                return;
            }
        }
        // No usable file found, create a new one in the root folder
        final MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                .setTitle(FILE_NAME)
                .setMimeType("text/plain")
                .build();
        final DriveFolder.DriveFileResult driveFileResult = Drive.DriveApi.getRootFolder(googleApiClient)
                .createFile(googleApiClient, changeSet, null)
                .await();
        // A failed create throws; onHandleIntent catches it and clears the status flag.
        if (!driveFileResult.getStatus().isSuccess())
            throw new IllegalStateException(driveFileResult.getStatus().toString());
        fileDriveId = driveFileResult.getDriveFile().getDriveId();
        // The new file is empty, so the next read starts at its beginning.
        getSharedPreferences(SHARED_PREFERENCES_KEY, MODE_PRIVATE).edit()
                .putLong(SHARED_PREFERENCES_POSITION, 0).apply();
    }

    /**
     * Probes the file by opening it read-write and reports whether the open result carries
     * contents.
     */
    private boolean hasContents() {
        DriveApi.DriveContentsResult contentsResult = fileDriveId.asDriveFile()
                .open(googleApiClient, DriveFile.MODE_READ_WRITE, null)
                .await();
        return contentsResult.getDriveContents() != null;
    }

    /**
     * The intent carries no extras; onHandleIntent only rejects a null intent.
     */
    public static void startSynchronization(Context context) {
        final Intent syncIntent = new Intent(context, SyncService.class);
        context.startService(syncIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The client is built here but connected later, synchronously, in onHandleIntent.
        this.googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_FILE)
                .addScope(Drive.SCOPE_APPFOLDER)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        final DrumPracticeTrackerDbHelper dbHelper = new DrumPracticeTrackerDbHelper(this);
        this.eventStore = new EventStore(dbHelper);
        this.eventMerger = new EventMerger(dbHelper);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        // blockingConnect waits on the worker thread. On failure the intent is dropped without
        // setting or clearing the status flag.
        final ConnectionResult connectionResult = googleApiClient.blockingConnect();
        if (!connectionResult.isSuccess()) {
            return;
        }
        // Any throwable from the sync is logged and the status flag cleared, so the stored status
        // does not stay true. This includes the IllegalStateException from initFileDriveId.
        try {
            synchronize();
        } catch (Throwable t) {
            // toString, unlike getMessage, is never null, which Log would throw on.
            Log.e("SyncService", t.toString());
            syncCompleted();
        }
        Log.d("SyncService", "synchronize action finished");
        stopSelf();
    }

    /**
     * Order matters here. The merge reads remote events through the descriptor first, then the
     * append writes local events through the same descriptor, starting where reading stopped.
     */
    private void synchronize() {
        syncStarted();

        initFileDriveId();
        final DriveFile file = fileDriveId.asDriveFile();

        final DriveApi.DriveContentsResult driveContentsResult = file
                .open(googleApiClient, DriveFile.MODE_READ_WRITE, null)
                .await();

        final DriveContents driveContents = driveContentsResult.getDriveContents();
        try {

            // One descriptor serves both reading and writing, so its file offset carries over from
            // the merge to the append.
            final ParcelFileDescriptor pfdRead = driveContents.getParcelFileDescriptor();

            mergeEventsFromStore(pfdRead);
            syncEventsToStore(pfdRead, driveContents);

        } catch (IOException e) {
            Log.e("SyncService", e.toString());
            syncCompleted();
        }
    }

    /**
     * Reads every record after the saved position, merges them in one batch and saves the new
     * offset. Records look like {"eventName": name, "event": {...}} and are written back to back
     * with no separator, which is why the reader must be lenient.
     */
    private void mergeEventsFromStore(ParcelFileDescriptor pfdRead) throws IOException {
        final FileInputStream inputStream = new FileInputStream(pfdRead.getFileDescriptor());

        // Skip the part of the file that was already merged in a previous run
        final long position = loadPosition();
        if (position > 0)
            inputStream.skip(position);
        final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

        // Peeks one character to detect that nothing is new since the last run. In that case
        // nothing is merged and the position is left unchanged.
        reader.mark(1);
        if (reader.read() == -1) {
            return;
        }
        reader.reset();
        final Gson gson = new Gson();
        List<Event> events = new ArrayList<>();
        final JsonReader jsonReader = new JsonReader(reader);
        jsonReader.setLenient(true);
        while(jsonReader.hasNext() && jsonReader.peek() != JsonToken.END_DOCUMENT) {
            jsonReader.beginObject();
            // Assumes eventName comes first, because its value picks the concrete class through
            // Event.getClassFor before the body is parsed.
            jsonReader.nextName();
            final String eventName = jsonReader.nextString();
            jsonReader.nextName();
            final Event event = gson.fromJson(jsonReader, Event.getClassFor(eventName));
            jsonReader.endObject();

            events.add(event);
            Log.d("SyncService", "Has next: " + String.valueOf(jsonReader.hasNext()));
        }

        eventMerger.merge(events);
        // The position is saved only after merge returns. If the merge fails, the same events are
        // read again on the next run.
        savePosition(inputStream);
    }

    private void savePosition(FileInputStream inputStream) throws IOException {
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFERENCES_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // This is the descriptor's offset, which counts the bytes BufferedReader read ahead; since
        // the loop runs to END_DOCUMENT, it ends up at the end of the file.
        editor.putLong(SHARED_PREFERENCES_POSITION, inputStream.getChannel().position());
        editor.apply();
    }

    /**
     * Appends each unsynced event at the current offset, marks it synced with one tag shared by
     * the batch, stores it, and then commits asynchronously. With nothing to send it only clears
     * the status flag, since no completion callback will follow.
     */
    private void syncEventsToStore(ParcelFileDescriptor pfdRead, DriveContents contents) throws IOException {
        final List<Event> events = eventStore.findAllNotSynced();
        if (events.isEmpty()) {
            syncCompleted();
            return;
        }
        final Gson gson = new Gson();
        final UUID trackingTag = UUID.randomUUID();

        final FileOutputStream outputStream = new FileOutputStream(pfdRead.getFileDescriptor());
        final JsonWriter writer = new JsonWriter(new OutputStreamWriter(outputStream));
        writer.setLenient(true);

        // Events are marked synced and saved before the commit's outcome is known; the shared
        // tracking tag lets SyncEventService roll the whole batch back.
        Stream.of(events).forEach(event -> {
            event.synced(trackingTag);
            writeEvent(gson, writer, event);
            eventStore.store(event);
        });
        // Pushes the buffered JSON into the descriptor before the commit, so the commit includes
        // every record.
        writer.flush();

        // The completion notification routes the outcome to SyncEventService together with the
        // tracking tag. With KEEP_REMOTE, a conflicting remote change wins and the batch is
        // reverted.
        final ExecutionOptions executionOptions = new ExecutionOptions.Builder()
                .setNotifyOnCompletion(true)
                .setConflictStrategy(ExecutionOptions.CONFLICT_STRATEGY_KEEP_REMOTE)
                .setTrackingTag(trackingTag.toString())
                .build();

        final PendingResult<Status> commitResult = contents.commit(googleApiClient, null, executionOptions);
        // The callback only logs; SyncEventService resets the status flag later.
        commitResult.setResultCallback(result -> {
            Log.d("SyncService", "result: " + result.toString());
        });
    }

    /**
     * Writes one record in the shape mergeEventsFromStore expects. Passing event.getClass() makes
     * Gson serialize subclass fields such as sessionUuid, not only Event's.
     */
    private static void writeEvent(Gson gson, JsonWriter writer, Event event) {
        try {
            writer.beginObject();

            writer.name("eventName").value(event.name);
            writer.name("event");
            gson.toJson(event, event.getClass(), writer);

            writer.endObject();
        } catch (IOException e) {
            Log.e("SyncService", e.getMessage());
        }
    }

    /**
     * Sets the stored status to true and broadcasts SYNC_STATUS_CHANGED through
     * LocalBroadcastManager.
     */
    private void syncStarted() {
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFERENCES_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SHARED_PREFERENCES_STATUS, true);
        editor.apply();
        Intent syncStatusChangedIntent = new Intent(SYNC_STATUS_CHANGED);
        LocalBroadcastManager.getInstance(this).sendBroadcast(syncStatusChangedIntent);
    }

    /**
     * Counterpart of syncStarted; SyncEventService does the same after a commit.
     */
    private void syncCompleted() {
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFERENCES_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SHARED_PREFERENCES_STATUS, false);
        editor.apply();
        Intent syncStatusChangedIntent = new Intent(SYNC_STATUS_CHANGED);
        LocalBroadcastManager.getInstance(this).sendBroadcast(syncStatusChangedIntent);
    }

    /**
     * Defaults to 0, so with no saved position the whole file is read.
     */
    private long loadPosition() {
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFERENCES_KEY, MODE_PRIVATE);
        return sharedPreferences.getLong(SHARED_PREFERENCES_POSITION, 0);
    }

    /**
     * Nothing to do here, since onHandleIntent waits for the connection itself.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * When the failure has a resolution, SyncActivity is started with the PendingIntent as its
     * "resolution" extra. FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service
     * context.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (connectionResult.hasResolution()) {
            final PendingIntent resolution = connectionResult.getResolution();
            googleApiClient.getContext().startActivity(
                    new Intent(googleApiClient.getContext(), SyncActivity.class)
                    .putExtra("resolution", resolution)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            stopSelf();
        }
    }
}
