// Stand-in for the Google Drive API (Google Play services), written for this project: only the members the app calls.
package com.google.android.gms.drive;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.events.CompletionEvent;
import com.google.android.gms.drive.events.DriveEventService;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;

/**
 * The contents of a Drive file as they were when it was opened, edited in a working copy in the
 * app's cache dir and written back by commit.
 */
public class DriveContents {
    private final Context context;
    private final File file;
    private final int mode;
    private final byte[] openedBytes;
    private File workingCopy;
    private ParcelFileDescriptor parcelFileDescriptor;

    DriveContents(Context context, File file, int mode, byte[] openedBytes) {
        this.context = context;
        this.file = file;
        this.mode = mode;
        this.openedBytes = openedBytes;
    }

    /**
     * The first call makes the working copy, one per Drive file name, so contents opened and
     * never committed leave no more than that behind. Reads and writes through the descriptor
     * share one file offset, which starts at the beginning.
     */
    public ParcelFileDescriptor getParcelFileDescriptor() {
        if (parcelFileDescriptor == null) {
            try {
                workingCopy = new File(context.getCacheDir(), "drive-" + file.getName());
                Files.write(workingCopy.toPath(), openedBytes);
                parcelFileDescriptor = ParcelFileDescriptor.open(workingCopy, mode);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return parcelFileDescriptor;
    }

    /**
     * Writes the working copy over the Drive file: into a temporary file in the Drive folder,
     * which is then moved into place. It fails when the Drive folder is gone or cannot be
     * written, or, with CONFLICT_STRATEGY_KEEP_REMOTE, when the Drive file is gone; with that
     * strategy it also ends in a conflict, leaving the Drive file as it is, when that file changed
     * since it was opened. SyncService passes no metadata changes. With notify on completion, the app's DriveEventService gets a
     * CompletionEvent with the outcome and the tracking tag, before this returns. The contents
     * cannot be used after commit.
     */
    public PendingResult<Status> commit(GoogleApiClient apiClient, MetadataChangeSet changeSet, ExecutionOptions executionOptions) {
        int completionStatus;
        Status status;
        try {
            parcelFileDescriptor.close();
            if (executionOptions.conflictStrategy == ExecutionOptions.CONFLICT_STRATEGY_KEEP_REMOTE
                    && !Arrays.equals(Files.readAllBytes(file.toPath()), openedBytes)) {
                completionStatus = CompletionEvent.STATUS_CONFLICT;
                status = new Status(false, file + " changed since it was opened");
            } else {
                final File temporary = File.createTempFile(file.getName(), ".tmp", file.getParentFile());
                Files.copy(workingCopy.toPath(), temporary.toPath(), StandardCopyOption.REPLACE_EXISTING);
                Files.move(temporary.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE);
                completionStatus = CompletionEvent.STATUS_SUCCESS;
                status = new Status(true, null);
            }
        } catch (IOException e) {
            completionStatus = CompletionEvent.STATUS_FAILURE;
            status = new Status(false, e.toString());
        }
        workingCopy.delete();
        if (executionOptions.notifyOnCompletion) {
            DriveEventService.deliverCompletion(context, new CompletionEvent(completionStatus,
                    executionOptions.trackingTag != null
                            ? Collections.singletonList(executionOptions.trackingTag)
                            : Collections.<String>emptyList()));
        }
        return new PendingResult<>(status);
    }
}
