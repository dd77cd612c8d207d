// Stand-in for the Google Drive API (Google Play services), written for this project: only the members the app calls.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;

public class DriveApi {
    /**
     * System property naming the local folder that stands for the Drive root. App installs that
     * name the same folder share one Drive. When it is unset, the root is the "drive" folder in
     * the app's files dir.
     */
    public static final String ROOT_FOLDER_PROPERTY = "dpt.drive.root";

    DriveApi() {
    }

    /**
     * The local folder is always up to date, so there is nothing to fetch.
     */
    public PendingResult<Status> requestSync(GoogleApiClient apiClient) {
        return new PendingResult<>(new Status(true, null));
    }

    public DriveFolder getRootFolder(GoogleApiClient apiClient) {
        final String root = System.getProperty(ROOT_FOLDER_PROPERTY);
        return new DriveFolder(root != null
                ? new File(root)
                : new File(apiClient.getContext().getFilesDir(), "drive"));
    }

    public static class MetadataBufferResult {
        private final MetadataBuffer metadataBuffer;

        MetadataBufferResult(MetadataBuffer metadataBuffer) {
            this.metadataBuffer = metadataBuffer;
        }

        public MetadataBuffer getMetadataBuffer() {
            return metadataBuffer;
        }
    }

    public static class DriveContentsResult {
        private final DriveContents driveContents;

        DriveContentsResult(DriveContents driveContents) {
            this.driveContents = driveContents;
        }

        /**
         * Null when the file could not be read.
         */
        public DriveContents getDriveContents() {
            return driveContents;
        }
    }
}
