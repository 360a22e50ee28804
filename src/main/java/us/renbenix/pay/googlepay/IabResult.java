/*
 * Wraps a billing response code with a message that has the code appended; only code 0 counts as
 * success, so every other code, including IabHelper's negative ones, is a failure.
 */
package us.renbenix.pay.googlepay;

/**
 * The outcome of an in-app billing operation: a billing response code (0 = OK, 3 = billing
 * unavailable, 7 = item already owned ...) or one of IabHelper's own negative codes, with a message.
 */
public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // The code is kept in the message, e.g. ("Purchase ok", 0) makes toString give "IabResult:
        // Purchase ok (response: 0)".
        mMessage = message + " (response: " + response + ")";
    }

    public int getResponse() {
        return mResponse;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage;
    }
}
