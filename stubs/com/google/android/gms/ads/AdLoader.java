/* Stand-in for the Google Mobile Ads SDK (play-services-ads, com.google.android.gms.ads), which no
 * registry here serves: it fetches nothing; a load makes a plain ad from the ad unit id and answers
 * on the main thread as the SDK would. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.HashMap;
import java.util.Map;

/** Loads native ads; of the kinds asked for, the ad unit's loads serve each in turn (app install
 * first). */
public class AdLoader {
    private static final Map<String, Integer> LOADS = new HashMap<>();

    private final Builder mBuilder;

    private AdLoader(Builder builder) {
        mBuilder = builder;
    }

    /**
     * The request is ignored here; the SDK sends it with the fetch.
     */
    public void loadAd(AdRequest request) {
        final Builder b = mBuilder;
        MobileAds.load(b.mContext, b.mAdUnitId, b.mListener, new Runnable() {
            @Override
            public void run() {
                Integer loads = LOADS.get(b.mAdUnitId);
                loads = loads == null ? 0 : loads;
                LOADS.put(b.mAdUnitId, loads + 1);
                // With both listeners set, a unit's loads 0, 2, 4 give install ads and loads 1, 3
                // give content ads; in the SDK the server picks the format.
                boolean install = b.mInstallListener != null && (b.mContentListener == null || loads % 2 == 0);
                if (install) {
                    b.mInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(b.mAdUnitId, b.mListener));
                } else {
                    b.mContentListener.onContentAdLoaded(new NativeContentAd(b.mAdUnitId, b.mListener));
                }
            }
        });
    }

    public static class Builder {
        private final Context mContext;
        private final String mAdUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener mInstallListener;
        private NativeContentAd.OnContentAdLoadedListener mContentListener;
        private AdListener mListener;

        public Builder(Context context, String adUnitId) {
            mContext = context;
            mAdUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            mInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            mContentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
