/*
 * Keeps the activity it was made for; initAdSettings writes an info log naming it.
 */
package com.zalteto.utils;

import android.support.v4.app.FragmentActivity;

/**
 * Video ads for the games of the game centre. They would come from an ad network's SDK; none is part
 * of this build, so initAdSettings finds no network and no ad is ever loaded.
 */
public class VideoAdManager {
    private final FragmentActivity mActivity;

    public VideoAdManager(FragmentActivity activity) {
        mActivity = activity;
    }

    public void initAdSettings() {
        // The activity appears in the log through its toString.
        ErrorLogger.info("VideoAdManager: no video ad network for " + mActivity);
    }
}
