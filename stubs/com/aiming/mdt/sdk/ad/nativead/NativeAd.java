/* Stand-in for the AdTiming ad SDK (com.aiming.mdt.sdk), which no registry here serves: it fetches
 * nothing; a load makes a plain ad from the placement id and answers on the main thread as the SDK
 * would. */
package com.aiming.mdt.sdk.ad.nativead;

import android.content.Context;

import com.aiming.mdt.sdk.ad.AdLoad;
import com.aiming.mdt.sdk.bean.AdInfo;

public class NativeAd extends AdLoad {
    private NativeAdListener mListener;
    private AdInfo mAdInfo;

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public void setListener(NativeAdListener listener) {
        mListener = listener;
    }

    public void loadAd(Context context) {
        final String error = loadError(context);
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    mListener.onADFail(error);
                    return;
                }
                mAdInfo = new AdInfo("AdTiming " + mPlacementId, "An ad of placement " + mPlacementId, "Install");
                mReady = true;
                mListener.onADReady(mAdInfo);
            }
        });
    }

    void onShow() {
        countShow();
    }

    void onClick() {
        mClickCount++;
        mListener.onADClick(mAdInfo);
    }
}
