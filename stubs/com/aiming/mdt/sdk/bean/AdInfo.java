/* Stand-in for the AdTiming ad SDK (com.aiming.mdt.sdk), which no registry here serves: it fetches
 * nothing; a load makes a plain ad from the placement id and answers on the main thread as the SDK
 * would. */
package com.aiming.mdt.sdk.bean;

public class AdInfo {
    private final String mTitle;
    private final String mDesc;
    private final String mCallToActionText;

    public AdInfo(String title, String desc, String callToActionText) {
        mTitle = title;
        mDesc = desc;
        mCallToActionText = callToActionText;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getCallToActionText() {
        return mCallToActionText;
    }
}
