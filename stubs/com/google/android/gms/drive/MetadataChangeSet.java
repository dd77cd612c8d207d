// Stand-in for the Google Drive API (Google Play services), written for this project: only the members the app calls.
package com.google.android.gms.drive;

public class MetadataChangeSet {
    final String title;

    private MetadataChangeSet(String title) {
        this.title = title;
    }

    public static class Builder {
        private String title;

        /**
         * The title is the file's name in the Drive folder.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Files here are plain local files, so no mime type is kept.
         */
        public Builder setMimeType(String mimeType) {
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(title);
        }
    }
}
