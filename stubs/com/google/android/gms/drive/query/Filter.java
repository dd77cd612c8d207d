// Stand-in for the Google Drive API (Google Play services), written for this project: only the members the app calls.
package com.google.android.gms.drive.query;

/**
 * TITLE is the only searchable field here, so a filter matches a title.
 */
public final class Filter {
    private final String title;

    Filter(String title) {
        this.title = title;
    }

    boolean matchesTitle(String title) {
        return this.title.equals(title);
    }
}
