/* Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves: it fetches
 * nothing; a load makes a plain ad from the placement id and answers on the main thread as the SDK
 * would. */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    /**
     * Height only, whereas Facebook's AdSize also carries a width.
     */
    private final int mHeight;

    private AdSize(int height) {
        mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }
}
