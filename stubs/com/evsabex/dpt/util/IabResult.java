/*
 * Stand-in for the Google Play billing helper, answering unpaid.
 */
package com.evsabex.dpt.util;

/**
 * A billing response code; only BILLING_RESPONSE_RESULT_OK is a success.
 */
public class IabResult {
    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }
}
