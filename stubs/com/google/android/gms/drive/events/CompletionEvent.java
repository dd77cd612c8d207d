// Stand-in for the Google Drive API (Google Play services), written for this project: only the members the app calls.
package com.google.android.gms.drive.events;

import java.util.List;

/**
 * The outcome of a commit made with notify on completion, with the commit's tracking tags.
 */
public final class CompletionEvent {
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAILURE = 1;
    public static final int STATUS_CONFLICT = 2;

    private final int status;
    private final List<String> trackingTags;

    public CompletionEvent(int status, List<String> trackingTags) {
        this.status = status;
        this.trackingTags = trackingTags;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getTrackingTags() {
        return trackingTags;
    }

    /**
     * The stand-in holds nothing for a delivered event, so there is nothing to release.
     */
    public void dismiss() {
    }
}
