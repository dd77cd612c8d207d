// Stand-in for the Google Play services API, written for this project: only the members the app calls.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * No Google Play services code is bundled, so there are no licence texts to show.
     */
    public String getOpenSourceSoftwareLicenseInfo(Context context) {
        return "This build uses a stand-in for Google Play services and Google Drive, written for "
                + "this project. It bundles no third-party open source components, so there are no "
                + "licence texts to show here.";
    }
}
