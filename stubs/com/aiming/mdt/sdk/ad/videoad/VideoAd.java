/* Stand-in for the AdTiming ad SDK (com.aiming.mdt.sdk), which no registry here serves: it fetches
 * nothing; a load makes a plain ad from the placement id and answers on the main thread as the SDK
 * would. */
package com.aiming.mdt.sdk.ad.videoad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aiming.mdt.sdk.AdtAds;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** One video per placement; show counts the show and finishes the video at once, rewarded. */
public class VideoAd {
    private static final VideoAd sInstance = new VideoAd();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, VideoAdListener> mListeners = new HashMap<>();
    private final Set<String> mReady = new HashSet<>();
    private int mShowCount;

    public static VideoAd getInstance() {
        return sInstance;
    }

    public void setListener(String placementId, VideoAdListener listener) {
        mListeners.put(placementId, listener);
    }

    public void loadAd(Activity activity, final String placementId) {
        final boolean ok = AdtAds.isInit(activity) && placementId != null && !placementId.isEmpty();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                VideoAdListener listener = mListeners.get(placementId);
                if (!ok) {
                    listener.onADFail("no fill");
                    return;
                }
                mReady.add(placementId);
                listener.onADReady(placementId);
            }
        });
    }

    public boolean isReady(String placementId) {
        return mReady.contains(placementId);
    }

    public void show(Activity activity, String placementId) {
        if (!mReady.remove(placementId)) {
            return;
        }
        mShowCount++;
        mListeners.get(placementId).onAdFinish(placementId, true);
    }

    public void destroyAll(Context context) {
        mReady.clear();
    }

    public int getShowCount() {
        return mShowCount;
    }
}
