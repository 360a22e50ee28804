/* Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves: it fetches
 * nothing; a load makes a plain ad from the placement id and answers on the main thread as the SDK
 * would. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/** registerViewForInteraction counts a show, logs the impression and makes the views report
 * clicks. */
public class NativeAd implements Ad {
    private final Context mContext;
    private final String mPlacementId;
    private AdListener mListener;
    private boolean mLoaded;

    public NativeAd(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        AudienceNetworkAds.load(mContext, mPlacementId, mListener, this, new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
            }
        });
    }

    public String getAdTitle() {
        return mLoaded ? "Facebook " + mPlacementId : null;
    }

    public String getAdBody() {
        return mLoaded ? "An ad of placement " + mPlacementId : null;
    }

    public String getAdCallToAction() {
        return mLoaded ? "Install Now" : null;
    }

    public Image getAdIcon() {
        return mLoaded ? new Image("drawable://" + android.R.drawable.sym_def_app_icon) : null;
    }

    public Image getAdCoverImage() {
        return mLoaded ? new Image("drawable://" + android.R.drawable.ic_menu_gallery) : null;
    }

    /**
     * mediaView and adIconView are left untouched, and the impression is logged at registration;
     * the Audience Network SDK draws the cover and icon into them and logs the impression only
     * once the ad is seen.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
        AudienceNetworkAds.countShow(mPlacementId);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdClicked(NativeAd.this);
            }
        };
        for (View v : clickableViews) {
            v.setOnClickListener(click);
        }
        mListener.onLoggingImpression(this);
    }

    public void destroy() {
        mLoaded = false;
    }

    public static class Image {
        private final String mUrl;

        Image(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }
    }
}
