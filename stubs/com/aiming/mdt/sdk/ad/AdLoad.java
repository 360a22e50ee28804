/* Stand-in for the AdTiming ad SDK (com.aiming.mdt.sdk), which no registry here serves: it fetches
 * nothing; a load makes a plain ad from the placement id and answers on the main thread as the SDK
 * would. */
package com.aiming.mdt.sdk.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aiming.mdt.sdk.AdtAds;

import java.util.HashMap;
import java.util.Map;

/** The common part of the stand-in's ads: the load check, the main-thread answer, the counts. */
public class AdLoad {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    protected final String mPlacementId;
    protected boolean mReady;
    private static final Map<String, Integer> SHOWS = new HashMap<>();
    protected int mClickCount;

    public AdLoad(String placementId) {
        mPlacementId = placementId;
    }

    /** null when an ad can be made, else the error the SDK reports. */
    protected String loadError(Context context) {
        if (context == null || !AdtAds.isInit(context)) {
            return "sdk not initialized";
        }
        if (mPlacementId == null || mPlacementId.isEmpty()) {
            return "no fill";
        }
        return null;
    }

    protected static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    protected void countShow() {
        Integer shows = SHOWS.get(mPlacementId);
        SHOWS.put(mPlacementId, shows == null ? 1 : shows + 1);
    }

    /** The shows of every ad of the placement in this process. */
    public static int getShowCount(String placementId) {
        Integer shows = SHOWS.get(placementId);
        return shows == null ? 0 : shows;
    }

    public int getClickCount() {
        return mClickCount;
    }
}
