// Stand-in for the Google Play services API, written for this project: only the members the app calls.
package com.google.android.gms.common;

import android.app.PendingIntent;

/**
 * Outcome of connecting a GoogleApiClient. This stand-in offers no resolution for a failure.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }

    public boolean hasResolution() {
        return false;
    }

    public PendingIntent getResolution() {
        return null;
    }
}
