// Stand-in for the Google Drive API (Google Play services), written for this project: only the members the app calls.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A local folder. A file's title is its name in the folder.
 */
public class DriveFolder {
    private final File folder;

    DriveFolder(File folder) {
        this.folder = folder;
    }

    /**
     * A folder that does not exist yet has no children.
     */
    public PendingResult<DriveApi.MetadataBufferResult> queryChildren(GoogleApiClient apiClient, Query query) {
        final List<Metadata> children = new ArrayList<>();
        final File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && query.matchesTitle(file.getName())) {
                    children.add(new Metadata(new DriveId(file)));
                }
            }
        }
        return new PendingResult<>(new DriveApi.MetadataBufferResult(new MetadataBuffer(children)));
    }

    /**
     * Creates an empty file, and the folder if needed; SyncService passes no initial contents.
     * Titles are file names here, so a title that is already taken fails.
     */
    public PendingResult<DriveFileResult> createFile(GoogleApiClient apiClient, MetadataChangeSet changeSet, DriveContents contents) {
        final File file = new File(folder, changeSet.title);
        try {
            folder.mkdirs();
            if (!file.createNewFile()) {
                return new PendingResult<>(new DriveFileResult(
                        new Status(false, file + " already exists"), null));
            }
        } catch (IOException e) {
            return new PendingResult<>(new DriveFileResult(new Status(false, e.toString()), null));
        }
        return new PendingResult<>(new DriveFileResult(new Status(true, null), new DriveFile(file)));
    }

    public static class DriveFileResult {
        private final Status status;
        private final DriveFile driveFile;

        DriveFileResult(Status status, DriveFile driveFile) {
            this.status = status;
            this.driveFile = driveFile;
        }

        public Status getStatus() {
            return status;
        }

        public DriveFile getDriveFile() {
            return driveFile;
        }
    }
}
