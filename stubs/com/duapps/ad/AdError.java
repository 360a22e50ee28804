/* Stand-in for the DU ad SDK (com.duapps.ad), which no registry here serves: it fetches nothing; a
 * load makes a plain ad from the placement id and answers on the main thread as the SDK would. */
package com.duapps.ad;

public class AdError {
    private final int mErrorCode;
    private final String mErrorMessage;

    public AdError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
