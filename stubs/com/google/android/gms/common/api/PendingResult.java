// Stand-in for the Google Play services API, written for this project: only the members the app calls.
package com.google.android.gms.common.api;

/**
 * The stand-in does its work when the call is made, so the result is already there: await()
 * returns it and setResultCallback() calls back at once, on the calling thread.
 */
public final class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
