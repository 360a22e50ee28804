/* Stand-in for the Hillsmobi ad SDK (com.hillsmobi), which no registry here serves: it fetches
 * nothing; a load makes a plain ad from the placement id and answers on the main thread as the SDK
 * would. */
package com.hillsmobi.nativead;

import android.content.Context;
import android.view.View;

import com.hillsmobi.HillsmobiAdError;
import com.hillsmobi.HillsmobiSDK;

import java.util.List;

/** registerView counts a show, reports the impression and makes the views report clicks. */
public class NativeAd {
    private final Context mContext;
    private final String mPlacementId;
    private NativeAdListener mListener;
    private boolean mLoaded;

    public NativeAd(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
    }

    public void setNativeAdListener(NativeAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        final HillsmobiAdError error = HillsmobiSDK.loadError(mContext, mPlacementId);
        HillsmobiSDK.post(new Runnable() {
            @Override
            public void run() {
                mLoaded = error == null;
                if (error != null) {
                    mListener.onError(NativeAd.this, error);
                } else {
                    mListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public String getAdTitle() {
        return mLoaded ? "Hillsmobi " + mPlacementId : null;
    }

    public String getAdDescription() {
        return mLoaded ? "An ad of placement " + mPlacementId : null;
    }

    public String getAdIconURL() {
        return mLoaded ? "drawable://" + android.R.drawable.sym_def_app_icon : null;
    }

    public void registerView(View view, MediaView mediaView, List<View> clickViews) {
        HillsmobiSDK.countShow(mPlacementId);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.adClicked(NativeAd.this);
            }
        };
        view.setOnClickListener(click);
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(click);
            }
        }
        mListener.adImpression(this);
    }
}
