/* Stand-in for the Hillsmobi ad SDK (com.hillsmobi), which no registry here serves: it fetches
 * nothing; a load makes a plain ad from the placement id and answers on the main thread as the SDK
 * would. */
package com.hillsmobi;

public class HillsmobiAdError {
    private final String mErrorMsg;

    public HillsmobiAdError(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
