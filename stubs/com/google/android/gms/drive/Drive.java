// Stand-in for the Google Drive API (Google Play services), written for this project: only the members the app calls.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

/**
 * Entry point of the stand-in Drive, which keeps the Drive root as a local folder (see DriveApi).
 */
public final class Drive {
    public static final Api API = new Api();
    public static final Scope SCOPE_FILE = new Scope();
    public static final Scope SCOPE_APPFOLDER = new Scope();
    public static final DriveApi DriveApi = new DriveApi();

    private Drive() {
    }
}
