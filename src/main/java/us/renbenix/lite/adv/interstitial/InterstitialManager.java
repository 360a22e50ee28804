/*
 * Caches at most one ready interstitial per unit id. preload marks the unit as loading and asks
 * RenlaLixManager for an ad; the callbacks, under the same lock, either move the unit into the
 * loaded map or only clear the loading mark, so a failed unit can be retried. show takes the ad
 * out of the map, so each loaded ad is shown at most once and the next one needs a new preload.
 */
package us.renbenix.lite.adv.interstitial;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.iinterface.IPgInnerListener;
import us.renbenix.advsdk.manager.RenlaLixManager;

/**
 * Keeps one loaded interstitial per unit: preload fetches it, show presents it once.
 */
public class InterstitialManager {
    private static final InterstitialManager sInstance = new InterstitialManager();

    private final Map<String, AbsPgNative> mLoaded = new HashMap<>();
    /**
     * Used as a set: only whether a key is present matters.
     */
    private final Map<String, Boolean> mLoading = new HashMap<>();

    public static InterstitialManager getInstance() {
        return sInstance;
    }

    public synchronized void preload(final String unitId) {
        if (mLoaded.containsKey(unitId) || mLoading.containsKey(unitId)) {
            return;
        }
        mLoading.put(unitId, true);
        RenlaLixManager.getInstance().loadAd(null, unitId, null, new IPgInnerListener() {
            @Override
            public void onAdLoaded(AbsPgNative nativeAd) {
                synchronized (InterstitialManager.this) {
                    mLoading.remove(unitId);
                    mLoaded.put(unitId, nativeAd);
                }
            }

            @Override
            public void onAdFailed(String msg) {
                synchronized (InterstitialManager.this) {
                    mLoading.remove(unitId);
                }
            }

            @Override
            public void onAdClicked(AbsPgNative nativeAd) {
            }

            @Override
            public void onRewardVideoSuccess(AbsPgNative nativeAd) {
            }
        });
    }

    public void show(Context context, String unitId) {
        AbsPgNative nativeAd;
        synchronized (this) {
            nativeAd = mLoaded.remove(unitId);
        }
        // Nothing happens when no ad is ready; show does not start a load.
        if (nativeAd != null) {
            nativeAd.showInterstial(context);
        }
    }
}
