// Stand-in for the Google Drive API (Google Play services), written for this project: only the members the app calls.
package com.google.android.gms.drive;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class DriveFile {
    public static final int MODE_READ_WRITE = ParcelFileDescriptor.MODE_READ_WRITE;

    private final File file;

    DriveFile(File file) {
        this.file = file;
    }

    public DriveId getDriveId() {
        return new DriveId(file);
    }

    /**
     * Reads the file as it is now; the contents are then edited in a local copy until commit.
     * The file is local, so the progress listener is never called. The result holds no contents
     * when the file cannot be read.
     */
    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient apiClient, int mode, Object progressListener) {
        DriveContents contents;
        try {
            contents = new DriveContents(apiClient.getContext(), file, mode, Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            contents = null;
        }
        return new PendingResult<>(new DriveApi.DriveContentsResult(contents));
    }
}
