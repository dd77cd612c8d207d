// Stand-in for the Google Play services API, written for this project: only the members the app calls.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
