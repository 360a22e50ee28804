/*
 * Wraps an IabResult in a checked exception: the message is the result's text, and getResult gives
 * callbacks the full result with its response code.
 */
package us.renbenix.pay.googlepay;

/**
 * A failed billing operation inside IabHelper, carrying its IabResult.
 */
public class IabException extends Exception {
    private final IabResult mResult;

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(IabResult result) {
        super(result.toString());
        mResult = result;
    }

    public IabResult getResult() {
        return mResult;
    }
}
