// Stand-in for the Google Drive API (Google Play services), written for this project: only the members the app calls.
package com.google.android.gms.drive;

/**
 * Options of a commit. Without a conflict strategy a commit overwrites the Drive file.
 */
public class ExecutionOptions {
    /**
     * A commit fails with a conflict, keeping the Drive file, when the file changed since it was
     * opened.
     */
    public static final int CONFLICT_STRATEGY_KEEP_REMOTE = 1;

    final boolean notifyOnCompletion;
    final int conflictStrategy;
    final String trackingTag;

    private ExecutionOptions(boolean notifyOnCompletion, int conflictStrategy, String trackingTag) {
        this.notifyOnCompletion = notifyOnCompletion;
        this.conflictStrategy = conflictStrategy;
        this.trackingTag = trackingTag;
    }

    public static class Builder {
        private boolean notifyOnCompletion;
        private int conflictStrategy;
        private String trackingTag;

        public Builder setNotifyOnCompletion(boolean notifyOnCompletion) {
            this.notifyOnCompletion = notifyOnCompletion;
            return this;
        }

        public Builder setConflictStrategy(int conflictStrategy) {
            this.conflictStrategy = conflictStrategy;
            return this;
        }

        public Builder setTrackingTag(String trackingTag) {
            this.trackingTag = trackingTag;
            return this;
        }

        public ExecutionOptions build() {
            return new ExecutionOptions(notifyOnCompletion, conflictStrategy, trackingTag);
        }
    }
}
