// Stand-in for the Google Play services API, written for this project: only the members the app calls.
package com.google.android.gms.common.api;

/**
 * Names an API added to a GoogleApiClient. The stand-in client needs nothing from it.
 */
public final class Api {
}
