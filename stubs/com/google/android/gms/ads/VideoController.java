/* Stand-in for the Google Mobile Ads SDK (play-services-ads, com.google.android.gms.ads), which no
 * registry here serves: it fetches nothing; a load makes a plain ad from the ad unit id and answers
 * on the main thread as the SDK would. */
package com.google.android.gms.ads;

public class VideoController {
    /**
     * Always false, unlike the SDK.
     */
    public boolean hasVideoContent() {
        return false;
    }
}
