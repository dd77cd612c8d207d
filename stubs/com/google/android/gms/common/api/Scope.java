// Stand-in for the Google Play services API, written for this project: only the members the app calls.
package com.google.android.gms.common.api;

/**
 * Names an access scope added to a GoogleApiClient. The stand-in client grants every scope.
 */
public final class Scope {
}
